/*
 * Single finish callback; StoryActivity satisfies it with its Activity finish.
 */
package zuo.biao.library.interfaces;

public interface OnFinishListener {

	public void finish();

}
