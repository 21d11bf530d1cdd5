/*
 * Fragment holding a list, a pull-to-refresh frame and a loading layout, which
 * SerialLecturesFragment_ViewBinding fills from the fragment's view; it adds no behavior here.
 */
package la.xinghui.hailuo.ui.lecture.all;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class SerialLecturesFragment extends BaseFragment {

    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

}
