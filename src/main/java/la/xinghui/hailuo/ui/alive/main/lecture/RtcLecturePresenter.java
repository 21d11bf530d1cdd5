/*
 * Runs the live lecture screen: it loads the lecture detail, keeps it in detailResponse and
 * renders it into LectureAliveView through applyLectureDetail, which chooses the layout from the
 * lecture status and the room status. Incoming chat messages go through handleControlMessage,
 * handleLectureMessage and handleRtcMessage. These change the stored status, speaker role and
 * call-in state, then render again. Host actions such as start, pause, end and set speaker first
 * call the view's API model and then update the stored detail. Some of them also broadcast a
 * quit-RTC message. loadLectureDetail must succeed first: many methods read detailResponse without
 * a null check, and that call also registers the chat handler and joins the conversation.
 */
package la.xinghui.hailuo.ui.alive.main.lecture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.SingleConvMsgHandler;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.DefaultReqCallback;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetRecentPPTResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.service.LecturePlayBackService;
import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;
import la.xinghui.hailuo.ui.alive.dialog.BeSpeakerTipsDialog;
import la.xinghui.hailuo.ui.alive.dialog.BookrTipsDialog;
import la.xinghui.hailuo.ui.alive.dialog.RtcUserInfoDialog;
import la.xinghui.hailuo.ui.alive.dialog.SwitchSpeakerDialog;
import la.xinghui.hailuo.ui.alive.main.RtcUiHelper;
import la.xinghui.hailuo.ui.alive.main.view.LectureAliveView;
import la.xinghui.hailuo.ui.alive.questions.RtcLectureQuestionsActivity;
import la.xinghui.hailuo.ui.live.callback.LiveCallback;
import la.xinghui.hailuo.util.HailuoUtils;

import okhttp3.ResponseBody;

/**
 * Every UI effect goes through the single aliveView, and every request goes through its API model.
 * The request callbacks hand their Disposable back to the view, so the view owns their lifetime.
 */
public class RtcLecturePresenter extends InviteSoundPresenter{

    public boolean started = false;
    private LectureAliveView aliveView;
    /**
     * Null until loadLectureDetail succeeds, and replaced on each reload. isHost, isSpeaker,
     * isOnLiving and getPdfId treat null as "not loaded". getOwnerUserId, pauseWithStatus,
     * updateLectureStatus and bindPlaybackService dereference it directly.
     */
    public GetDetailResponse detailResponse;
    /**
     * Created and registered with ChatManager in setChatHandler; releaseChat unregisters it before
     * closing the chat client.
     */
    private SingleConvMsgHandler chatHandler;
    /**
     * Kept only so dismissHangUpDialog can close the confirm dialog later.
     */
    private NormalDialog hangUpDialog;

    /**
     * The current user's id in the RTC session, copied from the loaded detail; isRtcUserInSession
     * asks the streamer whether this id is present.
     */
    public int agoraId;
    /**
     * Assigned from the room's conversation id on every successful detail load.
     */
    public String conversationId;
    private BookrTipsDialog bookrTipsDialog;
    /**
     * True between onServiceConnected and either onServiceDisconnected or unbindPlaybackService;
     * bindPlaybackService does not bind a second time while it is true.
     */
    public boolean serviceBound;
    /**
     * The binder received on connection; unbindPlaybackService clears its listener before dropping
     * it.
     */
    private LecturePlayBackService.PlaybackBinder playbackBinder;
    //音频回放的service connection监听
    public ServiceConnection playbackConnection;
    /**
     * At most one invite dialog is referenced: handleInviteSpeaker closes a showing one before
     * creating the next.
     */
    private BeSpeakerTipsDialog beSpeakerDialog;
    private SwitchSpeakerDialog switchSpeakerDialog;
    /**
     * Sent to startLecture together with pendingPdfId. Both are cleared only after a successful
     * start, so a retry from the failure dialog sends the same courseware again.
     */
    public String pendingMaterialId;
    public String pendingPdfId;
    /**
     * Set when the replay video was playing as the app went to the background, so it can be
     * resumed when the screen comes back.
     */
    public boolean keepPlaybackFlag;

    public RtcLecturePresenter(LectureAliveView aliveView) {
        this.aliveView = aliveView;
    }

    /**
     * Only users already in the RTC session get the notice. Any earlier tips dialog is closed
     * first, so the field never loses track of a dialog that is still open.
     */
    private void showOngoingTips(){
        if(isRtcUserInSession()){
            dismissBookrTipsDialog();
            aliveView.hideControls();
            bookrTipsDialog = new BookrTipsDialog(aliveView.getContext(), aliveView.getContext().getResources().getString(R.string.living_ongoing_title_txt), aliveView.getContext().getResources().getString(R.string.living_ongoing_content_txt));
            bookrTipsDialog.setCanceledOnTouchOutside(true);
            bookrTipsDialog.setCancelable(true);
            bookrTipsDialog.setSureListener(this::onBookrTipsSure);
            bookrTipsDialog.show();
        }
    }

    /**
     * Clearing the reference after closing lets a later showOngoingTips start from an empty field.
     */
    private void dismissBookrTipsDialog() {
        if(bookrTipsDialog != null){
            bookrTipsDialog.superDismiss();
            bookrTipsDialog = null;
        }
    }

    /**
     * The lecture status is checked before the room status. Ready only updates the detail, and
     * ended shows the full detail. Otherwise the lecture is shown and the room status picks the
     * panel. For example, with room Ongoing, a host outside the RTC session gets showDetailInfo,
     * while a host in the session or any non-host gets showStats. A room status other than the
     * four handled here leaves only showLecture applied.
     */
    private void applyLectureDetail(GetDetailResponse detailResponse) {
        if(detailResponse.detail.isLectureReady()){
            aliveView.updateDetail(detailResponse);
            return;
        }

        if(detailResponse.detail.isLectureEnd()){
            aliveView.showDetail(detailResponse);
            return;
        }

        aliveView.showLecture(detailResponse.detail);

        LiveStatus roomState = detailResponse.room.status;
        if(roomState == LiveStatus.Ready){
            aliveView.showDetailTitle(detailResponse);
        }else if(roomState == LiveStatus.Ongoing){
            if(isHost() && !isRtcUserInSession()){
                aliveView.showDetailInfo(detailResponse);
            }else{
                aliveView.showStats(detailResponse);
            }
        }else if(roomState == LiveStatus.Pause){
            aliveView.showDetailInfo(detailResponse);
        }else if(roomState == LiveStatus.End){
            aliveView.showDetail(detailResponse);
        }
    }

    /**
     * The dialog receives the current list of user views, and whichever action it reports is
     * handled by onUserInfoAction.
     */
    private void showUserInfoDialog(RTCSimplyUserView user) {
        RtcUserInfoDialog dialog = new RtcUserInfoDialog(aliveView.getContext(), user, aliveView.getUserViews());
        dialog.setListener((actionType, inviteMsg) -> onUserInfoAction(dialog, user, actionType, inviteMsg));
        dialog.show();
    }

    /**
     * In backup mode the conversation is not joined and the online state is announced at once.
     * Otherwise the conversation is looked up by the view's id and joined with RetryWithDelay(3,
     * 3000), and the user is announced online only after a successful join. If ChatManager has no
     * such conversation, nothing is joined and no online message is sent.
     */
    @SuppressLint("CheckResult")
    private void joinConversation() {
        if(detailResponse.backup){
            sendUserOnlineState(AVIMRoomStateMessage.ConnectType.USER_ON_LINE);
        }else{
            AVIMConversation conversation = ChatManager.getInstance().getConversation(aliveView.getConversationId());
            if(conversation != null){
                LeanchatUtils.joinConversation(conversation)
                        .retryWhen(new RetryWithDelay(3, 3000))
                        .compose(RxUtils.io_main())
                        .subscribe(success -> onConversationJoined(success));
            }
        }
    }

    /**
     * Accepting makes the detail's own user the speaker, using the courseware and material named
     * in the invite.
     */
    private void onInviteSpeaker(AVIMControlMessage controlMessage) {
        String ownerUserId = getOwnerUserId();
        setSpeaker(ownerUserId, controlMessage.getPdfId(), controlMessage.getMaterialId());
    }

    /**
     * Wired to the dialog's switch button: the streamer declines the speaker role.
     */
    private void onBeSpeakerDeclined() {
        aliveView.getStreamer().declineSpeaker();
    }

    /**
     * The local camera preview was added to the dialog's container only when the line is active,
     * so only then are its views removed.
     */
    private void onBeSpeakerDismiss(DialogInterface dialog) {
        aliveView.hideControls();
        if(aliveView.isRtcLineActive()){
            beSpeakerDialog.getUserVideoView().videoContainer.removeAllViews();
        }
    }

    /**
     * Audio and camera permissions are requested with request code 101. The result can arrive
     * after the dialog has closed, so the preview is attached only if the dialog is still showing.
     */
    private void onBeSpeakerShow(DialogInterface dialog) {
        if(aliveView.isRtcLineActive()){
            PermissionHelper.requestPermissions((Activity) aliveView.getContext(), 101,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            if(beSpeakerDialog != null && beSpeakerDialog.isShowing()) {
                                beSpeakerDialog.getUserVideoView().setContainerVisible(true);
                                aliveView.getStreamer().setupLocalPreview(true, beSpeakerDialog.getUserVideoView().videoContainer, null);
                            }
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions) {
                            PermissionHelper.showPermissionDeniedDialog(aliveView.getContext());
                        }
                    });
        }
    }

    /**
     * A speaker resets RTC with false and any other user with true. A USER_QUIT_RTC message is
     * then broadcast with retry. Audio is switched back on only while the lecture is live, so the
     * user keeps listening.
     */
    private void onHangUpConfirmed(NormalDialog dialog) {
        dialog.superDismiss();
        aliveView.resetRtc(!isSpeaker());
        aliveView.getMessageAgent().sendMessageWithRetry(AVIMRtcInstantMessage.createRtcInstantMessage(aliveView.getLectureId(), AVIMRtcInstantMessage.ConnectType.USER_QUIT_RTC.value(), true, null, true), true, null);
        if(detailResponse.isOnLiving()){
            aliveView.setAudioEnabled(true);
        }
    }
    /**
     * A false result from the join leaves the user unannounced; no online message is sent.
     */
    private void onConversationJoined(Boolean success) throws Exception {
        if(success) {
            sendUserOnlineState(AVIMRoomStateMessage.ConnectType.USER_ON_LINE);
        }
    }

    /**
     * Bound to the second button of the create-success dialog: it closes the dialog and opens
     * courseware management.
     */
    private void onUploadLaterClicked(TipsDialog dialog) {
        dialog.superDismiss();
        openCoursewareManagement();
    }

    /**
     * Uses dismiss here, unlike dismissBookrTipsDialog, and then clears the reference.
     */
    private void onBookrTipsSure(){
        bookrTipsDialog.dismiss();
        bookrTipsDialog = null;
    }

    /**
     * The parameter here is the user the dialog was opened for. If that
     * user is the host, the speaker is set directly. Otherwise a control message asks the other
     * side, and its TUser carries userId in all three fields.
     */
    private void sendSpeakerInvite(RTCUserView user, String lectureId, String toUserId, String pdfId, String pptId) {
        if (user.isHost()) {
            setSpeaker(toUserId, pdfId, pptId);
        } else {
            AVIMControlMessage msg = AVIMControlMessage.createInviteSpeakerMessage(lectureId, pdfId, pptId, true, new TUser(user.userId, user.userId, user.userId));
            RtcUiHelper.sendControlMessage(aliveView.getMessageAgent(), msg, new SendCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        ToastUtils.showToast(aliveView.getContext(), "已通知对方，请等待~");
                    } else {
                        ToastUtils.showToast(aliveView.getContext(), "设置主讲人失败，请点击重试");
                    }
                }
            });
        }
    }

    /**
     * Action type 1 invites the user to reconnect and adds their view only once the message is
     * sent. Any other type hangs up, and on success it reports that user's id to the view and
     * shows the nickname in a toast.
     */
    private void onUserInfoAction(RtcUserInfoDialog dialog, RTCSimplyUserView user, int actionType, String inviteMsg) {
        dialog.dismiss();
        if (actionType == 1) {
            RtcUiHelper.sendRtcInstantMessage(aliveView.getContext(), aliveView.getLectureId(), aliveView.getMessageAgent(), user, "重新连麦", new SendCallback() {

                @Override
                public void done(AVException e) {
                    if (e == null) {
                        aliveView.addUserView(user);
                    } else {
                        LogUtils.logException(e);
                        ToastUtils.showToast(aliveView.getContext(), "邀请连麦失败~");
                    }
                }
            });
        } else {
            RtcUiHelper.sendRtcInstantMessage(aliveView.getContext(), aliveView.getLectureId(), aliveView.getMessageAgent(), user, "挂断", new SendCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        aliveView.showToast(user.userId);
                        ToastUtils.showToast(aliveView.getContext(), String.format("已挂断和%s的连麦", user.nickname));
                    } else {
                        ToastUtils.showToast(aliveView.getContext(), "挂断连麦失败~");
                    }
                }
            });
        }
    }

    /**
     * reason can be null when called from confirmPauseLecture, and pauseWithStatus then keeps the
     * earlier description. The loading indicator stays up until the request finishes.
     */
    private void pauseLecture(String reason, LiveCallback liveCallback) {
        aliveView.showLoading("暂停直播中...", true);
        aliveView.getApiModel().pauseLecture(aliveView.getLectureId(), reason, 500L, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                if(liveCallback != null){
                    liveCallback.notifyChanged();
                }
                aliveView.hideLoading();

                // With initiativeClose false, setRtcLineState only sets the speaker flag and
                // starts or stops nothing. RTC is then reset, the pause state is rendered and the
                // quit message is broadcast.
                setRtcLineState(true, false);
                aliveView.resetRtc(false);
                pauseWithStatus(reason);
                aliveView.getMessageAgent().sendMessageWithRetry(AVIMRtcInstantMessage.createRtcInstantMessage(aliveView.getLectureId(), AVIMRtcInstantMessage.ConnectType.USER_QUIT_RTC.value(), true, null, true), true, null);
            }

            @Override
            public void addDispose(Disposable disposable) {
                aliveView.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                aliveView.hideLoading();
                ToastUtils.showToast(aliveView.getContext(), "暂停直播失败~");
            }
        });
    }

    /**
     * Only for a newly created room and only for the host. The first button just closes the
     * dialog, and the second goes through onUploadLaterClicked to courseware management.
     */
    private void showCreateSuccessTips(boolean isNewRoom) {
        if(isNewRoom && isHost()){
            TipsDialog dialog = new TipsDialog(aliveView.getContext());
            dialog.title("课堂创建成功").contentGravity(Gravity.START)
                    .content("是否立即上传课件，您也可以稍后点击页面上方的课件管理进行上传。")
                    .btnText("稍后上传","现在上传")
                    .btnTextSize(14, 14)
                    .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));
            dialog.setOnBtnClickL(dialog::dismiss, () -> onUploadLaterClicked(dialog));
            dialog.show();
        }
    }
    /**
     * Copies the four playback fields into the stored detail and renders again. Failures fall back
     * to DefaultReqCallback's own handling.
     */
    private void loadPlaybackDetail() {
        aliveView.getApiModel().getPlaybackResponse(aliveView.getLectureId(), new DefaultReqCallback<GetPlaybackResponse>(){

            @Override
            public void loadSuccess(GetPlaybackResponse response) {
                detailResponse.detail.pptStamps = response.pptStamps;
                detailResponse.detail.ppts = response.ppts;
                detailResponse.detail.audio = response.audio;
                detailResponse.detail.canPlayback = response.canPlayback;
                applyLectureDetail(detailResponse);
            }
        });
    }

    /**
     * Always stores the latest PPT stamps. Only users outside the RTC session get them shown,
     * because users in the session are following the live stream.
     */
    private void loadRecentPptStamps() {
        aliveView.getApiModel().getCurrentPptStamps(aliveView.getLectureId(), new DefaultReqCallback<GetRecentPPTResponse>(){

            @Override
            public void loadSuccess(GetRecentPPTResponse response) {
                super.loadSuccess(response);
                RtcLecturePresenter.this.detailResponse.detail.pptStamps = response.pptStamps;

                if(!isRtcUserInSession()){
                    aliveView.showPptStamps(response.pptStamps);
                }
            }
        });
    }


    /**
     * Every client shows the new speaker. The addressed user takes the role through
     * setRtcLineState with initiativeClose true, which asks for permissions when they are in the
     * session. Others drop the role if they held it. While in an active session, they also remove
     * the target's tile from the call panel.
     */
    private void handleBeSpeaker(AVIMControlMessage controlMessage) {
        aliveView.showSpeaker(controlMessage.getTUser());

        if(controlMessage.isSentToMe(HailuoUtils.getCurrentUserId())){
            //开启麦克风
            if(!isSpeaker()){
                setRtcLineState(true, true);
            }
        }else{
            if(isSpeaker()){
                setRtcLineState(false, true);
            }

            if(isRtcUserInSession() && aliveView.isRtcLineActive()){
                handleTargetUserRemoved(controlMessage.getTargetUserId());
            }
        }
    }

    /**
     * -1 means the user was not found. Otherwise the user leaves the panel, and for the host the
     * same index is removed from the RTC list.
     */
    private void handleTargetUserRemoved(String userId) {
        int userIndex = aliveView.indexOfUser(userId);
        if(userIndex != -1){
            aliveView.removeUser(userId);
            if(isHost()){
                aliveView.getStreamer().removeUserAt(userIndex);
            }
        }
    }

    /**
     * Only the invited user reacts, and only while in the RTC session. The listeners route accept,
     * decline, show and dismiss to the handlers above.
     */
    private void handleInviteSpeaker(AVIMControlMessage controlMessage) {
        if(controlMessage.isSentToMe(HailuoUtils.getCurrentUserId()) && isRtcUserInSession()){
            if(beSpeakerDialog != null && beSpeakerDialog.isShowing()){
                beSpeakerDialog.superDismiss();
            }
            beSpeakerDialog = new BeSpeakerTipsDialog(aliveView.getContext(), aliveView.isRtcLineActive());
            beSpeakerDialog.setSureListener(()->onInviteSpeaker(controlMessage));
            beSpeakerDialog.setSwitchListener(()->onBeSpeakerDeclined());
            beSpeakerDialog.setOnDismissListener(dialogInterface -> onBeSpeakerDismiss(dialogInterface));
            beSpeakerDialog.setOnShowListener(dialogInterface -> onBeSpeakerShow(dialogInterface));
            beSpeakerDialog.show();
        }
    }

    /**
     * The dialog is kept in hangUpDialog. Its first button only closes it, and the second confirms
     * the hang-up.
     */
    public void showHangUpConfirm() {
        NormalDialog dialog = hangUpDialog = DialogUtils.getTwoBtnsDialog(aliveView.getContext(), "确定要挂断？");
        dialog.setOnBtnClickL(dialog::dismiss, () -> onHangUpConfirmed(dialog));
    }
    /**
     * Only the speaker follows courseware switches, and an empty pdf id counts as no courseware.
     * If both the message and the current state have none, nothing happens. The same pdf only
     * moves the last viewed page, when the material differs from getRoomName. A different pdf is
     * set at once, then fully cleared when null or fetched when present. Example: current "A" and
     * message "B" sets B at once; if the fetch fails, A is restored.
     */
    private void handleSwitchPpt(AVIMControlMessage controlMessage) {
        if(isSpeaker()){
            String pdfId = controlMessage.getPdfId();

            if("".equals(pdfId)){
                pdfId = null;
            }

            if(pdfId == null && getPdfId() == null){
                return;
            }
            String materialId = controlMessage.getMaterialId();
            if(pdfId != null && pdfId.equals(getPdfId())){
                if(materialId != null && !materialId.equals(aliveView.getRoomName())){
                    detailResponse.detail.setLastPptViewByPptId(materialId);
                    aliveView.updateDetailTitle(detailResponse);
                }
                return;
            }

            // Kept so a failed material fetch can restore the earlier pdf id.
            String previousPdfId = getPdfId();
            setPdfId(pdfId);

            if(pdfId == null){
                detailResponse.detail.pdfId = null;
                detailResponse.detail.ppts = new ArrayList<>();
                detailResponse.detail.setLastPptView(null);
                aliveView.updateDetailTitle(detailResponse);
                return;
            }

            //加载ppts
            aliveView.getApiModel().getMaterialDetail(pdfId, new RequestInf<GetMaterialDetailResponse>() {
                @Override
                public void loadSuccess(GetMaterialDetailResponse response) {
                    // The invite's material id is stored on the fetched detail before locStartPpt
                    // is asked for the starting page.
                    response.detail.materialId = materialId;
                    RtcLecturePresenter.this.detailResponse.detail.pdfId = response.detail.pdfId;
                    RtcLecturePresenter.this.detailResponse.detail.ppts = response.detail.images;
                    RtcLecturePresenter.this.detailResponse.detail.setLastPptView(response.detail.locStartPpt());
                    aliveView.updateDetailTitle(RtcLecturePresenter.this.detailResponse);
                }

                @Override
                public void addDispose(Disposable disposable) {
                    aliveView.addDisposable(disposable);
                }

                @Override
                public void loadFailed(Throwable throwable) {
                    setPdfId(previousPdfId);
                }
            });
        }
    }

    /**
     * A null or empty description keeps the one already stored, so a pause without a reason does
     * not wipe an earlier reason.
     */
    public void pauseWithStatus(String statusDesc) {
        detailResponse.room.status = LiveStatus.Pause;
        if(!TextUtils.isEmpty(statusDesc)){
            detailResponse.room.statusDesc = statusDesc;
        }
        applyLectureDetail(detailResponse);
        aliveView.updateLectureStatus(detailResponse.detail, detailResponse.room.status);
    }

    /**
     * A showing switch dialog is closed first, so only one is referenced. Starting from it goes
     * through sendSpeakerInvite with the chosen courseware.
     */
    public void showSwitchSpeakerDialog(RTCUserView user) {

        if(switchSpeakerDialog != null && switchSpeakerDialog.isShowing()){
            switchSpeakerDialog.superDismiss();
        }
        switchSpeakerDialog = new SwitchSpeakerDialog(aliveView.getContext(), aliveView.getLectureId(), user.userId, user.nickname);
        switchSpeakerDialog.setStartListener((lectureId, toUserId, pdfId, pptId) -> sendSpeakerInvite(user, lectureId, toUserId, pdfId, pptId));
        switchSpeakerDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was still showing.
     */
    public  void dismissHangUpDialog() {
        if(hangUpDialog != null && hangUpDialog.isShowing()) {
            hangUpDialog.superDismiss();
            hangUpDialog = null;
        }
    }

    /**
     * Safe to call before the detail is loaded; it then does nothing.
     */
    public void refreshDetail() {
        if(detailResponse != null) {
            applyLectureDetail(detailResponse);
        }
    }

    /**
     * False before the detail is loaded.
     */
    public boolean isHost() {
        return detailResponse != null &&detailResponse.user.isHost();
    }

    public boolean hasRtcRoom() {
        return aliveView.getStreamer() != null && aliveView.getStreamer().hasRoom();
    }

    /**
     * Only a host inside the RTC session can open another user's card; tapping oneself does
     * nothing. The loading indicator is hidden on both success and failure.
     */
    public void onRequestUserInfo(String userId) {
        if (isHost() && isRtcUserInSession() && !HailuoUtils.isCurrentUser(aliveView.getContext(), userId)) {
            aliveView.showLoading("", true);
            aliveView.getApiModel().getRtcSimpleUser(userId, new RequestInf<RTCSimplyUserView>() {
                @Override
                public void loadSuccess(RTCSimplyUserView rtcSimplyUserView) {
                    aliveView.hideLoading();
                    showUserInfoDialog(rtcSimplyUserView);
                }

                @Override
                public void addDispose(Disposable disposable) {
                    aliveView.addDisposable(disposable);
                }

                @Override
                public void loadFailed(Throwable throwable) {
                    aliveView.hideLoading();
                }
            });
        }
    }

    /**
     * False when there is no streamer, so before a call starts the user counts as outside the
     * session.
     */
    public boolean isRtcUserInSession() {
        return aliveView.getStreamer()!=null &&aliveView.getStreamer().hasUser(agoraId);
    }

    public boolean isLectureEnded() {
        return detailResponse != null && detailResponse.detail.isLectureEnd();
    }

    /**
     * On success, the courseware returned by the server replaces the stored pdf, pages and
     * starting page. If the server returns no material, the current courseware stays. On failure,
     * a dialog offers a retry that calls this method again with the same callback and the pending
     * ids, which were not cleared.
     */
    public void startLectureAndPush(LiveCallback callback) {
        aliveView.showLoading(true, "正在设置推流");
        aliveView.getApiModel().startLecture(aliveView.getLectureId(), pendingPdfId, pendingMaterialId, new RequestInf<GetMaterialDetailResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                aliveView.addDisposable(disposable);
            }
            @Override
            public void loadSuccess(GetMaterialDetailResponse response) {
                aliveView.showLoading(false, null);
                if(callback != null) {
                    callback.notifyChanged();
                }

                MaterialView detail = response.detail;
                if(detail != null) {
                    RtcLecturePresenter.this.detailResponse.detail.pdfId = detail.pdfId;
                    RtcLecturePresenter.this.detailResponse.detail.ppts = detail.images;
                    RtcLecturePresenter.this.detailResponse.detail.setLastPptView(response.detail.locStartPpt());
                    aliveView.updateDetailTitle(RtcLecturePresenter.this.detailResponse);
                }
                pendingPdfId = null;
                pendingMaterialId = null;
            }

            @Override
            public void loadFailed(Throwable throwable) {
                aliveView.showLoading(false, null);
                NormalDialog dialog = DialogUtils.getTwoBtnsDialog(aliveView.getContext(), "开始直播失败，确认是否重新开启");
                dialog.setOnBtnClickL(dialog::dismiss, ()->{
                    dialog.dismiss();
                    startLectureAndPush(callback);
                });
            }
        });
    }

    public boolean isOnLiving() {
        return detailResponse != null && detailResponse.isOnLiving();
    }

    /**
     * The streamer is left and the lecture view cleared only while the RTC line is active. The
     * speaking flag is reset in every case.
     */
    public void stopSpeaking() {
        if(aliveView.isRtcLineActive()){
            aliveView.getStreamer().leave();
            aliveView.clearLecture();
        }

        aliveView.setSpeaking(false);
    }

    public boolean isSpeaker() {
        return detailResponse != null && detailResponse.user.isSpeaker;
    }

    /**
     * The start text is rebuilt only when the start timestamp changed; name and poster are always
     * copied.
     */
    public void onLectureSettingUpdated(RtcLectureSettingUpdatedEvent event) {
        detailResponse.detail.name = event.settingsView.name;
        detailResponse.detail.poster = event.settingsView.poster;
        if(detailResponse.detail.startTs != event.settingsView.startTs){
            detailResponse.detail.startTs = event.settingsView.startTs;
            detailResponse.detail.start = detailResponse.detail.buildStartTxt();
        }

        aliveView.updateLecture(detailResponse.detail, true);
    }

    /**
     * The playback choice counts as set once it is received, and the current layout is rendered
     * again.
     */
    public void onPlaybackSettingUpdated(RTCLecturePlaybackView lectureDetail) {
        if(detailResponse != null){
            detailResponse.detail.canPlayback = lectureDetail.allowPlayback;
            detailResponse.detail.isPlaybackSet = true;
            refreshDetail();
        }
    }

    /**
     * RTC state is cleared before the request. On success, the chat handler is registered and the
     * detail stored before joinConversation runs, because that method reads detailResponse.backup.
     * On failure the view is only refreshed and the error logged.
     */
    public void loadLectureDetail(boolean isNewRoom) {
        aliveView.clearRtcState();
        aliveView.getApiModel().lectureDetail(aliveView.getLectureId(), new RequestInf<GetDetailResponse>() {
            @Override
            public void loadSuccess(GetDetailResponse detailResponse) {
                // The assignment stores the conversation id and passes the same value to
                // setChatHandler.
                setChatHandler(conversationId = detailResponse.room.convId);

                RtcLecturePresenter.this.detailResponse = detailResponse;
                RTCLectureView details = detailResponse.detail;
                agoraId = detailResponse.user.agoraId;

                aliveView.showFooter(detailResponse);
                applyLectureDetail(detailResponse);
                aliveView.showHeader(detailResponse);
                aliveView.updateLecture(details, false);
                aliveView.showRtcDetail(new RtcDetailData(detailResponse));
                joinConversation();

                aliveView.resetUi();
                aliveView.onDetailLoaded();
                aliveView.showRecentPending(detailResponse.pending);
                showCreateSuccessTips(isNewRoom);
            }

            @Override
            public void addDispose(Disposable disposable) {
                aliveView.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                aliveView.refreshView();
                LogUtils.logException(throwable);
            }
        });
    }

    /**
     * Once a detail is loaded, any PPT update switches the view out of web PPT mode.
     */
    public void onPptUpdated(MaterialView materialView) {
        if(detailResponse != null ){
            aliveView.setWebPptMode(false);
        }
    }

    /**
     * Both statuses are replaced and the layout is rendered again. This requires a loaded detail.
     */
    public void updateLectureStatus(String lectureStatus, LiveStatus status) {
        detailResponse.detail.lectureStatus = lectureStatus;
        detailResponse.room.status = status;
        applyLectureDetail(detailResponse);
    }

    /**
     * Undoes the tag added in onResume.
     */
    public void removeNotificationTag() {
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    /**
     * Reconnects chat and tags the notifications while the screen is in front. For an ended
     * lecture with a valid video, the playback service is stopped and unbound.
     */
    public void onResume() {
        HailuoUtils.connectChatClient();
        NotificationUtils.addTag("LiveEntryActivity");

        aliveView.setPlaybackResumed(true);

        if(isLectureEnded()){
            if(detailResponse.detail.hasValidVideo()){
                unbindPlaybackService();
            }
        }
    }

    /**
     * Only tells the view that playback is no longer in the foreground.
     */
    public void onPause() {
        aliveView.setPlaybackResumed(false);
    }

    /**
     * Playback is started on every call. The service is bound only once, through the single
     * connection from getPlaybackConnection. The cast requires aliveView to be an Activity.
     */
    public void bindPlaybackService() {
        if(detailResponse.detail.hasValidVideo()){
            LecturePlayBackService.startPlayback(aliveView.getContext(), aliveView.getLectureId(), detailResponse.detail.video);
            if(!serviceBound){
                ((Activity)aliveView).bindService(new Intent(aliveView.getContext(), LecturePlayBackService.class), getPlaybackConnection(), Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Confirming pauses with a null reason, so the stored pause description is kept.
     */
    public void confirmPauseLecture(LiveCallback liveCallback) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(aliveView.getContext(), aliveView.getContext().getResources().getString(R.string.pause_lecture_tips));
        dialog.setOnBtnClickL(dialog::dismiss, ()->onPauseConfirmed(dialog, liveCallback));
        dialog.show();
    }

    /**
     * The handler is unregistered only if one was set, but the client is closed in every case.
     */
    public void releaseChat() {
        if (chatHandler != null) {
            ChatManager.getInstance().unregisterMessageHandler(chatHandler);
        }
        ChatManager.getInstance().closeClient();
    }

    private void onPauseConfirmed(NormalDialog dialog, LiveCallback liveCallback) {
        dialog.superDismiss();
        pauseLecture(null, liveCallback);
    }

    /**
     * The stored description changes only after the server accepts it. A failure just hides the
     * loading indicator.
     */
    public void givePauseReason(String statusDesc) {
        aliveView.showLoading(null, true);
        aliveView.getApiModel().givePauseReason(aliveView.getLectureId(), statusDesc, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                aliveView.hideLoading();
                if(detailResponse != null) {
                    detailResponse.room.statusDesc = statusDesc;
                    applyLectureDetail(detailResponse);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                aliveView.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                aliveView.hideLoading();

            }
        });
    }

    /**
     * Playback is told to quit even if the service was never bound. Unbinding uses the same
     * connection object that was used to bind.
     */
    public void unbindPlaybackService() {
        LecturePlayBackService.quitPlayback(aliveView.getContext());
        if(serviceBound){
            ((Activity) aliveView).unbindService(playbackConnection);
            serviceBound = false;
        }
        if(playbackBinder != null){
            playbackBinder.setListener(null);
            playbackBinder = null;
        }
    }

    /**
     * RTC is reset before the request, so it is torn down even if ending fails. On success, the
     * status becomes "End", and the playback choice counts as set only when no RTC line is active.
     * The playback data is then fetched, which renders once more.
     */
    public void endLecture(LiveCallback liveCallback) {
        aliveView.showLoading("正在结束直播", true);
        aliveView.resetRtc(true);
        aliveView.getApiModel().endLecture(aliveView.getLectureId(), 1000L, new RequestInf<ResponseBody>(){
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                if(liveCallback != null) {
                    liveCallback.notifyChanged();
                }

                aliveView.hideLoading();
                detailResponse.detail.lectureStatus = "End";
                detailResponse.detail.isPlaybackSet = !aliveView.isRtcLineActive();
                applyLectureDetail(detailResponse);
                aliveView.updateLectureStatus(detailResponse.detail, detailResponse.room.status);
                // 拉取音频ppt数据
                loadPlaybackDetail();
            }

            @Override
            public void addDispose(Disposable disposable) {
                aliveView.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                aliveView.hideLoading();
                ToastUtils.showToast(aliveView.getContext(), "结束直播失败~");
            }
        });
    }

    /**
     * Uses the application context, so the handler does not hold the screen's context.
     */
    public void setChatHandler(String convId) {
        this.chatHandler = new SingleConvMsgHandler(aliveView.getContext().getApplicationContext(), convId);
        ChatManager.getInstance().registerMessageHandler(this.chatHandler);
    }

    public String getPdfId(){
        return detailResponse == null ? null : detailResponse.detail.pdfId;
    }

    /**
     * Created once and reused, because unbindService must get the same object that bindService
     * received.
     */
    public ServiceConnection getPlaybackConnection() {
        if(playbackConnection == null){
            playbackConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    serviceBound = true;
                    playbackBinder = (LecturePlayBackService.PlaybackBinder) service;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    serviceBound = false;
                    playbackBinder.setListener(null);
                }
            };
        }
        return playbackConnection;
    }

    /**
     * The current user's id from the loaded detail; setSpeaker compares against it to tell whether
     * the role came to this user.
     */
    public String getOwnerUserId() {
        return detailResponse.user.userId;
    }

    /**
     * Stamps, creator and speaker are always replaced. The layout is rendered again only when the
     * lecture status or the room status differs. Example: stored "Ongoing"/Ongoing and response
     * "Ongoing"/Pause renders again with the new description. Stamps are shown only while live and
     * outside the RTC session.
     */
    public void refreshLectureState() {
        aliveView.getApiModel().getCurrentPptStamps(aliveView.getLectureId(), new DefaultReqCallback<GetRecentPPTResponse>() {

            @Override
            public void loadSuccess(GetRecentPPTResponse response) {
                super.loadSuccess(response);
                GetDetailResponse detailRes = RtcLecturePresenter.this.detailResponse;
                detailRes.detail.pptStamps = response.pptStamps;
                detailRes.room.creator = response.creator;
                detailRes.room.speaker = response.speaker;
                String newStatus = response.lectureStatus;
                if(!detailRes.detail.lectureStatus.equals(newStatus) || detailRes.room.status != response.liveStatus){
                    detailRes.detail.lectureStatus = newStatus;
                    detailRes.room.status = response.liveStatus;
                    detailRes.room.statusDesc = response.statusDesc;
                    applyLectureDetail(detailRes);
                }

                if(isOnLiving() && !isRtcUserInSession()){
                    aliveView.showPptStamps(response.pptStamps);
                }
            }
        });
    }

    public void openCoursewareManagement() {
        CoursewareManagementActivity.start(aliveView.getContext(), aliveView.getLectureId(), false);
    }

    /**
     * Passes the user's role and whether the lecture has ended to the questions screen.
     */
    public void openQuestions() {
        RtcLectureQuestionsActivity.start(aliveView.getContext(), aliveView.getLectureId(), detailResponse.user.role, isLectureEnded());

    }

    /**
     * Only teachers can switch pages. The server can report an error inside a successful response,
     * and that text is shown as a toast.
     */
    public void switchPpt(String pptId) {
        if (aliveView.isTeacher()) {
            aliveView.getApiModel().switchPpt(aliveView.getLectureId(), detailResponse.detail.pdfId, pptId, new DefaultReqCallback<GetMaterialDetailResponse>() {

                @Override
                public void loadSuccess(GetMaterialDetailResponse response) {
                    super.loadSuccess(response);
                    String err = response.err;
                    if (!TextUtils.isEmpty(err)) {
                        ToastUtils.showToast(aliveView.getContext(), err);
                    }
                }
            });
        }
    }


    /**
     * Only online and offline are sent; any other connect type does nothing.
     */
    public void sendUserOnlineState(AVIMRoomStateMessage.ConnectType connectType) {
        if(connectType == AVIMRoomStateMessage.ConnectType.USER_ON_LINE){
            aliveView.getMessageAgent().sendUserOnLine(aliveView.getLectureId(), true);
        }else if(connectType == AVIMRoomStateMessage.ConnectType.USER_OFF_LINE){
            aliveView.getMessageAgent().sendUserOffline(aliveView.getLectureId(), true);
        }
    }

    /**
     * The action string picks the handler; unknown actions are ignored.
     */
    public void handleControlMessage(AVIMControlMessage controlMessage) {
        switch (controlMessage.getAction()){
            case "slidePpt":
                AVIMControlMessage.PptStamp pptStamp = controlMessage.getPptStamp();
                aliveView.showPptStamp(pptStamp);
                break;
            // 已失去PPT控制权
            case "losePptControl":
                // Switches to web PPT mode only for the live speaker, and only when the message is
                // flagged as mobile.
                if(isSpeaker() && isOnLiving()){
                    if(controlMessage.isMobile()){
                        aliveView.setWebPptMode(true);
                    }
                }
                break;
            // 设置主讲人
            case "beSpeaker":
                handleBeSpeaker(controlMessage);
                break;
            // 邀请设置主讲人
            case "inviteSpeaker":
                handleInviteSpeaker(controlMessage);
                break;
            case "switchPpt":
                handleSwitchPpt(controlMessage);
                break;
        }

    }

    /**
     * Ignored before the detail is loaded.
     */
    public void setPdfId(String pdfId) {
        if(detailResponse != null){
            detailResponse.detail.pdfId = pdfId;
        }
    }

    /**
     * The speaker flag always takes the new value, and side effects occur only when
     * initiativeClose is true. Losing the role stops speaking for a non-host in every case, but
     * for the host only when in the session. Gaining the role asks for permissions, then speaks,
     * for host and non-host alike if they are in the session. Example: a host outside the session
     * gaining the role only gets the flag.
     */
    public void setRtcLineState(boolean newLineState, boolean initiativeClose) {
        if(detailResponse != null){
            boolean  oldLineState = detailResponse.user.isSpeaker;
            detailResponse.user.isSpeaker = newLineState;
            if(oldLineState){
                if(!newLineState){
                    if(!isHost() && initiativeClose){
                        stopSpeaking();
                        ToastUtils.showToast(App.instance, "您不再是主讲人了");
                    }else if(isHost() && initiativeClose){
                        if(isRtcUserInSession()){
                            stopSpeaking();
                            ToastUtils.showToast(App.instance, "您不再是主讲人了");
                        }
                    }
                }
            }else{
                if(newLineState){
                    if(!isHost() && initiativeClose){
                        if(isRtcUserInSession()){
                            requestSpeakerPermission(true);
                        }
                    }else if(isHost() && initiativeClose){
                        if(isRtcUserInSession()){
                            requestSpeakerPermission(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Category 3 adds likes, 1 sets the online count, 2 carries status changes and 4 hides the
     * loading state. Other categories are ignored.
     */
    public void handleLectureMessage(AVIMLectureInstantMessage lectureMessage) {
        switch (lectureMessage.getCategory()){
            case 3:
                int likeCount = lectureMessage.getIncreaseLikeNum();
                aliveView.addLikes(likeCount);
                break;
            case 1:
                int onlineCount = lectureMessage.getMemberCount();
                aliveView.setOnlineCount(onlineCount);
                break;
            case 2:
                String status = lectureMessage.getLectureStatus().name();
                if(detailResponse == null) {
                    break;
                }

                // Lecture status is compared by enum name. While isCallInProgress is true, the
                // layout is not rendered again unless the lecture has ended.
                if(!detailResponse.detail.lectureStatus.equals(status)){
                    detailResponse.detail.lectureStatus = status;
                    if(!aliveView.isCallInProgress() || detailResponse.detail.isLectureEnd()){
                        applyLectureDetail(detailResponse);
                    }
                }

                AVIMLectureInstantMessage.LiveStatus state = lectureMessage.getLiveStatus();
                if(state == null){
                    break;
                }
                // A repeated room status stops here. Otherwise the name is mapped with valueOf,
                // which throws if the two enums name their constants differently.
                if(detailResponse.room.status.name().equals(state.name())){
                    break;
                }
                detailResponse.room.status = LiveStatus.valueOf(state.name());
                aliveView.showLiveStatus(detailResponse.room.status);
                // Going live renders again, fetches current stamps and tells users in the session
                // that the lecture is ongoing. None of this happens while isCallInProgress is
                // true.
                if(state == AVIMLectureInstantMessage.LiveStatus.Ongoing){
                    //开始直播
                    if(!aliveView.isCallInProgress()){
                        applyLectureDetail(detailResponse);
                        loadRecentPptStamps();
                        showOngoingTips();
                    }
                }else if(state == AVIMLectureInstantMessage.LiveStatus.End){
                    //结束直播
                    if(aliveView.getStreamer() == null && !isHost()){
                        aliveView.stopLive();
                    }
                    if(!aliveView.isCallInProgress()){
                        applyLectureDetail(detailResponse);
                        loadPlaybackDetail();
                    }
                }else if(state == AVIMLectureInstantMessage.LiveStatus.Pause){
                    //暂停直播
                    if(aliveView.getStreamer() == null && !isHost()){
                        aliveView.stopLive();
                    }

                    detailResponse.room.statusDesc = lectureMessage.getStatusDesc();
                    // The pause reason from the message is stored first. When isCallInProgress is
                    // true, the layout is rendered again only for a user in the session, after
                    // leaving any open RTC room.
                    if(aliveView.isCallInProgress() && isRtcUserInSession()){
                        if(hasRtcRoom()){
                            aliveView.exitRtcRoom();
                        }
                        applyLectureDetail(detailResponse);
                    }else if(!aliveView.isCallInProgress()){
                        applyLectureDetail(detailResponse);
                    }

                }
                break;
            case 4:
                aliveView.hideLoadingState();
                break;
        }
    }

    /**
     * On success, every client shows the new speaker by id only. If the role came to the current
     * user, the flag is set and permissions are requested; only the host asks for the courseware
     * to update. Otherwise a current speaker loses the flag and stops speaking. The loading
     * indicator is hidden in both outcomes.
     */
    public void setSpeaker(String userId, String pdfId, String pptId) {
        aliveView.showLoading("", false);
        aliveView.getApiModel().setSpeaker(aliveView.getLectureId(), userId, pdfId, pptId, new DefaultReqCallback<ResponseBody>(){

            @Override
            public void loadSuccess(ResponseBody responseBody) {
                aliveView.showSpeaker(new TUser(userId, null, null));
                String ownerUserId = getOwnerUserId();
                if(userId.equals(ownerUserId)){
                    if(!isSpeaker()){
                        detailResponse.user.isSpeaker = true;
                        ToastUtils.showToast(aliveView.getContext(), "您现在是主讲人了");
                        requestSpeakerPermission(isHost());
                    }
                }else{
                    if(isSpeaker()){
                        detailResponse.user.isSpeaker = false;
                        stopSpeaking();
                    }
                }
                aliveView.hideLoading();
            }
            @Override
            public void loadFailed(Throwable throwable) {
                super.loadFailed(throwable);
                aliveView.hideLoading();
            }
        });
    }

    /**
     * Only messages addressed to this user, or hang-down-all broadcasts, are handled. A null
     * ConnectType ends handling.
     */
    public void handleRtcMessage(AVIMRtcInstantMessage rtcMessage) {
        if(!rtcMessage.isSentToMe(HailuoUtils.getCurrentUserId())&& !rtcMessage.isHangDownAllUserMsg()){
            return;
        }

        AVIMRtcInstantMessage.ConnectType connectType = AVIMRtcInstantMessage.ConnectType.valueOf(rtcMessage.getType());

        if(connectType == null){
            return;
        }

        switch (connectType){
            case INVITE_RTC_LINE:
                aliveView.onRtcMessage(rtcMessage);
                break;
            case CANCEL_RTC_LINE:
            case REJECT_RTC_LINE:
                // The host with a streamer gets a notice showing the reason. Without a streamer,
                // the invite was still pending. Otherwise a non-host was hung up on, and it
                // returns to listening with audio on while the lecture is live.
                if(isHost() && aliveView.getStreamer()!=null){
                    aliveView.showConnectRejected(rtcMessage.getFrom(), rtcMessage.getRejectReason());
                }else if(aliveView.getStreamer()==null){
                    ToastUtils.showToast(aliveView.getContext(), "对方已取消连麦~");
                    aliveView.dismissCallInDialog();
                }else{
                    ToastUtils.showToast(aliveView.getContext(), "对方已挂断连麦~");
                    aliveView.resetRtc(true);
                    if(!isHost() && detailResponse.isOnLiving()){
                        aliveView.setAudioEnabled(true);
                    }
                }
                break;
            case USER_QUIT_RTC:
                // This is ignored without a streamer. A hang-down-all broadcast reaching a
                // non-host is handled as its own hang-up. Every other quit only reports the sender
                // leaving.
                if(aliveView.getStreamer()!=null){
                    if(rtcMessage.isHangDownAllUserMsg() && !isHost()){
                        ToastUtils.showToast(aliveView.getContext(), "对方已挂断连麦~");
                        aliveView.resetRtc(true);
                        if(isOnLiving()){
                            aliveView.setAudioEnabled(true);
                        }
                    }else{
                        aliveView.showToast(rtcMessage.getFrom());
                    }
                }
                break;
        }
    }

    /**
     * The view is marked as speaking even if the line is not active. Speaking starts only after
     * both audio and camera permissions are granted.
     */
    public void requestSpeakerPermission(boolean isUpdatePdf) {
        // Passes isUpdatePdf through to startSpeaking, which runs once both permissions are
        // granted.
        aliveView.setSpeaking(true);
        if (aliveView.isRtcLineActive()) {
            PermissionHelper.requestPermissions((Activity) aliveView.getContext(), 101,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            aliveView.startSpeaking(isUpdatePdf);
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions) {
                            PermissionHelper.showPermissionDeniedDialog(aliveView.getContext());
                        }
                    });
        }
    }

    /**
     * False before the detail is loaded.
     */
    public boolean isTeacher() {
        return detailResponse != null && detailResponse.user.isTeacher();
    }

    /**
     * The host runs the live: only the host pauses, ends and takes call-in requests.
     */
    public boolean isCallInProgress() {
        return isHost();
    }

    /**
     * Neither host nor speaker: the user only watches.
     */
    public boolean isAudienceMode() {
        return !isHost() && !isSpeaker();
    }

    /**
     * Only sets the flag that keepPlaybackFlag's own comment describes.
     */
    public void savePlaybackState() {
        keepPlaybackFlag = true;
    }

    /**
     * The lecture's creator, who takes the speaker role back.
     */
    public String getLecturerId() {
        return detailResponse.room.creator.userId;
    }

    /**
     * Records the page on the server; the response is left to DefaultReqCallback.
     */
    public void sendPptStamp(String pptId) {
        aliveView.getApiModel().recordPptStamp(aliveView.getLectureId(), pptId, new DefaultReqCallback<ResponseBody>());
    }

    /**
     * Nothing is marked if ChatManager has no conversation for the view's id.
     */
    public void markRtcMessageRead() {
        AVIMConversation conversation = ChatManager.getInstance().getConversation(aliveView.getConversationId());
        if (conversation != null) {
            conversation.read();
        }
    }

    /**
     * Replaces the pending call-in request kept with the detail; null clears it.
     */
    public void setPendingTip(RTCRecentPendingView pendingView) {
        if (detailResponse != null) {
            detailResponse.pending = pendingView;
        }
        aliveView.showRecentPending(pendingView);
    }

    /**
     * After the chat reconnects, the lecture state missed meanwhile is fetched again.
     */
    public void onNetworkRecovered() {
        // Before the first detail load there is nothing to refresh, so nothing is fetched.
        if (detailResponse != null) {
            refreshLectureState();
        }
    }

    /**
     * Only removes the notification tag that onResume added.
     */
    public void onStopLecture() {
        removeNotificationTag();
    }
}
