package la.xinghui.hailuo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.bookr.create.PreCreateLectureActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterCodeActivity;

public class MainFragment extends BaseFragment {

    @BindView(R.id.create_room_btn)
    RoundLinearLayout createRoomBtn;
    @BindView(R.id.enter_room_btn)
    RoundLinearLayout enterRoomBtn;
    @BindView(R.id.hl_spot_view)
    View hlSpotView;
    @BindView(R.id.main_bookr_guide_view)
    TextView mainBookrGuideView;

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

    private void openGuide(View view) {
        // introQaUrl is a format string, and 0 is its only argument.
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.introQaUrl, 0));
    }

    private void openSpotLink(View view) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.advantageUrl);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here and not earlier because the @BindView fields stay null until
        // ButterKnife.bind runs in onCreateView.
        setClickListeners();
    }

    @Override
    protected String getPageName() {
        // This fixed string is what the base fragment gets back as this page's name.
        return "home";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // The returned binder is kept in the inherited unbinder field so these bindings can be
        // released when the view goes away.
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
