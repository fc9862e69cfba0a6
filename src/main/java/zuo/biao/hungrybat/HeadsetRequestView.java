/*
 * Holds the prompt that asks the user to plug in headphones. getView inflates the layout lazily
 * and caches both the root and its image view, so repeated calls return the same view. setView
 * calls getView first so the image view exists, then shows the given drawable, or the bat drawable
 * when given null.
 */
package zuo.biao.hungrybat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tordato.hungrybat.R;

/**提示连接耳机的View
 */
public class HeadsetRequestView {

	private Activity context;
	private LayoutInflater inflater;
	public HeadsetRequestView(Activity context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	private View convertView;
	private ImageView givHeadsetRequestView;
	/**获取View，只创建一次
	 * @return
	 */
	public View getView() {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.headset_request_view, null);
			givHeadsetRequestView = convertView.findViewById(R.id.givHeadsetRequestView);
		}
		return convertView;
	}

	/**显示提示图片
	 * @param data 为null时显示默认图片
	 */
	public void setView(Drawable data) {
		getView();
		givHeadsetRequestView.setImageDrawable(data != null ? data : context.getResources().getDrawable(R.drawable.bat));
	}

}
