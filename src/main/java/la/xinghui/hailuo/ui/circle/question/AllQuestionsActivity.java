/*
 * Shows every question of one circle in a pull-to-refresh list with paging. start passes the
 * circle id under "CIRCLE_ID". afterInit reads it, gives the view model a CircleApiModel for that
 * circle, and calls reload. A pull-down calls loadFirstPage, reaching the end calls loadNextPage,
 * and the reload button on the error view calls reload. The view model writes its results into
 * questionAdapter, which is wrapped by headerFooterAdapter for display.
 */
package la.xinghui.hailuo.ui.circle.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.AllQuestionsActivityBinding;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBinding;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class AllQuestionsActivity extends BaseDataBindingActivity<AllQuestionsActivityBinding,AllQuestionsViewModel> {

    /**
     * Read from the launch intent in afterInit.
     */
    protected String circleId;
    private LoadingLayout loadingLayout;
    protected SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding> questionAdapter;
    protected RecyclerAdapterWithHF headerFooterAdapter;

    public static void start(Context context,String circleId){
        Intent intent = new Intent(context,AllQuestionsActivity.class);
        intent.putExtra("CIRCLE_ID",circleId);
        context.startActivity(intent);
    }

    @Override
    public void afterInit() {
        circleId = getIntent().getStringExtra("CIRCLE_ID");

        // The view model has no api model until this line, so reload must come after it.
        getViewModel().apiModel = new CircleApiModel(activityContext,circleId);
        getViewModel().reload();
    }

    @Override
    public void initViews() {
        loadingLayout = getBinding().loadingLayout;
        // The empty text appears when the first page comes back with no questions. Without an
        // image, the text sizes are set to 16, and tapping reload on the error view calls
        // onReloadClick.
        loadingLayout.setEmptyText(getResources().getString(R.string.no_circle_repled_question))
                .setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);

        getBinding().headerLayout.setMiddleText("所有提问");
        getBinding().headerLayout.showBackButton();

        // refreshLayout is inherited from the base activity. It is stored here so the view model's
        // stopRefresh and setLoadMoreEnabled calls act on this layout.
        refreshLayout = getBinding().refreshLayout;

        // Adds 8dp of space between items, with none after the last one.
        RecyclerViewDivider.with(activityContext)
                .asSpace()
                .size(PixelUtils.dp2px(8.0F))
                .hideLastDivider()
                .build()
                .addTo(getBinding().recyclerView);
        getBinding().setLayoutManager(new LinearLayoutManager(activityContext));

        initAdapter();

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadFirstPage();
            }
        });
        refreshLayout.setLoadMoreHandler(()->loadMoreQuestions());

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    }

    private void initAdapter(){
        // Created with no data; the view model fills it with setDatas and addDatas.
        questionAdapter = new SingleBindAdapter<CircleQuestionView,CircleQuestionItemBinding>(R.layout.circle_question_list_item,null){
            @Override
            public void convert(CircleQuestionView view, int position, CircleQuestionItemBinding binding, BaseBindViewHolder<CircleQuestionItemBinding> viewHolder) {
                // Each question is marked read and its cost set to 0 before binding. These calls
                // change the shared data object, so the values stay after the item is recycled.
                view.setRead(true);
                view.cost=0;
                binding.setQuestion(view);
                // Taps on the content view are forwarded to the root, so tapping the text triggers
                // onItemClick like the rest of the row.
                binding.contentView.setOnClickListener(v->binding.getRoot().performClick());
            }

            @Override
            public void onItemClick(View view, CircleQuestionView data, int position) {
                // Opens the post detail through the app's own URL scheme, with the question's
                // postId and fromMain=true.
                SysUtils.sendUrlIntent(activityContext,String.format("bookr://club.bookr/circle_post_detail?postId=%s&fromMain=true",data.postId));
            }
        };
        headerFooterAdapter = new RecyclerAdapterWithHF(questionAdapter);
        getBinding().setAdapter(headerFooterAdapter);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_all_question_activity;
    }

    private void onReloadClick(View view) {
        getViewModel().reload();
    }

    private void loadMoreQuestions(){
        getViewModel().loadNextPage();
    }

}
