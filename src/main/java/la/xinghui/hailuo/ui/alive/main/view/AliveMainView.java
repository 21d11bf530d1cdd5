/*
 * Host-screen contract that live-room presenters call back into for the conversation id,
 * messaging, the API model, context, loading indicators and RTC state.
 */
package la.xinghui.hailuo.ui.alive.main.view;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.MessageAgent;

import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.ui.live.presenter.AgoraPushPresenter;

import io.reactivex.disposables.Disposable;

public interface AliveMainView {
    String getConversationId();

    boolean isTeacher();

    void refreshView();

    String getCurrentUserId();

    MessageAgent getMessageAgent();

    ALectureApiModel getApiModel();

    boolean isRtcLineActive();

    AgoraPushPresenter getStreamer();

    /**
     * Presenters hand request disposables here so the view owns their cancellation.
     */
    void addDisposable(Disposable disposable);

    Context getContext();

    boolean isCallInProgress();

    void showLoading(String message, boolean cancelable);
    String getRoomName();

    void hideLoading();

    void dismissAllDialogs();

    void setCallerView(RTCUserView callerView, boolean isCurrentUserPublisher);

    void clearRtcState();
}
