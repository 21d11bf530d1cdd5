/*
 * Shows a circle's questions in two tabs: unreplied at index 0 and replied at index 1. The
 * fragments sit in a ViewPager linked to a sliding tab strip. startWithTab also chooses the
 * starting tab, while startWithRole leaves it at 0. The circle id and role from the intent are
 * passed to both fragments. While the activity exists it is registered on EventBus for
 * CircleRemainFreeQuestionEvent, which stores the remaining free-question count used by the
 * add-question button and reveals that button for the Common role.
 */
package la.xinghui.hailuo.ui.circle.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.circle.CircleAddQuestionActivity;
import la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionFragment;
import la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleQuestionMgrActivity extends BaseActivity {

    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.qustion_mgr_view_pager)
    ViewPager qustionMgrViewPager;
    @BindView(R.id.add_new_question_btn)
    RoundLinearLayout addNewQuestionBtn;

    private String circleId;
    private int selectedTab = 0;
    private CircleEnums.Role role;
    /**
     * Last count received from CircleRemainFreeQuestionEvent; it stays 0 until an event arrives.
     */
    private int remainFreeCount = 0;

    public static void startWithTab(Context context, String circleId, int selectTab, CircleEnums.Role role){
        Intent intent = new Intent(context,CircleQuestionMgrActivity.class);
        intent.putExtra("CIRCLE_ID",circleId);
        intent.putExtra("SELECTED_TAB_INDEX",selectTab);
        // The role travels as a Serializable extra, and readIntent casts it back.
        intent.putExtra("CIRCLE_ROLE",role);
        context.startActivity(intent);
    }

    public static void startWithRole(Context context,String circleId, CircleEnums.Role role){
        Intent intent = new Intent(context,CircleQuestionMgrActivity.class);
        intent.putExtra("CIRCLE_ID",circleId);
        intent.putExtra("CIRCLE_ROLE",role);
        context.startActivity(intent);
    }


    /**
     * Must run after ButterKnife.bind, because it sets a listener on the bound addNewQuestionBtn.
     */
    private void readIntent(){
        circleId = getIntent().getStringExtra("CIRCLE_ID");
        // A launch through startWithRole carries no index, so the default 0 selects the unreplied
        // tab.
        selectedTab = getIntent().getIntExtra("SELECTED_TAB_INDEX",0);
        role = (CircleEnums.Role) getIntent().getSerializableExtra("CIRCLE_ROLE");
        addNewQuestionBtn.setOnClickListener(this::onAddQuestionClick);
    }

    private void setupTabs(){
        // Titles are given in page order, so index 0 is the unreplied tab and index 1 the replied
        // tab.
        String[] titles = new String[]{getString(R.string.circle_no_replies_title), getString(R.string.circle_has_replies_title)};
        QuestionMgrFragmentsAdapter qustionMgrFragmentsAdapter = new QuestionMgrFragmentsAdapter(activityContext,getSupportFragmentManager());
        qustionMgrViewPager.setAdapter(qustionMgrFragmentsAdapter);
        toolbarTlTab.setViewPager(qustionMgrViewPager,titles);
        // Uses selectedTab, so readIntent must run before this method.
        toolbarTlTab.setCurrentTab(selectedTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_post_question_mgr);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        EventBus.getDefault().register(this);
        readIntent();
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.backBtn)
    public void onClick() {
        finish();
    }

    @Subscribe
    public void onEvent(CircleRemainFreeQuestionEvent event){
        remainFreeCount = event.remainFreeQuestionCount;
        // Only Common members are shown the button, and it is never hidden again here; other roles
        // keep the layout's default visibility.
        if(role==CircleEnums.Role.Common){
            addNewQuestionBtn.setVisibility(View.VISIBLE);
        }

    }

    private void onAddQuestionClick(View view){
        // Passes the last count received, which is 0 if no event has arrived yet.
        CircleAddQuestionActivity.start(activityContext,this.circleId,remainFreeCount);
    }
    /**
     * Inner class, so getItem can read the activity's circleId and role when it creates pages.
     * sections supplies only titles and sets the page count to 2.
     */
    public class QuestionMgrFragmentsAdapter extends FragmentPagerAdapter {

        private Section[] sections;

        public QuestionMgrFragmentsAdapter(Context content, FragmentManager fm) {
            super(fm);
            sections = new Section[]{new Section(content.getResources().getString(R.string.circle_no_replies_title)),
                    new Section(content.getResources().getString(R.string.circle_has_replies_title))};
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return UnReplyQuestionFragment.newInstance(circleId,role);
                case 1:
                    return RepliedQuestionFragment.newInstance(circleId,role);
                default:
                    // Any position outside 0 and 1 falls back to the unreplied list.
                    return UnReplyQuestionFragment.newInstance(circleId,role);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < sections.length)
                return sections[position].getTitle();
            // Positions outside the section range have no title.
            return null;
        }

    }
}
