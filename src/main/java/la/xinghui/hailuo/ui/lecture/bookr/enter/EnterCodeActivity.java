/*
 * Lets the user open a lecture in one of two ways: by typing a room code, or by tapping one of the
 * recent lectures listed below the input. onCreate binds the views and calls initViews. initViews
 * ties the code field to the enter button's enabled state, sets up the recent list and starts
 * loading it. onResume loads the list again, so it refreshes each time the screen comes back to
 * the foreground. Both ways in end alike: a request through the shared BookrApiModel returns an
 * EnterRoomResponse, which goes to EnterInfoActivity.start. The loading indicator is hidden on
 * success and on failure, and a failure shows nothing more here.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.ui.lecture.LectureRecordView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.BookrLectureItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EnterCodeActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    @BindView(R.id.enter_code_tv)
    EditText enterCodeTv;


    @BindView(R.id.enter_btn)
    RoundTextView enterBtn;
    @BindView(R.id.group_title_tv)
    TextView groupTitleTv;
    @BindView(R.id.group_icon)
    ImageView groupIcon;
    @BindView(R.id.forword_action)
    TextView forwordAction;
    @BindView(R.id.re_group)
    RelativeLayout reGroup;
    @BindView(R.id.recent_view_rv)
    RecyclerView recentViewRv;

    /**
     * Starts empty in initViews; loadRecentLectures replaces its rows, and onItemClick reads a row
     * back from it by position.
     */
    private BookrLectureItemAdapter adapter;


    /**
     * Created on first use by getApiModel and reused by every request on this screen, so fields
     * set on it, such as skipCount, carry over from one call to the next.
     */
    private BookrApiModel apiModel;

    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    /**
     * Sends the field's text exactly as typed, with no trimming. The click can only reach here
     * when the text is six characters long, because a disabled button does not fire its click
     * listener.
     */
    private void enterRoom() {
        showProgressDialogDefault();
        getApiModel().enterRoom(enterCodeTv.getText().toString(), new RequestInf<EnterRoomResponse>() {
            @Override
            public void loadSuccess(EnterRoomResponse data) {
                hideLoading();
                startEnterInfo(data);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideLoading();
            }
        });
    }

    private void startEnterInfo(EnterRoomResponse data) {
        EnterInfoActivity.start(activityContext, data);
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("");
        headerLayout.hideDivider();
        // The recent group stays hidden until loadRecentLectures returns a non-empty list; tapping
        // the group opens ViewLecturesListActivity.
        reGroup.setVisibility(View.GONE);
        reGroup.setOnClickListener(this::openLectureList);

        recentViewRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .colorResId(R.color.app_line_color)
                .sizeResId(R.dimen.divider_line_height)
                .build());
        recentViewRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter begins with an empty list so the RecyclerView can be attached before any
        // data arrives.
        adapter = new BookrLectureItemAdapter(activityContext, new ArrayList<LectureRecordView>());
        recentViewRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);


        // Starts disabled. RxTextView.textChanges also emits the field's current text as soon as
        // it is subscribed, so the state is recomputed at once from whatever the field holds.
        setButtonEnabled(enterBtn, false);
        // the enter button is enabled only for a six-character code
        RxTextView.textChanges(enterCodeTv)
                .map(this::isCodeLengthValid)
                .subscribe(this::updateEnterButton);
        enterBtn.setOnClickListener(this::onEnterClick);

        loadRecentLectures();
    }

    private void openLectureList(View view) {
        Intent intent = new Intent(activityContext, ViewLecturesListActivity.class);
        startActivity(intent);
    }

    /**
     * The adapter parameter hides the field of the same name, so the row is read through
     * this.adapter; i is the clicked position.
     */
    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int i) {
        enterLecture(this.adapter.getItem(i));
    }

    /**
     * Ignores its argument and reads the field's current length instead. The throws clauses here
     * and below match the RxJava Function and Consumer interfaces these method references
     * implement. For "12345" the length is 5 and the result is false; for "123456" it is 6 and
     * true. Spaces count as characters.
     */
    private Boolean isCodeLengthValid(CharSequence content) throws Exception {
        return enterCodeTv.getText().length() == 6;
    }

    private void updateEnterButton(Boolean isValid) throws Exception {
        setButtonEnabled(enterBtn, isValid);
    }

    private void onEnterClick(View view) {
        enterRoom();
    }


    private void loadRecentLectures() {
        // Reset to 0 before every listing, because the model instance is shared and would
        // otherwise keep the value left by an earlier request.
        getApiModel().skipCount = 0;
        getApiModel().listViewLectures(3, new RequestInf<PageResponse<LectureRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureRecordView> data) {
                // An empty result hides the group; otherwise the group is shown and the adapter's
                // rows are replaced. A failed request leaves the group as it was.
                if (data.list.isEmpty()) {
                    reGroup.setVisibility(View.GONE);
                } else {
                    reGroup.setVisibility(View.VISIBLE);
                    adapter.setData(data.list);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
            }
        });
    }

    /**
     * Fetches the current status of a tapped recent lecture by its lectureId and opens the info
     * screen with the result, the same screen the typed-code path reaches.
     */
    private void enterLecture(LectureRecordView lecture) {
        showProgress();
        getApiModel().getLectureStatus(lecture.lectureId, new RequestInf<EnterRoomResponse>() {
            @Override
            public void loadSuccess(EnterRoomResponse data) {
                hideLoading();
                EnterInfoActivity.start(activityContext, data);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideLoading();
            }
        });
    }

    /**
     * Switches the button between an active look (normal and pressed background colours, white
     * text) and a greyed look. setEnabled also decides whether the click listener can fire.
     */
    protected void setButtonEnabled(RoundTextView button, boolean enabled) {
        if (enabled) {
            button.setEnabled(true);
            button.setRv_backgroundColor(getResources().getColor(R.color.Y14));
            button.setRv_backgroundPressedColor(getResources().getColor(R.color.app_login_btn_pre));
            button.setTextColor(getResources().getColor(R.color.white));

        } else {
            button.setEnabled(false);
            button.setRv_backgroundColor(getResources().getColor(R.color.black2));
            button.setTextColor(getResources().getColor(R.color.Y2));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, since initViews uses the bound view fields.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecentLectures();
    }

}
