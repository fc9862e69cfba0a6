/*
 * Gives the game screen its entry point: createIntent builds an explicit intent for MainActivity,
 * which the prepare screen's start button launches.
 */
package com.tordato.hungrybat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**游戏界面。
 * Stand-in: the game itself is not among these sources; this screen opens empty.
 */
public class MainActivity extends Activity {

	public static Intent createIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

}
