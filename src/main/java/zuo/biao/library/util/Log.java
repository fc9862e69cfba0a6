/*
 * Forwards error and info messages unchanged to android.util.Log under the given tag.
 */
package zuo.biao.library.util;

/**日志，转交android.util.Log
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

}
