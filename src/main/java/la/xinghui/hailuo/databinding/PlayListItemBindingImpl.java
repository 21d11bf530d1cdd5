/*
 * Binds one AudioListView to a play-list row, filling the title, author, date, duration and
 * play-progress text views and setting the title colour. Setting the variable, or a property
 * notification from the bound AudioListView, ORs bits into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose masks they
 * hit. Bit 0x1 marks a new or wholly changed object, 0x2 and 0x4 come from two property ids, and
 * 0x8 from invalidateAll; the wider bits are scratch flags used within one pass.
 */
package la.xinghui.hailuo.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.BindingAdapters;

public class PlayListItemBindingImpl extends PlayListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no expression get fixed slots 6 to 8 in the array mapBindings
        // fills; slot 0 is the root and slots 1 to 5 are the bound text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_other_infos, 6);
        sViewsWithIds.put(R.id.download_status_tv, 7);
        sViewsWithIds.put(R.id.download_icon, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PlayListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, the five bound text views and the three id-only views registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlayListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local field ids; only the AudioListView, at local id 0,
        // is watched. The array casts must match the slot order of the layout.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // The tags were only needed by mapBindings to find the bound views; they are reset to null
        // here.
        this.authorTv.setTag(null);
        this.dateTv.setTag(null);
        this.durationTv.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressTv.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the row is filled with empty-data defaults even before
        // setAudioListView is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x8 is in every outer mask tested in executeBindings (0xf,
            // 0xb, 0x9, 0xd), so it forces every view to refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 19, so the caller can tell that this layout does not
        // declare that variable.
        boolean variableSet = true;
        // 19: audio list view variable
        if (19 == variableId) {
            setAudioListView((la.xinghui.hailuo.entity.ui.home.AudioListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAudioListView(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView AudioListView) {
        // Moves property observation to the new object under local id 0, so that its notifications
        // reach onFieldChange.
        updateRegistration(0, AudioListView);
        this.mAudioListView = AudioListView;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new object redraws all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local id 0 is registered; returning true tells the base class that a rebind
                // is needed.
                return onChangeAudioList((la.xinghui.hailuo.entity.ui.home.AudioListView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a notification to a bit: fieldId 30 sets 0x2, which only the title-colour mask 0xb
     * reacts to, and fieldId 29 sets 0x4, which only the progress mask 0xd reacts to. Any other id
     * returns false and schedules nothing.
     */
    private boolean onChangeAudioList(la.xinghui.hailuo.entity.ui.home.AudioListView AudioListView, int fieldId) {
        // 0: whole object, 30: play progress, 29: play state
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a notification that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioListView audioListView = mAudioListView;
        java.lang.String audio2Author = null;
        boolean audio2TypeIsOne = false;
        boolean audio2AuthorIsEmpty = false;
        java.lang.String audio2CreatedText = null;
        java.lang.String durationText = null;
        int titleTextColor = 0;
        java.lang.String audioListViewPlayProgress = null;
        int playProgressVisibility = 0;
        java.lang.String audio2Title = null;

        // 0xf covers all four input bits; a pass with none of them touches no view.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb (0x1, 0x2, 0x8) gates reading audio2 and playState, which the title colour
            // needs.
            if ((dirtyFlags & 0xbL) != 0) {
                AudioView audio2 = null;
                int audioListViewPlayState = 0;
                if (audioListView != null) {
                    // read AudioListView.audio2
                    audio2 = audioListView.audio2;
                    // read AudioListView.playState
                    audioListViewPlayState = audioListView.getPlayState();
                }
                // 0x9 means a new object or a full invalidate, and only then are the audio2 texts
                // recomputed. With a null audio2 the defaults give type 0, an empty author, a date
                // formatted from 0 and a duration of 0 seconds.
                if ((dirtyFlags & 0x9L) != 0) {
                    int audio2Type = 0;
                    YJFile audio2Audio = null;
                    long audio2Created = 0L;
                    if (audio2 != null) {
                        audio2Title = audio2.buildTitle();
                        audio2Type = audio2.type;
                        audio2Audio = audio2.audio;
                        audio2Author = audio2.author;
                        audio2Created = audio2.created;
                    }
                    audio2TypeIsOne = audio2Type == 1;
                    audio2AuthorIsEmpty = TextUtils.isEmpty(audio2Author);
                    audio2CreatedText = DateUtils.formatChapterDate(audio2Created);
                    if ((dirtyFlags & 0x9L) != 0) {
                        if (audio2TypeIsOne) {
                                // Bit 0x800 records type 1 in this local copy; the
                                // author-visibility step below reads it.
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if ((dirtyFlags & 0x9L) != 0) {
                        if (audio2AuthorIsEmpty) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    durationText = DateUtils.getDurationStr(audio2Audio != null ? audio2Audio.getSecDuration() : 0L);
                }
                // The colour is chosen from the audio's id together with the play state; a null
                // audio2 passes a null id.
                titleTextColor = BindingAdapters.getPlayStateColor(audio2 != null ? audio2.audioId : null, audioListViewPlayState);
            }
            // 0xd (0x1, 0x4, 0x8) gates reading and showing the play progress.
            if ((dirtyFlags & 0xdL) != 0) {
                if (audioListView != null) {
                    // read AudioListView.playProgress
                    audioListViewPlayProgress = audioListView.getPlayProgress();
                }
                boolean playProgressIsEmpty = TextUtils.isEmpty(audioListViewPlayProgress);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (playProgressIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read playProgress empty ? View.GONE : View.VISIBLE
                playProgressVisibility = playProgressIsEmpty ? 8 : 0;
            }
        }

        java.lang.String authorText = null;
        if ((dirtyFlags & 0x9L) != 0) {
            // An empty author is shown as "" rather than null.
            authorText = audio2AuthorIsEmpty ? "" : audio2Author;
        }
        boolean authorVisible = false;
        // Example: type 1 with author "A" sets 0x800, so authorVisible becomes true and the view
        // gets 0 (VISIBLE); type 2 never sets 0x800, and the step below forces false, giving 8
        // (GONE).
        if ((dirtyFlags & 0x800L) != 0) {
            authorVisible = !audio2AuthorIsEmpty;
        }
        int authorVisibility = 0;
        if ((dirtyFlags & 0x9L) != 0) {
            // the author is only shown for type 1 with a non-empty author
            if (!audio2TypeIsOne) {
                authorVisible = false;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (authorVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            authorVisibility = authorVisible ? 0 : 8;
        }

        // Each group of views is written only when its own mask hits; for example, a pass with
        // only 0x4 changes just progressTv.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.authorTv, authorText);
            this.authorTv.setVisibility(authorVisibility);
            TextViewBindingAdapter.setText(this.dateTv, audio2CreatedText);
            TextViewBindingAdapter.setText(this.durationTv, durationText);
            TextViewBindingAdapter.setText(this.titleTv, audio2Title);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.progressTv, audioListViewPlayProgress);
            this.progressTv.setVisibility(playProgressVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A pass with both 0x9 and 0xb set gives titleTv a new text and a new colour together.
            this.titleTv.setTextColor(titleTextColor);
        }
    }
}
