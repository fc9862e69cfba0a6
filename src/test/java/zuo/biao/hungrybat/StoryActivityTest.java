/*
 * Checks the first-start story screen. A fresh prepare screen opens it after a delay with the
 * slide-in animation, and it shows the trimmed story text. Closing it by its return button or the
 * back key records that the app was started, so neither the prepare screen nor the next launch
 * opens it again. The idle, pressBack and joinThread helpers come from PrepareActivityTest.
 */
package zuo.biao.hungrybat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zuo.biao.hungrybat.PrepareActivityTest.idle;
import static zuo.biao.hungrybat.PrepareActivityTest.joinThread;
import static zuo.biao.hungrybat.PrepareActivityTest.pressBack;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordato.hungrybat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zuo.biao.library.util.SettingUtil;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

	@Test
	public void firstStartShowsStoryOnceReturnButtonClosesIt() throws Exception {
		StoryActivity story = openStoryFromPrepareScreen();

		// The story text is loaded on this named background thread; joining it and then draining
		// the main looper lets any result it posted reach the view.
		joinThread("StoryActivityinitData");
		shadowOf(Looper.getMainLooper()).idle();
		String content = story.getString(R.string.story_content);
		assertEquals(content.trim(), ((TextView) story.findViewById(R.id.tvStory)).getText().toString());
		// Guard: the resource must really have surrounding whitespace, or the trim check above
		// proves nothing.
		assertFalse(content.equals(content.trim()));

		story.findViewById(R.id.ivStoryReturn).performClick();
		assertTrue(story.isFinishing());
		assertStoryNoLongerOpens();
	}

	@Test
	public void backKeyOnStoryAlsoRecordsFirstStart() {
		StoryActivity story = openStoryFromPrepareScreen();

		pressBack(story);
		assertTrue(story.isFinishing());
		assertStoryNoLongerOpens();
	}

	private static StoryActivity openStoryFromPrepareScreen() {
		PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		// Nothing starts during setup, so the story is started only after a delay.
		assertNull(shadowOf(prepare).peekNextStartedActivity());
		// 500 ms of looper time is enough for the delayed start to fire.
		idle(500);
		Intent started = shadowOf(prepare).getNextStartedActivity();
		assertEquals(StoryActivity.class.getName(), started.getComponent().getClassName());
		// right_push_in is the slide used by toActivity's animated overloads.
		assertEquals(R.anim.right_push_in, shadowOf(prepare).getPendingTransitionEnterAnimationResourceId());
		return Robolectric.buildActivity(StoryActivity.class, started).setup().get();
	}

	private static void assertStoryNoLongerOpens() {
		Context application = RuntimeEnvironment.getApplication();
		PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		// A full second gives any delayed start time to fire, and none may.
		idle(1000);
		assertNull(shadowOf(prepare).getNextStartedActivity());

		//next app start
		SettingUtil.isFistStart = true;
		// Simulates a new process: the forced true must be replaced by the stored false when
		// GameApplication.onCreate reads the settings. The double-brace subclass lets the test
		// call the protected attachBaseContext.
		new GameApplication() {{ attachBaseContext(application); }}.onCreate();
		assertFalse(SettingUtil.isFistStart);
	}
}
