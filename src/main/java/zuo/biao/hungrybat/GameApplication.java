/*
 * Loads saved settings at process start, so SettingUtil.isFistStart is set before any screen reads
 * it.
 */
package zuo.biao.hungrybat;

import android.app.Application;

import zuo.biao.library.util.SettingUtil;

/**应用，启动时读取设置
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SettingUtil.init(this);
	}

}
