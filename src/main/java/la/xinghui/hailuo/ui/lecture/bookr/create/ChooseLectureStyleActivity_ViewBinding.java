/*
 * Fills ChooseLectureStyleActivity's bound fields with views found under a root view. Taps on the
 * next button are routed to onViewClicked through a debouncing listener. The constructor sets
 * every field, while unbind clears them, detaches the listener and may run only once.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.RoundSettingItemView;

public class ChooseLectureStyleActivity_ViewBinding implements Unbinder {
    private ChooseLectureStyleActivity target;

    /**
     * Holds the next button so unbind can remove its click listener.
     */
    private View view7f090582;

    @UiThread
    public ChooseLectureStyleActivity_ViewBinding(ChooseLectureStyleActivity target) {
        // Without an explicit root, views are looked up from the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseLectureStyleActivity_ViewBinding(final ChooseLectureStyleActivity target, View source) {
        this.target = target;

        View view;
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.vipTipsView = Utils.findRequiredViewAsType(source, R.id.vip_tips_view, "field 'vipTipsView'", RoundSettingItemView.class);
        target.viewExampleTv = Utils.findRequiredViewAsType(source, R.id.view_example_tv, "field 'viewExampleTv'", TextView.class);
        target.chooseVideoGroup = Utils.findRequiredViewAsType(source, R.id.choose_video_group, "field 'chooseVideoGroup'", RoundConstrainLayout.class);
        target.chooseAudioGroup = Utils.findRequiredViewAsType(source, R.id.choose_audio_group, "field 'chooseAudioGroup'", RoundConstrainLayout.class);
        // The view is fetched as a plain View because it serves both as the nextBtn field and as
        // the click target. The text names both uses for the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
        view7f090582 = view;
        // The debouncing listener collapses rapid repeated taps, so a burst of taps triggers only
        // one onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.freeTipsTv = Utils.findRequiredViewAsType(source, R.id.free_tips_tv, "field 'freeTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseLectureStyleActivity target = this.target;
        // A second call fails here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.vipTipsView = null;
        target.viewExampleTv = null;
        target.chooseVideoGroup = null;
        target.chooseAudioGroup = null;
        target.nextBtn = null;
        target.freeTipsTv = null;

        // Removing the listener drops its reference to the activity before the view field is
        // cleared.
        view7f090582.setOnClickListener(null);
        view7f090582 = null;
    }
}
