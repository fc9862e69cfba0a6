/*
 * Turns system headset plug broadcasts into a boolean callback. register stores the listener and
 * subscribes this receiver to ACTION_HEADSET_PLUG on the context given to the constructor, and
 * unregister removes it from that same context. onReceive reads the state extra and treats only 1
 * as connected; a missing extra reads as 0, which means disconnected.
 */
package zuo.biao.hungrybat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**耳机插拔广播接收器
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	private Context context;
	public HeadsetPlugReceiver(Context context) {
		this.context = context;
	}

	private OnHeadsetConnectionChangedListener listener;
	/**注册，之后每次耳机插拔都回调listener
	 * @param listener
	 * @return
	 */
	public HeadsetPlugReceiver register(OnHeadsetConnectionChangedListener listener) {
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		return this;
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//state 1：已连接，0：未连接
		listener.onHeadsetConnectionChanged(intent.getIntExtra("state", 0) == 1);
	}


	/**耳机连接状态监听
	 */
	public interface OnHeadsetConnectionChangedListener {
		void onHeadsetConnectionChanged(boolean isConnected);
	}

}
