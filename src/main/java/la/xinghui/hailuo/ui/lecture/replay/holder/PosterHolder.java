/*
 * Binds a single poster image from a YJFile into the lecture_playback_poster view.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.YJFile;

public class PosterHolder extends BaseItemHolder<YJFile> {

    public PosterHolder(Context context) {
        super(context, R.layout.lecture_playback_poster_item);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull YJFile posters) {
        SimpleDraweeView posterView = holder.retrieveView(R.id.lecture_playback_poster);
        // YJFile.getUrl turns the file into the URL loaded into the drawee view.
        posterView.setImageURI(YJFile.getUrl(posters));
    }
}
