/*
 * Shows the about screen, which is started for a result. Tapping the rule row returns RESULT_OK
 * with a flag that asks the caller to show its play guide, then closes the screen. onCreate sets
 * context and isAlive before running the init steps in view, data, listener order, as BaseActivity
 * expects. Leaving any other way, such as with the back key, returns the default RESULT_CANCELED.
 */
package zuo.biao.hungrybat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordato.hungrybat.R;

import zuo.biao.library.base.BaseActivity;

/**关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	//启动方法<<
	public static Intent createIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}
	//启动方法>>



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		context = this;
		isAlive = true;

		initView();
		initData();
		initListener();
	}

	//UI显示区<<
	@Override
	public void initView() {
	}
	//UI显示区>>

	//Data数据区<<
	@Override
	public void initData() {
	}
	//Data数据区>>

	//Event事件区<<
	@Override
	public void initListener() {
		findViewById(R.id.llAboutRule).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llAboutRule:
				//返回准备界面并显示玩法说明
				setResult(RESULT_OK, new Intent().putExtra(PrepareActivity.INTENT_SHOW_PLAY_GUIDE, true));
				finish();
				break;
			default:
				break;
		}
	}
	//Event事件区>>

}
