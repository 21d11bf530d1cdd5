/*
 * Hosts the recent-conversation screen. onCreate inflates a bare container layout, styles the
 * status bar, binds views and places a new ConversationRecentFragment in the container. Every
 * onResume asks the chat client to connect again.
 */
package la.xinghui.hailuo.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.HailuoUtils;

public class ConversationRecentActivity extends BaseActivity {

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ConversationRecentActivity.class));
    }

    private void showConversationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the container ends up holding just this new fragment.
        transaction.replace(R.id.fragment_container, new ConversationRecentFragment());
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        StatusBarUtils.initStatusBar(this);
        ButterKnife.bind(this);
        showConversationFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, not only after the first creation.
        HailuoUtils.connectChatClient();
    }
}
