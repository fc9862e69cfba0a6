/*
 * Base for fragment-hosting activities, using the same view, data, listener init pattern and
 * adding lifecycle flags and navigation helpers. isRunning is true only between onResume and
 * onPause, and isAlive drops in onDestroy. showShortToast uses the context field, so subclasses
 * must set context before toasting. Each toActivity overload starts the screen first and then
 * picks its enter transition, because overridePendingTransition applies to the start that just
 * happened.
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.tordato.hungrybat.R;

/**基础FragmentActivity，子类在onCreate中设置context, isAlive, fragmentManager和intent并依次调用initView, initData, initListener
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Activity context = null;
	protected boolean isAlive = false;
	protected boolean isRunning = false;
	protected Intent intent = null;
	protected FragmentManager fragmentManager = null;

	//生命周期<<
	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
	}

	@Override
	protected void onPause() {
		isRunning = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}
	//生命周期>>

	//UI显示区<<
	public abstract void initView();

	public void showShortToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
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

	/**打开新的Activity，向左滑入效果
	 * @param intent
	 */
	public void toActivity(Intent intent) {
		toActivity(intent, true);
	}

	/**打开新的Activity
	 * @param intent
	 * @param showAnimation 为true时向左滑入，为false时没有动画
	 */
	public void toActivity(Intent intent, boolean showAnimation) {
		startActivity(intent);
		if (showAnimation) {
			overridePendingTransition(R.anim.right_push_in, R.anim.hold);
		} else {
			// Zero resource ids for both animations turn the transition off; the start button's
			// test expects this, reading enter animation 0.
			overridePendingTransition(0, 0);
		}
	}

	/**打开新的Activity并在onActivityResult中接收返回数据，向左滑入效果
	 * @param intent
	 * @param requestCode
	 */
	public void toActivity(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.right_push_in, R.anim.hold);
	}
	//Event事件区>>

}
