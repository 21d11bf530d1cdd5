/*
 * Connects DownloadActitivity's views: the constructor finds the tab strip and pager by id,
 * assigns them to the activity's fields, and routes back-button clicks to the activity's onClick
 * through a debouncing listener. The one-argument constructor searches from the window's decor
 * view. unbind clears those fields and the listener and works once only; a second call throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

public class DownloadActitivity_ViewBinding implements Unbinder {
    private DownloadActitivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View backBtnView;

    @UiThread
    public DownloadActitivity_ViewBinding(DownloadActitivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadActitivity_ViewBinding(final DownloadActitivity target, View source) {
        this.target = target;

        target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
        target.dlViewPager = Utils.findRequiredViewAsType(source, R.id.dl_view_pager, "field 'dlViewPager'", ViewPager.class);
        backBtnView = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadActitivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTlTab = null;
        target.dlViewPager = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
