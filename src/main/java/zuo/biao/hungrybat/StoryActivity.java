/*
 * Shows the story text from a string resource and closes on its return button, writing the
 * first-start setting as false when it finishes, so the story opened by PrepareActivity marks
 * first start as done.
 */
package zuo.biao.hungrybat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordato.hungrybat.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnFinishListener;
import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

/**故事界面
 */

public class StoryActivity extends BaseActivity implements View.OnClickListener, OnFinishListener {
	private static final String TAG = "StoryActivity";

	//启动方法<<
	public static Intent createIntent(Context context) {
		return new Intent(context, StoryActivity.class);
	}
	//启动方法>>



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.story_activity, this);

		context = this;
		isAlive = true;

		initView();
		initData();
		initListener();

	}

	//UI显示区<<
	/**显示界面
	 */
	private TextView tvStory;
	@Override
	public void initView() {

		tvStory = findViewById(R.id.tvStory);
	}
	//UI显示区>>

	//Data数据区<<
	private String story;
	/**获取数据并显示
	 */
	@Override
	public void initData() {
		// The resource is read on a worker thread and the text is set back on the UI thread.
		runThread(TAG + "initData", new Runnable() {

			@Override
			public void run() {
				story = getResources().getString(R.string.story_content);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Skips the update if the screen was closed before loading finished.
						if (isAlive) {
							tvStory.setText(StringUtil.getTrimedString(story));
						}
					}
				});
			}
		});
	}
	//Data数据区>>

	//Event事件区<<
	/**设置事件监听
	 */
	@Override
	public void initListener() {
		findViewById(R.id.ivStoryReturn).setOnClickListener(this);
	}

	/**响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivStoryReturn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// Every close through finish, including the return button, clears the stored first-start
		// flag once isFistStart is true.
		super.finish();
        if (SettingUtil.isFistStart) {
            SettingUtil.putBoolean(context, SettingUtil.KEY_IS_FIRST_START, false);
        }
    }
	//Event事件区>>

}
