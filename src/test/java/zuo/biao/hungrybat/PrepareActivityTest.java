/*
 * Checks the prepare screen under Robolectric: launcher resolution, the guide pager, the headset
 * prompt driven by plug broadcasts, the left-channel sound button and its fallbacks, navigation to
 * the game and about screens, and the double-press exit. Helpers send broadcasts and then drain
 * the main looper, since receivers and posted work run only when it is drained. The sound tests
 * register fake media info keyed by data source, so only players opened on that exact URI or path
 * can prepare, and a create listener records every player the screen builds.
 */
package zuo.biao.hungrybat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordato.hungrybat.MainActivity;
import com.tordato.hungrybat.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PrepareActivityTest {

	/**
	 * The application Robolectric built from the manifest for this test; it is used to send
	 * broadcasts and to inspect registered receivers.
	 */
	private final Application application = RuntimeEnvironment.getApplication();

	@Test
	public void appStartsOnPrepareScreenWithGuidePagesUnderHeadsetPrompt() {
		assertTrue(application instanceof GameApplication);
		// A main/launcher intent limited to this package, so resolution ignores other apps'
		// entries.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
		assertEquals(PrepareActivity.class.getName(), application.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

		// setup() drives the activity through create, start, resume and becoming visible, so its
		// views and pager fragments exist before the checks.
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vpPrepare)).getAdapter().getCount());
		assertGuidePage(activity, 0, GuideFragment0.class);
		assertGuidePage(activity, 1, GuideFragment1.class);

		ViewGroup flPrepareContainer = activity.findViewById(R.id.flPrepareContainer);
		assertEquals(View.VISIBLE, flPrepareContainer.getVisibility());
		// The container's first child must carry the id rlPrepareRoot, and the prompt image inside
		// the container must already show a drawable.
		assertEquals(R.id.rlPrepareRoot, flPrepareContainer.getChildAt(0).getId());
		assertNotNull(((ImageView) flPrepareContainer.findViewById(R.id.givHeadsetRequestView)).getDrawable());
	}

	@Test
	public void headsetPlugShowsOrHidesPromptAndToastsOnlyWhileResumed() {
		// The controller is kept so the test can later pause, stop and destroy the same activity.
		ActivityController<PrepareActivity> controller = Robolectric.buildActivity(PrepareActivity.class).setup();
		View flPrepareContainer = controller.get().findViewById(R.id.flPrepareContainer);

		// State 1 hides the prompt and, while the screen is resumed, toasts a hint to tap the
		// channel test button.
		plugHeadset(1);
		assertEquals(View.GONE, flPrepareContainer.getVisibility());
		assertEquals("请点击[试听声道]按钮", ShadowToast.getTextOfLatestToast());
		plugHeadset(0);
		assertEquals(View.VISIBLE, flPrepareContainer.getVisibility());

		// After pause, plug broadcasts must still change the prompt, so the receiver stays
		// registered, but no toast may appear.
		controller.pause();
		// Clears earlier toasts so the count below covers only the post-pause broadcast.
		ShadowToast.reset();
		plugHeadset(1);
		assertEquals(View.GONE, flPrepareContainer.getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());

		controller.stop().destroy();
		// Destroy must unregister the receiver; a leftover one would still match
		// ACTION_HEADSET_PLUG here.
		assertTrue(shadowOf(application).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).isEmpty());
	}

	@Test
	public void headsetButtonPlaysLeftChannelSoundRewindingInsteadOfASecondPlayer() throws Exception {
		// Robolectric's player prepares only sources with registered info; this registers a 1000
		// ms duration with a 0 ms preparation delay for the left-channel raw resource URI in this
		// package.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tordato.hungrybat/" + R.raw.voice_remind_left),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer the screen constructs, so the test can prove that a second tap
		// reuses the first player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<PrepareActivity> controller = Robolectric.buildActivity(PrepareActivity.class).setup();
		PrepareActivity activity = controller.get();

		// The screen's background thread with this name copies the sound to external storage;
		// joining it makes the copy complete before the bytes are compared.
		joinThread("PrepareActivityinitData");
		File copy = new File(Environment.getExternalStorageDirectory(), "voice_remind.mp3");
		try (InputStream raw = activity.getResources().openRawResource(R.raw.voice_remind_left)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}

		// The first tap must create exactly one player and start it.
		activity.findViewById(R.id.ivPrepareHeadset).performClick();
		assertEquals(1, players.size());
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		// Advances the looper clock 300 ms; the shadow player's position follows that clock, so it
		// reads 300.
		idle(300);
		assertEquals(300, player.getCurrentPosition());

		// A second tap during playback must rewind the same player to 0 and keep it playing
		// instead of building another player.
		activity.findViewById(R.id.ivPrepareHeadset).performClick();
		// idle(0) runs whatever the click posted without moving the clock, so the position stays
		// at 0.
		idle(0);
		assertEquals(1, players.size());
		assertEquals(0, player.getCurrentPosition());
		assertTrue(player.isPlaying());

		idle(300);
		// After 300 ms more of play, pausing the screen must stop playback and reset the position
		// to 0.
		controller.pause();
		idle(0);
		assertFalse(player.isPlaying());
		assertEquals(0, player.getCurrentPosition());
	}

	@Test
	public void headsetButtonPlaysCopiedSoundWhenResourceCannotBeOpened() throws Exception {
		File copy = new File(Environment.getExternalStorageDirectory(), "voice_remind.mp3");
		// Only the copied file's path is registered, so opening the resource URI fails and the
		// screen must fall back to the copy written by the init thread.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		joinThread("PrepareActivityinitData");

		activity.findViewById(R.id.ivPrepareHeadset).performClick();
		// Checks the last player created, since the failed resource attempt may have built one
		// first.
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void headsetButtonToastsChannelHintWhenNeitherResourceNorCopyCanBeOpened() throws Exception {
		// A plain temp file used as a parent directory, so the sdcard folder beneath it can never
		// be created and the copy cannot be written.
		File notADirectory = File.createTempFile("storage", null);
		notADirectory.deleteOnExit();
		// With no media info registered and no copy on disk, both sound sources fail.
		ShadowEnvironment.setExternalStorageDirectory(new File(notADirectory, "sdcard").toPath());
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		joinThread("PrepareActivityinitData");

		activity.findViewById(R.id.ivPrepareHeadset).performClick();
		// When every source fails, the screen must toast the hint about swapping the earphones.
		assertEquals("如果游戏音效的左右声道和您听到的不符，请调换耳机左右佩戴方式", ShadowToast.getTextOfLatestToast());
	}

	/**The device's part: a player whose start() fails.
	 */
	@Implements(MediaPlayer.class)
	public static class ShadowFailingMediaPlayer extends ShadowMediaPlayer {
		/**
		 * Replaces start for every MediaPlayer in tests that list this shadow, so opening the
		 * source succeeds but playback throws.
		 */
		@Implementation
		@Override
		protected void start() {
			throw new IllegalStateException("start");
		}
	}

	/**
	 * Config installs the failing shadow for this test only.
	 */
	@Test
	@Config(shadows = ShadowFailingMediaPlayer.class)
	public void headsetButtonToastsChannelHintWhenSoundCannotStart() {
		// The resource source is registered so that the failure comes from start and not from
		// opening the sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tordato.hungrybat/" + R.raw.voice_remind_left),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();

		activity.findViewById(R.id.ivPrepareHeadset).performClick();
		// The exception from start must be caught and turned into the same hint shown for a sound
		// that cannot be opened.
		assertEquals("如果游戏音效的左右声道和您听到的不符，请调换耳机左右佩戴方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startButtonOpensGameScreenWithoutAnimation() {
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();

		activity.findViewById(R.id.ivPrepareStart).performClick();
		// getNextStartedActivity removes the intent from the queue as it returns it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// 0 is what overridePendingTransition(0, 0) records, which is the no-animation branch of
		// toActivity.
		assertEquals(0, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		// The started intent must also build a working MainActivity.
		assertNotNull(Robolectric.buildActivity(MainActivity.class, started).setup().get());
	}

	@Test
	public void aboutRuleShowsPlayGuideWhileAboutLeftWithBackKeyChangesNothing() {
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		View flPrepareContainer = activity.findViewById(R.id.flPrepareContainer);
		ViewPager vpPrepare = activity.findViewById(R.id.vpPrepare);
		// Moves to the second guide page without animation, so the test can later see whether a
		// returned result changes the page.
		vpPrepare.setCurrentItem(1, false);

		activity.findViewById(R.id.ivPrepareAbout).performClick();
		// The about screen must be started for a result, so its answer comes back to this screen.
		ShadowActivity.IntentForResult toAbout = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AboutActivity.class.getName(), toAbout.intent.getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, toAbout.intent).setup().get();
		// Back without tapping the rule leaves the default RESULT_CANCELED, which must leave the
		// prompt and the page unchanged.
		pressBack(about);
		assertTrue(about.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(about).getResultCode());
		// receiveResult delivers the result to the prepare screen's onActivityResult, as the
		// system would.
		shadowOf(activity).receiveResult(toAbout.intent, shadowOf(about).getResultCode(), shadowOf(about).getResultIntent());
		assertEquals(View.VISIBLE, flPrepareContainer.getVisibility());
		assertEquals(1, vpPrepare.getCurrentItem());

		// Builds a fresh about screen, since the first one has finished.
		about = Robolectric.buildActivity(AboutActivity.class, toAbout.intent).setup().get();
		about.findViewById(R.id.llAboutRule).performClick();
		assertTrue(about.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
		shadowOf(activity).receiveResult(toAbout.intent, shadowOf(about).getResultCode(), shadowOf(about).getResultIntent());
		// RESULT_OK with the play-guide flag must hide the prompt and jump to guide page 0.
		assertEquals(View.GONE, flPrepareContainer.getVisibility());
		assertEquals(0, vpPrepare.getCurrentItem());

		// Once the guide was requested, an unplug broadcast must not bring the prompt back.
		plugHeadset(0);
		assertEquals(View.GONE, flPrepareContainer.getVisibility());
	}

	@Test
	public void backKeyAsksForSecondPressAgainAfterTwoSeconds() throws Exception {
		PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class).setup().get();

		// The first back press only toasts and asks for a second press.
		pressBack(activity);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		//PrepareActivity reads the wall clock
		Thread.sleep(2100);
		// More than two seconds after the first press, that press no longer counts, so this press
		// toasts again instead of exiting.
		pressBack(activity);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each guide layout's root must be a ViewGroup whose first child is an ImageView with a
	 * drawable; otherwise the casts below throw.
	 */
	private static void assertGuidePage(PrepareActivity activity, int position, Class<? extends Fragment> type) {
		// FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>",
		// which lets the test find page 0 or 1 directly.
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPrepare + ":" + position);
		assertEquals(type, page.getClass());
		assertNotNull(((ImageView) ((ViewGroup) page.getView()).getChildAt(0)).getDrawable());
	}

	/**
	 * Broadcasts through the application as the system would, then drains the main looper, because
	 * registered receivers run there.
	 */
	private void plugHeadset(int state) {
		application.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances Robolectric's main-looper clock by millis and runs everything that becomes due; 0
	 * runs only what is already due. StoryActivityTest also uses this helper.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Sends a full down and up pair, because BaseActivity acts on the key's release in onKeyUp.
	 */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Waits for every live thread with this name; if none is found, the thread has already ended
	 * and the loop returns at once.
	 */
	static void joinThread(String name) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName())) {
				thread.join();
			}
		}
	}
}
