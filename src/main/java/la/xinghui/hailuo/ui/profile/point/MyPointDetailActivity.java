/*
 * Shows the user's points screen: a header with the point total, an optional ad image and links,
 * then a grouped task list in a pull-to-refresh RecyclerView, and a footer with the tips text.
 * onCreate inflates the header and footer before the list setup starts the first load, because
 * loadPointDetail's result fills those views. The data is fetched again on every onResume and on
 * every pull-to-refresh. A successful response goes through onPointDataLoaded, which sets the
 * LoadingLayout to Empty or Success. A failure goes through the error action.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.ArrayList;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.CommonTipsDialog;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 我的积分详情页
 */
public class MyPointDetailActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.my_point_rv)
    RecyclerView myPointRv;
    @BindView(R.id.my_point_loading_view)
    LoadingLayout myPointLoadingView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;


    /**
     * Wraps groupAdapter so the header and footer views can sit around the group rows. The divider
     * logic also asks it which positions are headers.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private MyPointGroupItemAdapter groupAdapter;

    private TextView pointNumberTv;
    private View pointDetailView;
    private SimpleDraweeView adImageView;
    private View headerView;
    private View footerView;
    private View pointUsageView;
    private TextView introTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point_detail);
        ButterKnife.bind(this);
        initHeaderAndFooter();
        initTitleBar();
        initRecyclerView();
    }

    /**
     * Shows the loading state before fetching. The error handler relies on this, because it only
     * switches to Error while the status is still Loading.
     */
    @Override
    protected void onRetry() {
        myPointLoadingView.setStatus(LoadingLayout.Loading);
        loadPointDetail();
    }

    /**
     * The data is reloaded every time the screen returns to the foreground, so the totals stay
     * current after the user leaves and comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPointDetail();
    }

    private void initRecyclerView() {
        myPointRv.setHasFixedSize(true);
        myPointRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                // No divider is drawn for header positions, or while headerAdapter has not yet
                // been assigned. Every other row gets a 10dp divider.
                if (headerAdapter != null && !headerAdapter.isHeader(position)) {
                    return PixelUtils.dp2px(10f);
                } else {
                    return 0;
                }
            }
        }).colorResId(R.color.Y13).build());
        myPointRv.setLayoutManager(new LinearLayoutManager(activityContext));

        groupAdapter = new MyPointGroupItemAdapter(activityContext, new ArrayList<>());
        headerAdapter = new RecyclerAdapterWithHF(groupAdapter);
        myPointRv.setAdapter(headerAdapter);
        myPointLoadingView.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRetry();
            }
        });

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPointDetail();
            }
        });
        // This starts the first load. Because onResume also loads, opening the screen issues two
        // requests.
        onRetry();

    }

    private void initTitleBar() {
        headerLayout.setupHeader();
        headerLayout.enableBack();
        headerLayout.setTitle(R.string.point_title_txt);
    }

    private void initHeaderAndFooter() {
        // The header and footer are inflated with a null parent because headerAdapter, not this
        // layout, decides where they go.
        headerView = getLayoutInflater().inflate(R.layout.my_point_detail_header, null, false);
        pointNumberTv = (TextView) headerView.findViewById(R.id.point_number_tv);
        pointUsageView = headerView.findViewById(R.id.point_usage_tv);
        pointDetailView = headerView.findViewById(R.id.point_detail_tv);
        adImageView = (SimpleDraweeView) headerView.findViewById(R.id.point_ad_img);

        footerView = getLayoutInflater().inflate(R.layout.my_point_detail_footer, null, false);
        introTextView = (TextView) footerView.findViewById(R.id.point_intro_desc);
        pointDetailView.setOnClickListener(this::onPointDetailClick);
    }

    private void onPointDetailClick(View view) {
        SysUtils.sendUrlIntent(activityContext, AppConstants.WebUrls.pointListUrl);
    }

    /**
     * The dialog body is the response's tips text, the same text shown in the footer.
     */
    private void showPointTipsDialog(GetUserTaskResponse taskResponse, View view) {
        CommonTipsDialog dialog = new CommonTipsDialog(activityContext, "学分解释", taskResponse.tips);
        dialog.show();
    }

    private void onPointDataLoaded(GetUserTaskResponse taskResponse) throws Exception {
        // The listener is rebound on every successful load so that it captures the latest
        // response's tips.
        pointUsageView.setOnClickListener((view) -> {
            showPointTipsDialog(taskResponse, view);
        });
        // The pull-to-refresh indicator is stopped on success as well as on error, so it never
        // stays spinning.
        ptrFrame.refreshComplete();
        if (taskResponse.list.isEmpty()) {
            myPointLoadingView.setStatus(LoadingLayout.Empty);
        } else {
            headerAdapter.addHeader(headerView);
            // The ad view is shown only when the response has both an ad and an image. Otherwise
            // it is hidden, so an earlier load's ad does not linger.
            if (taskResponse.ad != null && taskResponse.ad.image != null) {
                adImageView.setVisibility(View.VISIBLE);
                taskResponse.ad.displayOnImg(activityContext, adImageView);
            } else {
                adImageView.setVisibility(View.GONE);
            }
            pointNumberTv.setText(String.valueOf(taskResponse.points));
            // The footer is added only when there are tips to show.
            if(!TextUtils.isEmpty(taskResponse.tips)){
                introTextView.setText(taskResponse.tips);
                headerAdapter.addFooter(footerView);
            }
            groupAdapter.setData(taskResponse.list);
            myPointLoadingView.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * The subscription is stored in disposables from the base activity. onPointDataLoaded handles
     * a successful result. The ErrorAction subclass handles a failure and stops the refresh
     * indicator.
     */
    private void loadPointDetail() {
        disposables.add(RestClient.getInstance().getUserService()
                .getPointDetail()
                .compose(RxUtils.io_main())
                .subscribe(this::onPointDataLoaded, new ErrorAction(activityContext, false) {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ptrFrame.refreshComplete();
                        // A failed pull-to-refresh leaves the screen in Success and keeps the
                        // content already shown. Only a failed first or retried load, which starts
                        // from Loading, switches to the Error view.
                        if (myPointLoadingView.getStatus() == LoadingLayout.Loading) {
                            myPointLoadingView.setStatus(LoadingLayout.Error);
                        }
                    }
                }));
    }

}
