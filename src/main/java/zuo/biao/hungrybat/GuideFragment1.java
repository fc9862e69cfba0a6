/*
 * Second page of the play guide pager. It inflates its layout with attachToRoot false, because the
 * fragment manager adds the returned view to the container itself.
 */
package zuo.biao.hungrybat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordato.hungrybat.R;

import zuo.biao.library.base.BaseFragment;

/**玩法说明第2页
 */
public class GuideFragment1 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guide_fragment1, container, false);
	}

}
