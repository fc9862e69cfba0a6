package zuo.biao.library.base;

import android.support.v4.app.Fragment;

/**基础Fragment，子类在onCreateView中返回自己的界面
 */
public abstract class BaseFragment extends Fragment {

}
