/*
 * Fills each grid item for an RtcUser with an avatar, a name label and a speaking icon. The label
 * is chosen in order: self, then the featured speaker by asking callManager, then the user's name,
 * or empty text when there is none. When the user has an audio track, a volume callback is bound
 * so the icon shows while a positive level is reported for that user.
 */
package la.xinghui.hailuo.ui.rtc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.rtc.model.RtcUser;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.GroupViewHolder;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.common.ViewGroupAdapter;
import la.xinghui.hailuo.util.HailuoUtils;

public class RtcUserAdapter extends ViewGroupAdapter<RtcUser> {

  private RtcCallManager callManager;

  public RtcUserAdapter(Context context, RtcCallManager callManager, List<RtcUser> users) {
    super(context, users, R.layout.rtc_user_item);

    this.callManager = callManager;
  }

  @Override
  public void bindView(ViewGroup parent, GroupViewHolder viewHolder, RtcUser item, int position) {
    SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.getView(R.id.rtc_user_avatar);
    imageView.setImageURI(item.getAvatar());

    if (HailuoUtils.isSelf(context, item.getUserId()))
      viewHolder.setText(R.id.rtc_user_name, "自己");
    else if (callManager.isSpeaker(item.getUserId()))
      viewHolder.setText(R.id.rtc_user_name, "嘉宾");
    else if (item.getUserName() == null)
      viewHolder.setText(R.id.rtc_user_name, "");
    else viewHolder.setText(R.id.rtc_user_name, item.getUserName());

    ImageView volumeIcon = (ImageView) viewHolder.getView(R.id.rtc_volume_icon);
    // Starts hidden on each bind; only the volume callback can make it visible.
    volumeIcon.setVisibility(View.INVISIBLE);
    if (item.getAudioTrack() != null && item.getAudioTrack().getTrackInfo() != null) {
      callManager.bindVolumeCallback(item.getAudioTrack().getTrackInfo(), (String userId, long volume) -> {
        // Reports for other users are ignored. Levels arrive as 0 or 1, so 1 shows the icon and 0
        // hides it.
        if (userId.equals(item.getUserId())) {
          if (volume > 0)
            volumeIcon.setVisibility(View.VISIBLE);
          else
            volumeIcon.setVisibility(View.INVISIBLE);
        }
      });
    }
  }
}
