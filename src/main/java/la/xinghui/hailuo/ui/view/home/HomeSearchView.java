/*
 * Inflates the home search header layout into this LinearLayout and wires two of its children to
 * navigation: tapping the search box opens GlobalSearchActivity, and tapping the message area
 * opens the recent-conversation screen. Both constructors end in initViews, which inflates first
 * and only then looks up children, because the lookups depend on the inflated views. The stored
 * context is the one the click handlers later use to start activities.
 */
package la.xinghui.hailuo.ui.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.DrawableUtils;

public class HomeSearchView extends LinearLayout {
    private RoundTextView searchView;
    private View realHeader;
    private View fakeStatusView;
    private View myMsgView;
    private View searchShadowView;
    private Context context;

    /**
     * Two-argument form, the one used when the view is inflated from XML; it forwards a
     * defStyleAttr of 0, so no default style attribute applies.
     */
    public HomeSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Passing this as root attaches the layout's views as children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_search_view, this);

        // The cast requires search_txt_view in the layout to be a RoundTextView; any other type
        // throws ClassCastException here.
        searchView = (RoundTextView) findViewById(R.id.search_txt_view);
        DrawableUtils.setDrawable(context, searchView, R.drawable.icon_search_y2);

        realHeader = findViewById(R.id.ll_real_header);
        fakeStatusView = findViewById(R.id.fake_status_view);
        myMsgView = findViewById(R.id.fr_my_msg);
        ImageView chatConvIcon = (ImageView) findViewById(R.id.chat_convs_icon);
        TextView msgNumView = (TextView) findViewById(R.id.home_msgNumView);

        searchShadowView = findViewById(R.id.search_shadow_view);

        myMsgView.setOnClickListener(v -> onMyMsgClick(v));
        // 搜索框打开全局搜索
        searchView.setOnClickListener(v -> context.startActivity(new Intent(context, GlobalSearchActivity.class)));
    }

    /**
     * Opens recent conversations with the context captured at construction.
     */
    private void onMyMsgClick(View v) {
        ConversationRecentActivity.start(context);
    }
}
