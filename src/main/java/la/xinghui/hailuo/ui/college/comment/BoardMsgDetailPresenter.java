/*
 * Holds the state of the message-detail screen and runs its requests. The title, loadStatus,
 * summary and hasContent fields are observable, so views bound to them update when they change.
 * loadDetail creates the API model on first use from the activity's classId, fetches the message,
 * binds the header and fills the activity's reply adapter. showCommentDialog collects a reply, and
 * submitComment posts it and then hands the new reply to the activity and to EventBus subscribers.
 * It reads classId, msgId and replyAdapter from BoadMsgDetailActivity, so those must be set before
 * any request.
 */
package la.xinghui.hailuo.ui.college.comment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailActiviyBinding;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.college.AddNewCommentEvent;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.response.college.ReplyMsgResponse;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;

import org.greenrobot.eventbus.EventBus;

public class BoardMsgDetailPresenter extends ActivityBindingHelper<BoadMsgDetailActivity, BoardMsgDetailActiviyBinding> {
    public ObservableField<String> title = new ObservableField<>("");
    /**
     * refresh sets it to 4 and a successful load sets it to 0; a failed load leaves it unchanged
     * and sets the loading layout to Error directly.
     */
    public ObservableInt loadStatus = new ObservableInt();
    public CollegeApiModel apiModel;
    public ObservableField<MsgSummaryView> summary = new ObservableField<>();
    /**
     * Kept from the last successful load; submitComment posts its event only when this is
     * non-null, because the message id comes from it.
     */
    public GetMsgDetailResponse detailResponse;

    public BoardMsgDetailHeaderBinding headerBinding;

    public ObservableBoolean hasContent = new ObservableBoolean();

    /**
     * Shown as the comment dialog's title and cleared whenever the dialog is dismissed.
     */
    public String commentDraft = "";

    public boolean fromMain;

    private boolean loading;


    private void onSheetItemClick(final CustomSheetDialog dialog, final MsgReplyView toDel, AdapterView<?> parent, View view, int position, long id) {
        // The sheet closes before any action; position 0 is its only item, the delete entry built
        // in showReplyMenu.
        dialog.dismiss();
        if (position == 0) {
            deleteReply(toDel);
        }
    }


    public void deleteReply(MsgReplyView toDel) {

    }


    /**
     * The dialog closes through superDismiss on success and stays open on failure. The progress
     * dialog is hidden in both cases.
     */
    private void submitComment(AddCommentDialog dialog, int lastAction, String text) {
        getActivity().showProgressWithMessage("正在提交...");
        apiModel.replyComment(getActivity().msgId, text, new RequestInf<ReplyMsgResponse>() {
            @Override
            public void loadSuccess(ReplyMsgResponse response) {

                ToastUtils.showToast(getActivity(), "发布成功");
                getActivity().hideLoading();
                dialog.superDismiss();
                // The activity inserts the reply at the top of the list and raises the summary's
                // reply count.
                getActivity().addReply(response.detail);
                if (detailResponse != null) {
                    // Other screens that subscribe to AddNewCommentEvent get the class, the
                    // message id and the new reply.
                    EventBus.getDefault().post(new AddNewCommentEvent(getActivity().classId, detailResponse.detail.msgId, response.detail));
                }
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideLoading();
            }

            @Override
            public void addDispose(Disposable dispose) {
                getDisposables().add(dispose);

            }
        });
    }

    private void onCommentDialogDismiss(DialogInterface dialog) {
        commentDraft = "";
    }

    private void bindDetailHeader(GetMsgDetailResponse response) {
        headerBinding.setDetail(response.detail);
    }

    public void onDetailLoaded() {
    }


    public void showReplyMenu(final MsgReplyView toDel) {
        String[] items = new String[]{getActivity().getResources().getString(R.string.delete)};
        final CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), items, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
        dialog.setOnOperItemClickL((parent, view, position, id) -> onSheetItemClick(dialog, toDel, parent, view, position, id));

        dialog.show();
    }

    /**
     * 加载详情信息
     */
    public void loadDetail() {
        if (apiModel == null) {

            // Created once with the classId available at first load; later loads reuse it even if
            // the activity's classId changes.
            apiModel = new CollegeApiModel(getActivity(), getActivity().classId);
        }
        apiModel.getBoardMsgDetail(getActivity().msgId, new RequestInf<GetMsgDetailResponse>() {
            @Override
            public void loadSuccess(GetMsgDetailResponse response) {
                detailResponse = response;
                // The refresh indicator stops on both success and failure.
                getActivity().stopRefresh();
                title.set("详情");
                summary.set(response.detail);

                bindDetailHeader(response);

                // Replies are loaded and load-more is enabled only when the message has content;
                // otherwise the adapter keeps what it had.
                if (response.detail.content != null) {
                    getBinding().ptrLayout.setLoadMoreEnable(true);
                    getBinding().ptrLayout.loadMoreComplete(false);
                    getActivity().replyAdapter.setDatas(response.detail.replies);
                }
                // Reads the same content check again, so hasContent matches the branch above.
                hasContent.set(detailResponse.detail.content != null);
                onDetailLoaded();
                loadStatus.set(0);

                loading = false;
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().stopRefresh();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                if (error instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable throwable = (ExceptionHandler.ResponeThrowable) error;
                    // Code UNKNOWN keeps the layout's default error text. Any other server code shows
                    // the server message.
                    if (throwable.code != ExceptionHandler.UNKNOWN) {
                        getBinding().loadingLayout.setErrorText(throwable.message);
                    }
                }
            }

            @Override
            public void addDispose(Disposable dispose) {
                getDisposables().add(dispose);
            }
        });
    }

    public void showCommentDialog(View v) {
        // The draft goes in as the title, anonymous posting is turned off, and the submit listener
        // keeps the dialog so submitComment can close it.
        AddCommentDialog.Builder builder = new AddCommentDialog.Builder(getActivity());
        builder.setTitle(commentDraft);
        builder.setHint("请输入内容");
        builder.setAnnonymous(false);
        final AddCommentDialog dialog = builder.build();
        dialog.setOnSubmitListener((lastAction, text) -> submitComment(dialog, lastAction, text));
        dialog.setOnDismissListener(di-> onCommentDialogDismiss(di));
        dialog.show();
    }


    public void loadMore(){

    }

    public void refresh() {
        // Sets the load state before requesting, which the pull-to-refresh path skips by calling
        // loadDetail directly.
        loadStatus.set(4);
        loadDetail();
    }
}
