/*
 * Boots the app as the launcher would: it resolves this package's launcher activity, builds it
 * with that intent through Robolectric, then prints the application class, the screen class and
 * the visible view tree. Output goes to standard output, and nothing is asserted, so the run
 * passes unless startup throws.
 */
package zuo.biao.hungrybat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**Starts the app as Android would and prints what its first screen shows. Not a test: run it by name
 * (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application.getPackageName());
		ResolveInfo launcher = application.getPackageManager().resolveActivity(intent, 0);
		// The resolved component is written into the intent, so the activity receives the same
		// explicit intent a real launch would give it.
		intent.setClassName(application, launcher.activityInfo.name);

		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

		System.out.println("application: " + application.getClass().getName());
		System.out.println("screen: " + activity.getClass().getName());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Views that are invisible or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id print no #name suffix.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Example line: "  TextView #tvStory \"text\"", indented two spaces per level, with the id
		// and text shown only when present.
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

}
