/*
 * Keeps settings in the private SETTING preferences file and mirrors the first-start flag in the
 * static isFistStart. init reads the flag, defaulting to true when it was never saved. putBoolean
 * commits synchronously and then re-reads, so the static field matches storage as soon as a write
 * returns.
 */
package zuo.biao.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**设置工具类，设置存放在SharedPreferences中
 */
public class SettingUtil {

	private static final String SETTING = "SETTING";

	public static final String KEY_IS_FIRST_START = "KEY_IS_FIRST_START";

	public static boolean isFistStart = true;

	/**读取设置，应用启动时调用
	 * @param context
	 */
	public static void init(Context context) {
		isFistStart = getSettings(context).getBoolean(KEY_IS_FIRST_START, true);
	}

	/**保存设置并重新读取
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		getSettings(context).edit().putBoolean(key, value).commit();
		init(context);
	}

	private static SharedPreferences getSettings(Context context) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
	}

}
