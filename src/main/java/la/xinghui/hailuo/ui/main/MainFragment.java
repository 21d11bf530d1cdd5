/*
 * Home screen fragment. onCreateView inflates main_fragment and binds four views through
 * ButterKnife. onActivityCreated then wires those views' clicks to two activities and two web
 * pages, and builds the timeline list. The list's MultiTypeAdapter maps six row classes to their
 * holders, and the rows come from one asynchronous MainPageModel request. The calls must run in
 * that order, because the listeners need the bound fields and the list needs getView() to be
 * non-null.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.home.BannerRow;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.lecturer.HomeGroupView;
import la.xinghui.hailuo.entity.ui.home.lecturer.LectureListView;
import la.xinghui.hailuo.entity.ui.home.lecturer.RecentView;
import la.xinghui.hailuo.entity.ui.home.lecturer.TestView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.bookr.create.PreCreateLectureActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterCodeActivity;
import la.xinghui.hailuo.ui.main.holder.HomeBannerHolder;
import la.xinghui.hailuo.ui.main.holder.HomeDividerHolder;
import la.xinghui.hailuo.ui.main.holder.HomeGroupHolder;
import la.xinghui.hailuo.ui.main.holder.HomeRecentHolder;
import la.xinghui.hailuo.ui.main.holder.HomeTestHolder;
import la.xinghui.hailuo.ui.main.lecture.LectureListHolder;

public class MainFragment extends BaseFragment {

    @BindView(R.id.create_room_btn)
    RoundLinearLayout createRoomBtn;
    @BindView(R.id.enter_room_btn)
    RoundLinearLayout enterRoomBtn;
    @BindView(R.id.hl_spot_view)
    View hlSpotView;
    @BindView(R.id.main_bookr_guide_view)
    TextView mainBookrGuideView;

    /** 首页时间线：轮播、直播间、即将开始和已结束的直播 */
    private MultiTypeAdapter timelineAdapter;

    /**
     * Each listener is a method reference taking the clicked View. It must run after
     * ButterKnife.bind in onCreateView, or these fields are still null.
     */
    private void setClickListeners() {
        createRoomBtn.setOnClickListener(this::openCreateLecture);
        enterRoomBtn.setOnClickListener(this::openEnterCode);
        mainBookrGuideView.setOnClickListener(this::openGuide);
        hlSpotView.setOnClickListener(this::openSpotLink);
    }

    private void openCreateLecture(View view) {
        startActivity(new Intent(context, PreCreateLectureActivity.class));
    }

    private void openEnterCode(View view) {
        startActivity(new Intent(context, EnterCodeActivity.class));
    }

    /**
     * The value 0 fills the single format slot of introQaUrl before the resulting URL is handed to
     * SysUtils.sendUrlIntent.
     */
    private void openGuide(View view) {
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.introQaUrl, 0));
    }

    private void openSpotLink(View view) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.advantageUrl);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners go on before the load starts, so the buttons respond while the timeline is
        // still loading.
        setClickListeners();
        loadTimeline();
    }

    private void loadTimeline() {
        // Each bind pairs a row class with the holder that draws it, so the class of each object
        // in response.datas picks its layout. The adapter is built and attached before the request
        // starts.
        timelineAdapter = new MultiTypeAdapter.Builder()
                .bind(BannerRow.class, new HomeBannerHolder(context))
                .bind(HomeGroupView.class, new HomeGroupHolder(context))
                .bind(TestView.class, new HomeTestHolder(context))
                .bind(RecentView.class, new HomeRecentHolder(context))
                .bind(LectureListView.class, new LectureListHolder(context))
                .bind(DividerView.class, new HomeDividerHolder(context))
                .build();
        // getView() returns the view from onCreateView. It is non-null here because
        // onActivityCreated runs after onCreateView.
        RecyclerView timelineView = getView().findViewById(R.id.home_rv);
        timelineView.setLayoutManager(new LinearLayoutManager(context));
        timelineView.setAdapter(timelineAdapter);
        new MainPageModel(context).firstLoadHomeData(new RequestInf<GetHomeDataResponse>() {
            @Override
            public void loadSuccess(GetHomeDataResponse response) {
                // Rows are handed to the adapter in the order the response delivers them.
                timelineAdapter.setDatas(response.datas);
            }

            // A failed load is silently dropped: no error state, message or retry is set up here.
            @Override
            public void loadFailed(Throwable error) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                // The request's subscription is passed to the base class's addDisposable, which
                // ties it to the fragment instead of this callback.
                addDisposable(disposable);
            }
        });
    }

    @Override
    protected String getPageName() {
        // Returns the fixed page name "home" to BaseFragment.
        return "home";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // The Unbinder is kept in the base class's unbinder field. Binding runs
        // MainFragment_ViewBinding, which fills the four @BindView fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

}
