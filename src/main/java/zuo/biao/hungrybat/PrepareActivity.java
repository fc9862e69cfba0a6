/*
 * Shows the pre-game screen: a ViewPager of two guide fragments, with a headset prompt overlay on
 * top of it. A HeadsetPlugReceiver registered in initListener reports plug changes to
 * onHeadsetConnectionChanged, which shows or hides the overlay; a request from the About screen
 * can also hide it for good. The headset button plays a left-channel voice sample through a
 * MediaPlayer created on first use, with a fallback to a copy of the sample that a background
 * thread started in initData writes to external storage. onPause rewinds playback, and onDestroy
 * releases the player and unregisters the receiver.
 */
package zuo.biao.hungrybat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordato.hungrybat.MainActivity;
import com.tordato.hungrybat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.base.BaseFragmentActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.SettingUtil;

/**准备界面
 */
public class PrepareActivity extends BaseFragmentActivity implements View.OnClickListener, HeadsetPlugReceiver.OnHeadsetConnectionChangedListener {
	private static final String TAG = "PrepareActivity";

	public static final String INTENT_SHOW_PLAY_GUIDE = "INTENT_SHOW_PLAY_GUIDE";

	/**启动这个Activity的Intent
	 * @param context
	 * @return
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, PrepareActivity.class);
	}



	public static final String INTENT_USER_ID = "INTENT_USER_ID";
	//上个页面传递来的参数
	private long userId = 0;

	/**
	 * Set only when the About screen returns a guide request; while true, the headset overlay
	 * stays hidden whatever the headset state.
	 */
	private boolean showPlayGuide = false;

	//生命周期<<

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepare_activity);


		context = this;
		isAlive = true;

		fragmentManager = getSupportFragmentManager();

		//获取intent<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		//获取上个页面传递的参数，如userId等
		intent = getIntent();
		// Keeps 0 when the caller passed no user id extra.
		userId = intent.getLongExtra(INTENT_USER_ID, userId);
		//获取intent>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

		initView();
		initData();
		initListener();

		// StoryActivity.finish writes KEY_IS_FIRST_START as false to settings; the 500 ms delay
		// lets this screen finish building before the story screen opens.
		if (SettingUtil.isFistStart) {
			//首次启动时延时打开故事界面
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					toActivity(StoryActivity.createIntent(context));
				}
			}, 500);
		}
	}
	//生命周期>>

	//UI显示区<<
	/**显示界面
	 */
	private ViewGroup flPrepareContainer;
	private ViewPager vpPrepare;

	private HeadsetRequestView headsetRequestView;

	private PagerAdapter adapter;
	@Override
	public void initView() {

		flPrepareContainer = findViewById(R.id.flPrepareContainer);

		//提示连接耳机<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		flPrepareContainer.removeAllViews();

		headsetRequestView = new HeadsetRequestView(context, getLayoutInflater());
		flPrepareContainer.addView(headsetRequestView.getView());
		headsetRequestView.setView(null);

		//提示连接耳机>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

		//游戏教学<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		vpPrepare = findViewById(R.id.vpPrepare);

		// Uses fragmentManager, which onCreate assigns before calling initView, so that order must
		// be kept.
		adapter = new PagerAdapter(fragmentManager);
		vpPrepare.setAdapter(adapter);

		//游戏教学>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	}

	//UI显示区>>

	//Data数据区<<
	/**获取数据
	 */
	@Override
	public void initData() {
		// The copy runs off the UI thread; until it completes, voiceRemindPath stays null and
		// play() cannot use the file fallback.
		runThread(TAG + "initData", new Runnable() {

			@Override
			public void run() {
				voiceRemindPath = copyResToSdcard("voice_remind.mp3");
			}
		});
	}

	private String voiceRemindPath;
	/**
	 * Tries the raw resource first, then the copied file, and shows the channel hint toast if
	 * neither yields a player; an existing player is reused.
	 */
	private void play() {
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(context, R.raw.voice_remind_left);
		}
		//资源创建失败时改用复制到SD卡的文件，复制未完成或失败时提示
		if (mediaPlayer == null && voiceRemindPath != null) {
			mediaPlayer = MediaPlayer.create(context, Uri.parse(voiceRemindPath));
		}
		if (mediaPlayer == null) {
			toastRemindVoice();
			return;
		}

		// start can throw IllegalStateException; the user then sees the same hint toast instead of
		// a crash.
		try {
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			Log.e(TAG, "play  try { mediaPlayer.start(); } catch (IllegalStateException e) {" + e.getMessage());
			toastRemindVoice();
		}
	}
	private MediaPlayer mediaPlayer;

	private void toastRemindVoice() {
		Toast.makeText(context, "如果游戏音效的左右声道和您听到的不符，请调换耳机左右佩戴方式", Toast.LENGTH_LONG).show();
	}

	/**把raw中的提示音复制到SD卡根目录，已存在则不复制
	 * @return 文件路径，出错时为null
	 */
	public String copyResToSdcard(String name) {
		// The file name comes from name, but the bytes are always read from
		// R.raw.voice_remind_left; an existing file is not rewritten, and any exception (for
		// example, missing storage permission) makes the method return null.
		try {
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + name;
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			if (!dir.exists()) {
				dir.mkdir();
			}
			if (!(new File(filePath)).exists()) {
				InputStream is = getResources().openRawResource(R.raw.voice_remind_left);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filePath);
					byte[] buffer = new byte[8192];
					int count = 0;

					// read returns -1 at end of stream, so the loop stops once count is 0 or less.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					if (fos != null) {
						fos.close();
					}
					is.close();
				}
			}
			Log.i(TAG, "copyResToSdcard  return filePath =" + filePath);
			return filePath;
		} catch (Exception e) {
			Log.e(TAG, "copyResToSdcard  } catch (Exception e) {\n" + e.getMessage());
		}
		return null;
	}
	//Data数据区>>


	//Event事件区<<
	/**设置事件监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initListener() {
		findViewById(R.id.ivPrepareHeadset).setOnClickListener(this);
		findViewById(R.id.ivPrepareStart).setOnClickListener(this);
		findViewById(R.id.ivPrepareAbout).setOnClickListener(this);

		// Consuming every touch keeps taps from reaching the views behind the overlay while it is
		// visible.
		flPrepareContainer.setOnTouchListener(new View.OnTouchListener() {//不穿过继续点击后面

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		headsetPlugReceiver = new HeadsetPlugReceiver(context).register(this);
	}

	private HeadsetPlugReceiver headsetPlugReceiver;

	@Override
	public void onHeadsetConnectionChanged(final boolean isConnected) {
		// The receiver can still call back after the screen has gone, so views are not touched
		// then.
		if (isAlive == false) {
			Log.e(TAG, "onHeadsetConnectionChanged isAlive == false >> return;");
			return;
		}

		// Example: guide not requested and headset unplugged gives VISIBLE; plugging in, or
		// showPlayGuide being true, gives GONE.
		flPrepareContainer.setVisibility(showPlayGuide == false && isConnected == false ? View.VISIBLE : View.GONE);

		// The prompt shows only while the screen is running, so a plug event in the background
		// gives no toast.
		if (isRunning && isConnected) {
			Toast.makeText(context, "请点击[试听声道]按钮", Toast.LENGTH_LONG).show();
		}
	}


	/**响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivPrepareHeadset:
				// A second tap during playback restarts the sample from the beginning instead of
				// starting another player.
				if(mediaPlayer != null && mediaPlayer.isPlaying()){
					mediaPlayer.seekTo(0);
				}else{
					play();
				}
				break;
			case R.id.ivPrepareStart:
			    toActivity(MainActivity.createIntent(context), false);
				break;
			case R.id.ivPrepareAbout:
				// The result comes back to onActivityResult under REQUEST_TO_ABOUT.
				toActivity(AboutActivity.createIntent(context), REQUEST_TO_ABOUT);
				break;
			default:
				break;
		}
	}

	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 捕获back键，双击退出程序
				long secondTime = System.currentTimeMillis();
				// Example: the first Back at time t stores t and shows a toast; a second press
				// before t+2000 ms exits; a later press just stores the new time again.
				if (secondTime - firstTime > 2000) {
					showShortToast("再按一次退出");
					firstTime = secondTime;
				} else {
					// Moves the task to the background, then ends the whole process.
					moveTaskToBack(false);
					System.exit(0);
				}
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	//Event事件区>>

	@Override
	protected void onPause() {
		// Rewinding here makes the next tap start the sample from the beginning; failures are only
		// logged.
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			try {
				mediaPlayer.pause();
				mediaPlayer.seekTo(0);
			} catch (Exception e) {
				Log.e(TAG, "onPause  try { mediaPlayer.stop(); } catch (Exception e) {\n" + e.getMessage());
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				Log.e(TAG, "onDestroy  try { mediaPlayer.release(); } catch (Exception e) {\n" + e.getMessage());
			}
		}
		
		super.onDestroy();

		// The receiver registered in initListener is unregistered here, after super.onDestroy.
		headsetPlugReceiver.unregister();
	}


	/**根据requestCode处理返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) { //RESULT_OK = -1 RESULT_CANCELED = 0
			switch (requestCode) {
				case REQUEST_TO_ABOUT:
					// With showPlayGuide set, later headset events keep the overlay hidden, and
					// the pager scrolls smoothly to the first guide page.
					if (data != null && data.getBooleanExtra(INTENT_SHOW_PLAY_GUIDE, false)) {
						showPlayGuide = true;
						flPrepareContainer.setVisibility(View.GONE);
						vpPrepare.setCurrentItem(0, true);
					}
					break;
				default:
					break;
			}
		}
	}


	private static final int REQUEST_TO_ABOUT = 10;


	/**存放游戏说明的Fragment的ViewPager适配器
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fragmentManager){
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 1 gets GuideFragment0; getCount of 2 means only positions 0
			// and 1 are requested.
			BaseFragment f;
			switch (position) {
				case 1:
					f = new GuideFragment1();
					break;
				default:
					f = new GuideFragment0();
			}
			return f;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
