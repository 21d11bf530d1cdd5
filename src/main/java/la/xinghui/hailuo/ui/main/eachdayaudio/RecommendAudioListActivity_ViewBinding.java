/*
 * Looks up each view field of RecommendAudioListActivity by its layout id and assigns it, then
 * clears those fields again on unbind. Views can be looked up from the window's decor view or from
 * any given root view. Every lookup is required, so a missing id or a view of the wrong type fails
 * during binding rather than later as a null field.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RecommendAudioListActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so a null value means the bindings have
     * already been released.
     */
    private RecommendAudioListActivity target;

    @UiThread
    public RecommendAudioListActivity_ViewBinding(RecommendAudioListActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run before this
        // constructor is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendAudioListActivity_ViewBinding(RecommendAudioListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not under source or the view is not of the
        // requested class; the quoted field name appears in that error message.
        target.albumBg = Utils.findRequiredViewAsType(source, R.id.album_bg, "field 'albumBg'", SimpleDraweeView.class);
        target.albumImg = Utils.findRequiredViewAsType(source, R.id.album_img, "field 'albumImg'", SimpleDraweeView.class);
        target.albumTxtTv = Utils.findRequiredViewAsType(source, R.id.album_txt_tv, "field 'albumTxtTv'", TextView.class);
        target.albumAuthorInfo = Utils.findRequiredViewAsType(source, R.id.album_author_info, "field 'albumAuthorInfo'", TextView.class);
        target.playAllImg = Utils.findRequiredViewAsType(source, R.id.play_all_img, "field 'playAllImg'", ImageView.class);
        target.playAllTv = Utils.findRequiredViewAsType(source, R.id.play_all_tv, "field 'playAllTv'", TextView.class);
        target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.playAllContainer = Utils.findRequiredViewAsType(source, R.id.play_all_container, "field 'playAllContainer'", LinearLayout.class);
        target.reverseContainer = Utils.findRequiredViewAsType(source, R.id.reverse_container, "field 'reverseContainer'", LinearLayout.class);
        target.reverseTv = Utils.findRequiredViewAsType(source, R.id.reverse_tv, "field 'reverseTv'", TextView.class);
        target.reverseImg = Utils.findRequiredViewAsType(source, R.id.reverse_img, "field 'reverseImg'", ImageView.class);
        target.batchDownloadTv = Utils.findRequiredViewAsType(source, R.id.batch_download_tv, "field 'batchDownloadTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local and clears the field before nulling the views, so a second
        // unbind call finds null and throws.
        RecommendAudioListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference held by the activity, so none of its view fields can be used
        // after unbinding.
        target.albumBg = null;
        target.albumImg = null;
        target.albumTxtTv = null;
        target.albumAuthorInfo = null;
        target.playAllImg = null;
        target.playAllTv = null;
        target.commonReclyerView = null;
        target.ptrFrame = null;
        target.titleView = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.appBar = null;
        target.llContent = null;
        target.playAllContainer = null;
        target.reverseContainer = null;
        target.reverseTv = null;
        target.reverseImg = null;
        target.batchDownloadTv = null;
    }
}
