/*
 * Shows one board message with its replies in a pull-to-refresh list. Most of the work is
 * delegated to BoardMsgDetailPresenter. initViews inflates the presenter's header binding, builds
 * the reply adapter wrapped in a header-capable adapter, and connects refresh, load-more and
 * reload. afterInit registers for events, reads classId and msgId from the query, attaches the
 * adapter and loads the detail only when both ids are present. The presenter reads classId and
 * msgId from this activity and calls addReply after a reply is posted.
 */
package la.xinghui.hailuo.ui.college.comment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.databinding.college.BoardMsgDetailActiviyBinding;
import la.xinghui.hailuo.databinding.college.BoardMsgReplyItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoadMsgDetailActivity extends BaseDataBindingActivity<BoardMsgDetailActiviyBinding, BoardMsgDetailPresenter> {
    private LinearLayoutManager layoutManager;

    /**
     * Holds only the replies; headerAdapter wraps it and puts the message header in front of them.
     */
    protected SingleBindAdapter<MsgReplyView, BoardMsgReplyItemBinding> replyAdapter;

    protected RecyclerAdapterWithHF headerAdapter;

    /**
     * Read from the query in afterInit; the presenter uses classId to build its API model and to
     * fill the new-comment event.
     */
    protected String classId;

    /**
     * Read from the query in afterInit; the presenter uses it to load the detail and to post
     * replies.
     */
    protected String msgId;


    private void initReplyAdapter() {
        replyAdapter = new SingleBindAdapter<MsgReplyView, BoardMsgReplyItemBinding>(R.layout.board_detail_reply_item,
                new ArrayList<MsgReplyView>()) {
            @Override
            public void convert(MsgReplyView item, int position, BoardMsgReplyItemBinding binding, BaseBindViewHolder<BoardMsgReplyItemBinding> holder) {
                binding.setReply(item);
            }

            @Override
            public void onItemClick(View view, MsgReplyView item, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, MsgReplyView item, int position) {
                // Only the author of a reply gets the delete menu; returning true consumes the
                // long press, and returning false leaves it to normal handling.
                if (HailuoUtils.isCurrentUser(activityContext, item.author.userId)) {
                    getViewModel().showReplyMenu(item);
                    return true;
                }
                return false;
            }
        };

        headerAdapter = new RecyclerAdapterWithHF(replyAdapter);
        // Requires headerBinding to exist, which is why initViews inflates it before calling this
        // method.
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());

    }

    private void loadMore(){
        getViewModel().loadMore();
    }

    private void onReloadClick(View view){
        getViewModel().refresh();
    }

    private void loadIfReady() {
        // With either id missing nothing is requested, and the screen stays as the layout first
        // shows it.
        if (classId != null && msgId != null) {
            getViewModel().refresh();
        }
    }

    @Override
    public void afterInit() {
        EventBus.getDefault().register(this);

        classId = queryParams.get("classId");
        msgId = queryParams.get("msgId");

        String fromMain = queryParams.get("fromMain");
        // Boolean.valueOf gives true only for "true" in any letter case; a missing or other value
        // gives false.
        getViewModel().fromMain = Boolean.valueOf(fromMain);
        String commentId = queryParams.get("commentId");

        // Uses headerAdapter, so this must run after initViews has built it.
        getBinding().setAdapter(headerAdapter);

        loadIfReady();
    }

    @Override
    public void initViews() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
        setStatusBarDark(true);

        // Inflated without a parent; it is attached only when initReplyAdapter adds its root as
        // the list header.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.board_msg_detail_header, null, false);
        // 刷新
        refreshLayout = getBinding().ptrLayout;

        getBinding().recyclerView.setNestedScrollingEnabled(false);

        initReplyAdapter();

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh calls loadDetail directly, while loadIfReady and the reload
                // button go through refresh, which also sets loadStatus to 4.
                getViewModel().loadDetail();
            }
        });
        refreshLayout.setLoadMoreHandler(this::loadMore);

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);
        getBinding().loadingLayout.setOnReloadListener(this::onReloadClick);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    public void addReply(MsgReplyView view){
        if (getViewModel().summary != null){
            MsgSummaryView summary = getViewModel().summary.get();
            // Bumps the summary's reply count locally, so the new reply is counted without
            // reloading the detail.
            summary.setReplyCount(summary.getReplyCount() + 1);
        }
        replyAdapter.addItem(0, view);
        // Header rows come before the replies in headerAdapter, so the header count is the adapter
        // position of the reply just inserted at index 0; with one header the list scrolls to
        // position 1.
        layoutManager.scrollToPosition(headerAdapter.getHeaderCount());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.board_msg_detail_activity;
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
    }
}
