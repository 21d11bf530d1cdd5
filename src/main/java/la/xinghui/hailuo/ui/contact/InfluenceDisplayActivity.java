/*
 * Displays a user's influence score and description, both passed in as intent extras. start()
 * packs the two strings under fixed keys, and readIntentExtras reads them back with the same keys
 * in onCreate. A missing score falls back to "0", while the description is handed to the view as
 * it is, possibly null.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.InfluenceDisplayView;

/**
 * 个人影响力活动页
 */
public class InfluenceDisplayActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.influence_display_view)
    InfluenceDisplayView influenceDisplayView;

    private String score;
    private String descContent;

    /**
     * The two extra keys used here must match those read in readIntentExtras, or both values
     * arrive as null.
     */
    public static void start(Context context, String score, String descContent) {
        Intent intent = new Intent(context, InfluenceDisplayActivity.class);
        intent.putExtra("INFLUENCY_SCORE", score);
        intent.putExtra("INFLUENCY_DESC_CONTENT", descContent);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        // If there is no intent, both fields stay null and the score later falls back to "0".
        if (getIntent() != null) {
            score = getIntent().getStringExtra("INFLUENCY_SCORE");
            descContent = getIntent().getStringExtra("INFLUENCY_DESC_CONTENT");
        }
    }

    private void setupHeader() {
        headerLayout.setTitleRes(R.string.user_influence_title);
        headerLayout.showBackButton();
    }

    private void setupInfluenceView() {
        // Without a score the view shows "0" rather than receiving null.
        if (null == score) {
            score = "0";
        }
        influenceDisplayView.setInfluence(score, descContent);
    }

    // -----------
    // Android LifeCycle
    // -----------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.influence_display_activity);
        ButterKnife.bind(this);

        // Extras must be read before setupInfluenceView, which consumes score and descContent.
        readIntentExtras();
        setupHeader();
        setupInfluenceView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
