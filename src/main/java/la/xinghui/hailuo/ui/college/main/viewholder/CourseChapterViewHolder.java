/*
 * Binds one chapter-level row of the course tree, which may be a video lesson, an exam, a rating
 * entry or any other item, and picks the layout from the chapter's type code. bind first drops any
 * download-status subscription left from the row's earlier use, then passes the value to one of
 * four binders. Each binder sets the visibility of the widgets it touches, fills in text and
 * colour, and installs the row's click action. Published rows open the item's action URL or the
 * video player, while unpublished ones are greyed and get a do-nothing listener. Published video
 * rows also subscribe to download status and refresh their download label as events arrive.
 */
package la.xinghui.hailuo.ui.college.main.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.filedownload.entity.DownloadEntity;
import la.xinghui.hailuo.ui.college.video.CollegeVideoPlayerActivity;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeNode;
import la.xinghui.hailuo.ui.view.tree.TreeAdapter;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.hailuo.util.DownloadHelper;

public class CourseChapterViewHolder extends TreeItemHolder<CourseChapterView> {
    /**
     * May be null; onExamClick checks it before calling.
     */
    private ExamClickListener examClickListener;

    /**
     * Notified once per exam tap, after the exam's action URL has been sent.
     */
    public interface ExamClickListener{
        void onExamAction();
    }

    private ImageView iconView;
    private TextView titleView;
    private TextView statusView;
    private ImageView downloadIcon;
    private TextView downloadStatusView;
    private TextView contentView;
    private TextView commonStatusView;
    private RoundTextView rateButton;
    private ImageView goToIcon;
    private Group videoGroup;
    private Group commonGroup;
    private RoundTextView otherContentView;

    /**
     * Subscription to the download status of the bound video, set only by published video rows.
     * bind disposes it before rebinding, so a recycled holder stops getting events for its old
     * video.
     */
    private Disposable loadDisposable;

    public CourseChapterViewHolder(String type, TreeAdapter adapter, View itemView, ExamClickListener examClickListener) {
        super(adapter, itemView);
        iconView = itemView.findViewById(R.id.course_chapter_icon);
        titleView = itemView.findViewById(R.id.course_chapter_tv);
        statusView = itemView.findViewById(R.id.course_chapter_status_tv);
        downloadIcon = itemView.findViewById(R.id.download_icon);
        downloadStatusView = itemView.findViewById(R.id.download_status_tv);
        contentView = itemView.findViewById(R.id.common_content_tv);
        commonStatusView = itemView.findViewById(R.id.common_status_tv);
        rateButton = itemView.findViewById(R.id.c_rate_btn);
        goToIcon = itemView.findViewById(R.id.go_to_icon);
        videoGroup = itemView.findViewById(R.id.video_group);
        commonGroup = itemView.findViewById(R.id.common_group);
        otherContentView = itemView.findViewById(R.id.other_content_tv);
        this.examClickListener = examClickListener;
    }

    /**
     * Casts the holder's context to Activity, so a tap throws ClassCastException unless the
     * context is an Activity.
     */
    private void onDownloadClick(CourseChapterView courseChapter,View v){
        DownloadHelper.downloadVideo((Activity)context,courseChapter.video.video,courseChapter.video.video.type);
    }

    /**
     * The same views serve every row kind, so this binder sets each widget's visibility itself.
     * Only the common group stays shown, and the leading icon is INVISIBLE rather than GONE so it
     * still takes up its space in the layout.
     */
    private void bindExam(CourseChapterView courseChapter){
        downloadIcon.setVisibility(View.GONE);
        downloadStatusView.setVisibility(View.GONE);

        iconView.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        otherContentView.setVisibility(View.GONE);
        commonGroup.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.GONE);
        goToIcon.setVisibility(View.GONE);

        contentView.setText(withExamIcon(courseChapter.exam.title));
        // The dimension is already in pixels, so the size is given in PX to avoid scaling it
        // twice. Exam rows use the 28pt size and rate rows 32pt, each set by its own binder
        // because the view is shared.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_28pt));
        // A taken exam shows the passed icon with green "exam taken" text. Otherwise the icon is
        // cleared and the text reads "not taken" in Y2.
        if(courseChapter.exam.isJoin){
            commonStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_college_lesson_passed,0,0,0);
            commonStatusView.setText("已考试");
            commonStatusView.setTextColor(Color.parseColor("#1CCDA6"));
        }else {
            commonStatusView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            commonStatusView.setText("未考试");
            commonStatusView.setTextColor(context.getResources().getColor(R.color.Y2));
        }
        // Bold is turned off here because bindRate turns it on for rated rows, and the paint stays
        // with the recycled view.
        commonStatusView.getPaint().setFakeBoldText(false);
        if(courseChapter.published){
            contentView.setTextColor(context.getResources().getColor(R.color.Y3));
            itemView.setOnClickListener(view -> onExamClick(courseChapter,view));
        }else {
            contentView.setTextColor(context.getResources().getColor(R.color.Y2));
            // An empty listener replaces the one from the previous binding, so tapping an
            // unpublished row does nothing instead of opening another row's target.
            itemView.setOnClickListener(view -> {});
        }
    }

    /**
     * Rows of any other type show only the rounded text view with the item's title, and published
     * ones open the item's action URL on tap.
     */
    private void bindOther(CourseChapterView courseChapter){
        downloadStatusView.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
        iconView.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        commonGroup.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        goToIcon.setVisibility(View.GONE);
        otherContentView.setVisibility(View.VISIBLE);

        otherContentView.setText(courseChapter.other.title);
        if(courseChapter.published) {
            otherContentView.setTextColor(context.getResources().getColor(R.color.Y3));
            itemView.setOnClickListener(view -> onOtherClick(courseChapter,view));
        }else {
            otherContentView.setTextColor(context.getResources().getColor(R.color.Y2));
            itemView.setOnClickListener(view -> {});
        }
    }

    /**
     * Rate rows show a grade icon before the title. A rated entry shows the bold "rated" status
     * and the forward arrow, and an unrated one shows the rate button instead.
     */
    private void bindRate(CourseChapterView courseChapter){
        downloadIcon.setVisibility(View.GONE);
        downloadStatusView.setVisibility(View.GONE);
        iconView.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        otherContentView.setVisibility(View.GONE);
        commonGroup.setVisibility(View.VISIBLE);

        contentView.setText(withGradeIcon(courseChapter.rate.title));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_32pt));
        if(courseChapter.rate.isRate){
            rateButton.setVisibility(View.GONE);
            goToIcon.setVisibility(View.VISIBLE);
            commonStatusView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            // The status view is shown here and hidden in the else branch, overriding the default
            // that bind set.
            commonStatusView.setVisibility(View.VISIBLE);
            commonStatusView.setText("已评分");
            commonStatusView.setTextColor(context.getResources().getColor(R.color.Y7));
            commonStatusView.getPaint().setFakeBoldText(true);
        }else {
            goToIcon.setVisibility(View.GONE);
            commonStatusView.setVisibility(View.GONE);
            rateButton.setVisibility(View.VISIBLE);
        }
        if(courseChapter.published){
            contentView.setTextColor(context.getResources().getColor(R.color.Y3));
            itemView.setOnClickListener(view -> onRateClick(courseChapter,view));
        }else {
            contentView.setTextColor(context.getResources().getColor(R.color.Y2));
            itemView.setOnClickListener(view -> {});
        }
    }

    /**
     * Video rows use the title, progress status and play icon. On published rows
     * downloadStatusView is left for onDownloadProgress to set.
     */
    private void bindVideo(CourseChapterView courseChapter){
        iconView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        videoGroup.setVisibility(View.VISIBLE);
        commonGroup.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        otherContentView.setVisibility(View.GONE);

        titleView.setText(courseChapter.video.title);
        // rate is a percentage. 0 shows "not started", any other value below 100 shows the
        // formatted progress string with "%" appended (45 gives the resource text for 45 followed
        // by %), and 100 or more shows "finished".
        if(courseChapter.video.rate==0){
            statusView.setText("未开始");
        }else if(courseChapter.video.rate<100){
            statusView.setText(context.getResources().getString(R.string.studyed_rate_txt,courseChapter.video.rate)+"%");
        }else {
            statusView.setText("已学完");
        }
        if(courseChapter.published){
            iconView.setImageResource(R.drawable.icon_college_lesson_play);
            titleView.setTextColor(context.getResources().getColor(R.color.Y3));
            itemView.setOnClickListener(view -> onVideoClick(courseChapter,view));
            downloadIcon.setVisibility(View.VISIBLE);
            // Subscribes to status events for this video's id through a download manager obtained
            // from the context. The disposable is kept so the next bind can cancel it.
            loadDisposable = DownloadHelper.createDownloadManager(context).observeDownloadStatus(courseChapter.video.video.videoId).subscribe(flag -> onDownloadProgress(courseChapter,flag));
            downloadIcon.setOnClickListener(view -> onDownloadClick(courseChapter,view));
        }else {
            // No subscription is made here, since any earlier one was already disposed in bind.
            downloadStatusView.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.icon_college_lesson_play_y2);
            titleView.setTextColor(context.getResources().getColor(R.color.Y2));
            itemView.setOnClickListener(view -> {});
        }
    }

    private CharSequence withExamIcon(String text){
        // The three leading spaces make room for the icon. The image span covers only index 0, and
        // the other two spaces separate the icon from the title, so "Final" becomes "   Final"
        // with its first space drawn as the icon.
        SpannableStringBuilder builder = new SpannableStringBuilder("   "+text);
        CachedImageSpan span = new CachedImageSpan(context,R.drawable.icon_college_lesson_examine);
        builder.setSpan(span,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private CharSequence withGradeIcon(String text){
        // Same layout as withExamIcon, with the grade drawable in place of the exam one.
        SpannableStringBuilder builder = new SpannableStringBuilder("   "+text);
        CachedImageSpan span = new CachedImageSpan(context,R.drawable.icon_college_grade);
        builder.setSpan(span,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void onExamClick(CourseChapterView courseChapter,View v){
        // The URL intent is sent first, and the optional listener is told afterwards.
        SysUtils.sendUrlIntent(context,courseChapter.exam.action);
        if(examClickListener!=null){
            examClickListener.onExamAction();
        }
    }

    private void onOtherClick(CourseChapterView courseChapter,View v){
        SysUtils.sendUrlIntent(context,courseChapter.other.action);
    }

    private void onRateClick(CourseChapterView courseChapter,View v){
        SysUtils.sendUrlIntent(context,courseChapter.rate.action);
    }

    private void onVideoClick(CourseChapterView courseChapter,View v){
        // Opens the player on this chapter with the play list the chapter generates.
        CollegeVideoPlayerActivity.start(context,courseChapter.chapterId,courseChapter.generatePlayList());
    }

    /**
     * Receives each status event from the subscription made in bindVideo.
     */
    private void onDownloadProgress(CourseChapterView courseChapter, DownloadEntity entity) throws Exception {
        // Ignore events for a video other than the one this holder currently shows
        if(!courseChapter.isValidVideo() || !courseChapter.video.video.videoId.equals(entity.getKey())) return;
        // Stays empty when the event has no record, so the binding adapter is always given a
        // non-null path.
        String filePath = "";
        if(entity.getRecord()!=null){
            filePath = entity.getRecord().getFilePath();
        }
        // BindingAdapters turns the flag, path and status into the label, and the download icon's
        // visibility comes from the flag alone.
        BindingAdapters.bindDownloadFlag(downloadStatusView,entity.getFlag(),filePath,entity.getStatus());
        downloadIcon.setVisibility(BindingAdapters.getVisibilityForFlag(entity.getFlag()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void bind(TreeNode<CourseChapterView> t) {
        // Disposing first means events for the previous node's video cannot update this row after
        // it is rebound.
        if(loadDisposable!=null && !loadDisposable.isDisposed()){
            loadDisposable.dispose();
        }
        CourseChapterView courseChapter = t.value;
        // Type 1 is video, 2 exam and 4 rate. Every other value, including unknown ones, falls
        // through to bindOther.
        // The status shows on exam rows; bindRate shows it again on rated ones.
        commonStatusView.setVisibility(courseChapter.type == 2 ? View.VISIBLE : View.GONE);
        if(courseChapter.type == 1){
            bindVideo(courseChapter);
        }else if(courseChapter.type == 2){
            bindExam(courseChapter);
        }else if(courseChapter.type == 4){
            bindRate(courseChapter);
        }else {
            bindOther(courseChapter);
        }
    }


    @Override
    protected View getContentView() {
        return itemView;
    }
}
