/*
 * Base for plain activities: subclasses supply initView, initData and initListener and call them
 * from onCreate. isAlive is cleared in onDestroy, before super.onDestroy, so threads started with
 * runThread can check it. An OnFinishListener registered through the two-argument setContentView
 * receives the back key's release and consumes it; without a listener, the release goes to the
 * default Activity handling.
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.view.KeyEvent;

import zuo.biao.library.interfaces.OnFinishListener;

/**基础Activity，子类在onCreate中设置context和isAlive并依次调用initView, initData, initListener
 */
public abstract class BaseActivity extends Activity {

	protected Activity context = null;
	protected boolean isAlive = false;

	//生命周期<<

	/**设置界面，返回键通过listener.finish()关闭界面
	 * @param layoutResID
	 * @param listener
	 */
	public void setContentView(int layoutResID, OnFinishListener listener) {
		setContentView(layoutResID);
		onFinishListener = listener;
	}

	@Override
	protected void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}
	//生命周期>>

	//UI显示区<<
	public abstract void initView();
	//UI显示区>>

	//Data数据区<<
	public abstract void initData();

	/**在名为name的新线程中运行runnable
	 * @param name
	 * @param runnable
	 */
	public void runThread(String name, Runnable runnable) {
		new Thread(runnable, name).start();
	}
	//Data数据区>>

	//Event事件区<<
	public abstract void initListener();

	private OnFinishListener onFinishListener;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onFinishListener != null) {
			onFinishListener.finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	//Event事件区>>

}
