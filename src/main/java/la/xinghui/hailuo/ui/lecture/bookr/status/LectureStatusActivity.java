/*
 * Shows a status screen for a lecture room, with its poster, name and start time, plus an "ended"
 * title and a description for two specific room actions. launch stores an EnterRoomResponse in the
 * intent under "ROOM_STATUS_KEY". onCreate binds the views, reads that response back and fills the
 * views only when it is present.
 */
package la.xinghui.hailuo.ui.lecture.bookr.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureStatusActivity extends BaseActivity {
    /**
     * The response is read back with getParcelableExtra, so it must be Parcelable, and the key
     * here must match the one used in loadRoomInfoFromIntent.
     */
    public static void launch(Context context, EnterRoomResponse roomStatus) {
        Intent intent = new Intent(context, LectureStatusActivity.class);
        intent.putExtra("ROOM_STATUS_KEY", roomStatus);
        context.startActivity(intent);
    }

    private EnterRoomResponse roomInfo;

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.lecture_poster_img)
    SimpleDraweeView lecturePosterImg;
    @BindView(R.id.lecture_title_tv)
    TextView lectureTitleTv;
    @BindView(R.id.lecture_start_tv)
    TextView lectureStartTv;

    private void loadRoomInfoFromIntent() {
        // Returns null when the activity was started without this extra, which onCreate checks
        // before filling views.
        roomInfo = getIntent().getParcelableExtra("ROOM_STATUS_KEY");
    }

    private void showRoomInfo() {
        lecturePosterImg.setImageURI(roomInfo.poster);
        lectureTitleTv.setText(roomInfo.name);
        lectureStartTv.setText("开课时间：" + DateUtils.getDateAndMinute(roomInfo.start));
        // The title defaults to the ended text, but the final else sets it to null, so both title
        // and description are hidden for any action other than EnterNoPlayback or
        // EnterPlaybacking. For example, EnterPlaybacking shows the title together with the
        // playback-in-progress description.
        String status = "课堂已结束";
        String description = null;
        if (roomInfo.action == EnterRoomResponse.Action.EnterNoPlayback) {
            status = "课堂已结束";
            description =  "本课堂未提供回放";
        } else if (roomInfo.action == EnterRoomResponse.Action.EnterPlaybacking) {
            status = "课堂已结束";
            description =  "请稍候，课堂回放正在生成中";
        } else {
            status = null;
        }
        // TextUtils.isEmpty treats null and "" alike, so either value makes its view GONE rather
        // than showing an empty line.
        boolean statusVisible = !TextUtils.isEmpty(status);
        boolean descVisible = !TextUtils.isEmpty(description);
        if (statusVisible) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(status);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (descVisible) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(description);
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_status);
        // Binding must come before showRoomInfo, since the view fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        loadRoomInfoFromIntent();
        headerLayout.init();
        // Without a room response, only the header is initialised, and the remaining views keep
        // their layout defaults.
        if (roomInfo != null) {
            showRoomInfo();
        }
    }
}
