/*
 * Shows the teachers of one lecture, picked by the LECTURE_ID intent extra, in a pull-to-refresh
 * list, and lets the user invite, confirm or remove teachers. onCreate binds the views and reads
 * the id, then initViews builds the adapters and calls onRetry, which shows Loading and calls
 * loadTeachers; onResume and pull-to-refresh also call loadTeachers. Tapping a row opens an action
 * sheet chosen by the member's role, then a confirm dialog, then a cancelTeacher or setToTeacher
 * request. That request's callback edits teacherAdapter in place. The invite button stays hidden
 * until a load succeeds, then opens a share-or-add menu built from the latest response.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.alive.GetTeachersResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrRefreshHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RtcInviteTeacherActivity extends BaseActivity {
    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.invite_btn)
    RoundTextView inviteBtn;

    private ALectureApiModel lectureApi;
    private String lectureId;
    private RecyclerAdapterWithHF headerAdapter;
    /**
     * Footer view, inflated once on the first non-empty load and reused afterwards.
     */
    private View treasuryView;

    /**
     * Package-private so CancelTeacherCallback and SetTeacherCallback can remove or replace rows
     * after their requests succeed.
     */
    InviteTeacherItemAdapter teacherAdapter;

    /**
     * Created lazily and shared by every list, cancel and set call, so the skipCount reset in
     * loadTeachers applies to this same instance.
     */
    private ALectureApiModel getLectureApi() {
        if (lectureApi == null) {
            lectureApi = new ALectureApiModel(activityContext);
        }
        return lectureApi;
    }

    /**
     * Inflates the footer and wires its clickable area to openTreasuryLink only the first time;
     * addFooter itself is called on each successful non-empty load.
     */
    private void addTreasuryView() {
        if (treasuryView == null) {
            treasuryView = LayoutInflater.from(activityContext).inflate(R.layout.invite_teacher_treasury_view, null);
            treasuryView.findViewById(R.id.treasury_click_view).setOnClickListener(this::openTreasuryLink);
        }
        headerAdapter.addFooter(treasuryView);
    }

    private void showRemoveTeacherDialog(RTCMemberView member, int position) {
        NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activityContext, "删除讲师", "确定要删除该讲师？删除后其无法上传课件以及管理已上传的课件。");
        normalDialog.setOnBtnClickL(
                () -> onDeleteDialogCancel(normalDialog),
                () -> removeTeacher(normalDialog, member, position));
    }

    private void closeWithAnimation() {
        // overridePendingTransition right after finish gives no enter animation and
        // slide_out_bottom for the exit.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Hosts get no menu. A teacher gets a single delete entry and a pre-teacher a single confirm
     * entry; anyone else gets no items, so no sheet is shown. The tapped position travels with the
     * member into the dialogs.
     */
    private void showTeacherMenu(int position) {
        RTCMemberView member = teacherAdapter.getItem(position);
        if (member.isHost()) {
            return;
        }
        List<BookrActionSheetDialog.ActionItem> items = new ArrayList<>();
        if (member.isTeacher()) {
            items.add(new BookrActionSheetDialog.ActionItem("删除讲师"));
        } else if (member.isPreTeacher()) {
            items.add(new BookrActionSheetDialog.ActionItem("讲师确认"));
        }
        if (!items.isEmpty()) {
            BookrActionSheetDialog dialog = new BookrActionSheetDialog(activityContext);
            dialog.setItems(items);
            dialog.setOnItemClickListener((item, idx) -> onTeacherMenuSelected(member, position, dialog, item, idx));
            dialog.show();
        }
    }

    private void initViews() {
        navBackBtn.setOnClickListener(this::onNavBackClick);
        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // Row spacing: adapter position 0 gets 25dp above it and every later position, the footer
        // included, gets 10dp, with 15dp on both sides.
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                final int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = PixelUtils.dp2px(25.0f);
                } else {
                    outRect.top = PixelUtils.dp2px(10.0f);
                }
                outRect.left = PixelUtils.dp2px(15.0f);
                outRect.right = PixelUtils.dp2px(15.0f);
            }
        });
        teacherAdapter = new InviteTeacherItemAdapter(activityContext, new ArrayList<>());
        teacherAdapter.setOnItemClickListener(this::onItemClick);
        // The RecyclerView sees this wrapper rather than teacherAdapter, so footers can be
        // appended after the teacher rows.
        headerAdapter = new RecyclerAdapterWithHF(teacherAdapter);
        dataRv.setAdapter(headerAdapter);
        loadingLayout.setOnReloadListener(this::onReloadClick);
        // Pull-to-refresh calls loadTeachers directly and leaves the loading layout's status as it
        // is.
        ptrFrameLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTeachers();
            }
        });
        // First load, which shows the Loading state before fetching.
        onRetry();
    }

    private void readLectureId() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
    }

    private void openTreasuryLink(View view) {
        String url = AppConstants.WebUrls.introQaUrl;
        // Fills the URL template's format placeholder with 4 before opening it through SysUtils.
        url = String.format(url, 4);
        SysUtils.sendUrlIntent(activityContext, url);
    }

    private void onDeleteDialogCancel(NormalDialog normalDialog) {
        normalDialog.superDismiss();
        finish();
    }

    private void removeTeacher(NormalDialog normalDialog, RTCMemberView member, int position) {
        normalDialog.superDismiss();
        // The row is removed only after the server replies with success, inside
        // CancelTeacherCallback, using this position.
        getLectureApi().cancelTeacher(lectureId, member.userId, new CancelTeacherCallback(this, position));
    }


    private void onTeacherMenuSelected(RTCMemberView member, int position, BookrActionSheetDialog actionSheetDialog, BookrActionSheetDialog.ActionItem item, int index) {
        // Both role menus hold a single entry, so index 0 is the only choice; the role is checked
        // again to pick the delete or the confirm dialog.
        if (index == 0) {
            if (member.isTeacher()) {
                showRemoveTeacherDialog(member, position);
            } else if (member.isPreTeacher()) {
                showSetTeacherDialog(member, position);
            }
            actionSheetDialog.dismiss();
        }
    }

    private void onNavBackClick(View view) {
        closeWithAnimation();
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        showTeacherMenu(position);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    @Override
    protected void initStatusBar() {
        setStatusBarDark(false);
    }

    @Override
    protected void onRetry() {
        // Reached from initViews and from the error view's reload button; the Loading status set
        // here is what loadFailed checks before it shows Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadTeachers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.Y15));
        setContentView(R.layout.activity_invite_teachers);
        // Fills the @BindView fields, so every view access below depends on this call.
        ButterKnife.bind(this);
        readLectureId();
        // Hidden until a list load succeeds and gives the button its click handler.
        inviteBtn.setVisibility(View.GONE);
        // Without a lecture id, no adapters or handlers are set up and nothing is loaded from
        // here.
        if (lectureId != null) {
            initViews();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the activity closes with the same slide-out animation as the nav
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the activity comes to the foreground; on first start this
        // runs in addition to the load from onCreate.
        loadTeachers();
    }

    private void onSetTeacherDialogCancel(NormalDialog normalDialog) {
        normalDialog.superDismiss();
        finish();
    }

    private void setTeacherRole(NormalDialog normalDialog, RTCMemberView member, int position) {
        normalDialog.superDismiss();
        // The role change is applied to the row by SetTeacherCallback only after the request
        // succeeds.
        getLectureApi().setToTeacher(lectureId, member.userId, new SetTeacherCallback(this, member, position));
    }

    /**
     * Index 0 opens a share board from the response's share config, and index 1 opens
     * SetTeacherActivity for this lecture; the sheet is dismissed for any index.
     */
    private void onInviteMenuSelected(GetTeachersResponse respBlock, BookrActionSheetDialog dialog, BookrActionSheetDialog.ActionItem actionItem, int index) {
        if (index == 0) {
            CustomShareBoard shareBoard = new CustomShareBoard(this, respBlock.shareConfigView);
            shareBoard.show();
        } else if (index == 1) {
            SetTeacherActivity.launch(activityContext, lectureId);
        }
        dialog.dismiss();
    }

    private void loadTeachers() {
        // Resets skipCount on the shared api model before every list request.
        getLectureApi().skipCount = 0;
        getLectureApi().listTeachers(lectureId, new RequestInf<GetTeachersResponse>() {
            @Override
            public void addDispose(Disposable d) {
                // Registers the request with the activity's disposables through addDisposable.
                addDisposable(d);
            }

            @Override
            public void loadSuccess(GetTeachersResponse respBlock) {
                ptrFrameLayout.refreshComplete();
                inviteBtn.setVisibility(View.VISIBLE);
                // An empty list only switches to the Empty state; teacherAdapter keeps whatever
                // data it already had.
                if (respBlock.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    teacherAdapter.setData(respBlock.list);
                    addTreasuryView();
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
                // Rebound on every success, so the invite menu always uses the latest response's
                // share config.
                inviteBtn.setOnClickListener(v -> onInviteClick(respBlock, v));
            }

            private void onInviteClick(GetTeachersResponse respBlock, View v) {
                showInviteMenu(respBlock);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrameLayout.refreshComplete();
                // only a failed initial load switches to the error state
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void showSetTeacherDialog(RTCMemberView member, int position) {
        NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activityContext, "讲师确认", "确认将其设置为讲师？讲师可上传和管理课件，并在直播时，被设置为主讲人。");
        normalDialog.setOnBtnClickL(
                () -> onSetTeacherDialogCancel(normalDialog),
                () -> setTeacherRole(normalDialog, member, position));
    }

    /**
     * Entry order must match the indices handled in onInviteMenuSelected: 0 is the share invite
     * and 1 adds from enrolled users.
     */
    private void showInviteMenu(GetTeachersResponse respBlock) {
        List<BookrActionSheetDialog.ActionItem> items = new ArrayList<>();
        items.add(new BookrActionSheetDialog.ActionItem("微信邀请"));
        items.add(new BookrActionSheetDialog.ActionItem("从已报名用户中添加"));
        BookrActionSheetDialog dialog = new BookrActionSheetDialog(activityContext);
        dialog.setItems(items);
        dialog.setOnItemClickListener((item, idx) -> onInviteMenuSelected(respBlock, dialog, item, idx));
        dialog.show();
    }
}
