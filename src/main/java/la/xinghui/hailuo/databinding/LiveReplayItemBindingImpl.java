/*
 * Fills a live replay row from a LivePlaybackView: the title, the description and a cover image
 * from the poster URL, with the title colour chosen by whether the playback is playing.
 * setLivePlayback, or a change reported by the playback, sets dirty bits and requests a rebind.
 * The bits are 0x1 for the whole object, 0x2 for property 31 and 0x4 for invalidateAll.
 * executeBindings takes and clears the bits, then refreshes the texts and image under mask 0x5 and
 * the colour under 0x7.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;
import la.xinghui.hailuo.util.BindingUtils;

public class LiveReplayItemBindingImpl extends LiveReplayItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the download icon is found by id, in slot 4. The cover, title and description sit
        // in slots 1 to 3, and the root in slot 0.
        sViewsWithIds.put(R.id.download_icon, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;


    public LiveReplayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }


    private LiveReplayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, observes the playback; each cast takes a view from the
        // slot it was mapped to.
        super(bindingComponent, root, 1, (ImageView) bindings[4], (TextView) bindings[3], (SimpleDraweeView) bindings[1],
                (TextView) bindings[2]);
        this.descText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both masks in executeBindings, so every view is refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 19 is the only variable accepted; other ids return false.
        if (19 == variableId) {
            setLivePlayback((LivePlaybackView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLivePlayback(@Nullable LivePlaybackView livePlayback) {
        updateRegistration(0, livePlayback);
        mLivePlayback = livePlayback;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLivePlayback((LivePlaybackView) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLivePlayback(LivePlaybackView livePlayback, int fieldId) {
        // Field id 0 treats the playback as replaced, and property 31 sets 0x2, which reaches only
        // the title colour. Example: flags of 0x2 give 0x2 & 0x5 = 0, so the texts and image stay
        // as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing inside the lock keeps changes made during binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String livePlaybackPoster = null;
        String livePlaybackDesc = null;
        String livePlaybackTitle = null;
        LivePlaybackView livePlayback = mLivePlayback;
        boolean livePlaybackPlaying = false;
        int livePlaybackPlayingColorWhiteColorColorblack = 0;
        YJFile livePlaybackPoster1 = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {
                if (livePlayback != null) {
                    // read livePlayback.desc
                    livePlaybackDesc = livePlayback.desc;
                    // read livePlayback.title
                    livePlaybackTitle = livePlayback.title;
                    // read livePlayback.poster
                    livePlaybackPoster1 = livePlayback.poster;
                }
                // With no poster, a null URL goes to bindImageUrl.
                if (livePlaybackPoster1 != null) {
                    // read livePlayback.poster.url
                    livePlaybackPoster = livePlaybackPoster1.url;
                }
            }

            // A null playback counts as not playing when the colour is picked.
            if ((dirtyFlags & 0x7L) != 0) {
                if (livePlayback != null) {
                    // read livePlayback.isPlaying()
                    livePlaybackPlaying = livePlayback.isPlaying();
                }
                // read BindingUtils.getThemeTextColor(livePlaybackPlaying)
                livePlaybackPlayingColorWhiteColorColorblack = BindingUtils.getThemeTextColor(
                        livePlaybackPlaying);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.descText, livePlaybackDesc);
            BindingUtils.bindImageUrl(this.coverImage, livePlaybackPoster);
            TextViewBindingAdapter.setText(this.titleText, livePlaybackTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.titleText.setTextColor(livePlaybackPlayingColorWhiteColorColorblack);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
