/*
 * Drives the incoming call-in prompt for an RTC line. A pending request arrives through
 * setPendingView, or is built from an invite message in onRtcInvite. When it has time left, it
 * plays the invite sound, opens a dialog and starts a countdown. It is then listed on the view,
 * where a click reopens the dialog. Reject and accept send an RTC instant message naming the
 * initiator, while the third button calls the API instead. The timer disposable, dialog and latest
 * pending view are shared fields, and each closing path calls cancelCountDown first so an old
 * timer cannot complete later.
 */
package la.xinghui.hailuo.ui.alive.main.lecture;

import android.view.View;

import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.alive.dialog.RtcCallInDialog;
import la.xinghui.hailuo.ui.alive.main.view.RtcLineView;

import okhttp3.ResponseBody;

/**
 * 直播说明:
 * 来电
 * 展示图
 * --记录发起者
 * ----倒数结束后消失
 *
 */
public class CallInPresenter extends InviteSoundPresenter {

    private RtcLineView view;

    private Disposable disposable;
    private RtcCallInDialog callInDialog;
    /**
     * Latest value given to setPendingView, stored even when null or while a call is in progress;
     * the countdown's completion marks whatever this field holds when it fires.
     */
    private RTCRecentPendingView pendingView;

    public CallInPresenter(RtcLineView view) {
        this.view = view;
    }

    /**
     * Reject: stops the timer, closes the dialog, hides the RTC area and sends REJECT_RTC_LINE for
     * the initiator through the retrying message agent.
     */
    private void cancelButtonClicked(RTCRecentPendingView pendingView) {
        cancelCountDown();
        callInDialog.dismiss();
        view.setRtcShowing(false);
        view.getMessageAgent().sendMessageWithRetry(AVIMRtcInstantMessage.createRtcInstantMessage(view.getConversationId(), AVIMRtcInstantMessage.ConnectType.REJECT_RTC_LINE.value(), true, pendingView.initiator.createTUser()), true, null);
    }

    /**
     * Unlike reject, accept closes with superDismiss and also clears the caller view.
     */
    private void acceptButtonClicked(RTCRecentPendingView pendingView) {
        cancelCountDown();
        callInDialog.superDismiss();
        view.getMessageAgent().sendMessageWithRetry(AVIMRtcInstantMessage.createRtcInstantMessage(view.getConversationId(), AVIMRtcInstantMessage.ConnectType.APPROVE_RTC_LINE.value(), true, pendingView.initiator.createTUser()), true, null);
        view.setRtcShowing(false);
        view.setCallerView(null, false);
    }

    /**
     * On failure only the loading indicator goes away, so the dialog and timer stay and the user
     * can press again.
     */
    private void knowButtonClicked(View button) {
        view.showLoading(null, true);
        view.getApiModel().knowRtcLine(view.getConversationId(), new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody result) {
                cancelCountDown();
                view.hideLoading();
                callInDialog.dismiss();
                view.setRtcShowing(false);
            }

            @Override
            public void loadFailed(Throwable e) {
                view.hideLoading();

            }

            @Override
            public void addDispose(Disposable d) {
                view.addDisposable(d);
            }
        });
    }

    /**
     * Any earlier dialog is closed and dropped first, so only one prompt exists; the callbacks
     * capture this pendingView, not the field.
     */
    private void showCallInDialog(RTCRecentPendingView pendingView) {
        if (callInDialog != null) {
            callInDialog.superDismiss();
            callInDialog = null;
        }
        callInDialog = new RtcCallInDialog(view.getContext(), pendingView);
        callInDialog.setCallbacks(() -> cancelButtonClicked(pendingView), () -> acceptButtonClicked(pendingView));
        callInDialog.setKnowClickListener(v -> knowButtonClicked(v));
        callInDialog.show();
    }

    private void startCountDown(int remain) {
        cancelCountDown();
        // Floors the countdown at 3: a remain of 1 runs for 3, a remain of 29 for 29.
        int v = remain < 3 ? 3 : remain;
        RxUtils.countDownTimer(v).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long l) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // On expiry the request stays listed with remain 0, so a later click reopens the
                // dialog without a timer.
                if (callInDialog != null && callInDialog.isShowing()) {
                    callInDialog.superDismiss();
                }
                pendingView.remain = 0;
                view.showPendingView(pendingView);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void setPendingView(RTCRecentPendingView pendingView) {
        this.pendingView = pendingView;
        // While a call is in progress the request is only stored; nothing is shown.
        if (view.isCallInProgress()) return;
        if (pendingView == null) {
            cancelCountDown();
            view.setRtcShowing(false);
            return;
        }
        int remain = pendingView.remain;
        // With no time left there is no sound, dialog or timer, but the request is still listed
        // below.
        if (remain > 0) {
            startCountDown(remain);
            playInviteSound(view.getContext());
            showCallInDialog(pendingView);
        }
        view.setRtcShowing(true);
        view.showPendingView(pendingView);
        view.setCallInClickListener(v -> showCallInDialog(pendingView));
    }


    public void onRtcInvite(AVIMRtcInstantMessage msg) {
        // An invite arriving while a prompt is open is dropped, not queued.
        if (callInDialog != null && callInDialog.isShowing()) return;
        playInviteSound(view.getContext());
        RTCRecentPendingView pendingView = new RTCRecentPendingView();
        // A fresh invite gets 29 for the countdown; the initiator comes from the sender's id, name
        // and avatar.
        pendingView.remain = 29;
        pendingView.initiator = new RTCSimplyUserView();
        pendingView.initiator.userId = msg.getFrom();
        pendingView.initiator.nickname = msg.getMsgUserName();
        pendingView.initiator.avatar = msg.getMsgUserAvatar();
        // created is display text with month, day, hour and minute, not a timestamp.
        pendingView.created = DateUtils.getDate("MM月dd日 HH:mm");
        setPendingView(pendingView);
    }

    public void cancelCountDown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void dismissCallInDialog() {
        // A dialog that exists but is not showing keeps its reference and is not closed here.
        if (callInDialog != null && callInDialog.isShowing()) {
            callInDialog.superDismiss();
            callInDialog = null;
        }
    }
}
