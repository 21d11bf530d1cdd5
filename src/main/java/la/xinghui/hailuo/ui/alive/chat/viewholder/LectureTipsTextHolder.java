/*
 * Shows the text of a LectureTipsMessage, such as the etiquette tip that LiveChatMessageLoader
 * appends, inside the lecture item root layout. initView inflates the tips layout and finds
 * tipsTextView, and bindData fills it only for LectureTipsMessage items. The overrides leave out
 * the user info and hide the time view for every tip.
 */
package la.xinghui.hailuo.ui.alive.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.yj.gs.R;

import java.util.List;

@SuppressWarnings("unused")
public class LectureTipsTextHolder extends ChatItemHolder {

    protected TextView tipsTextView;
    private View rootView;

    public LectureTipsTextHolder(Context context, ViewGroup root, boolean showHeader, boolean showUsername) {
        super(context, root, showHeader, showUsername, R.layout.chat_lecture_item_root_layout);
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        if (message instanceof LectureTipsMessage) {
            LectureTipsMessage textMessage = (LectureTipsMessage) message;
            tipsTextView.setText(textMessage.getText());
        }
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), R.layout.chat_item_live_tips_layout, null);
        contentLayout.addView(rootView);
        tipsTextView = (TextView) rootView.findViewById(R.id.chat_lecture_tips_tv);
    }

    @Override
    protected void showUserInfo() {
    }

    @Override
    protected void setTimeTextView() {
        // Hides the time view for every tip item, whatever the base holder would show.
        timeView.setVisibility(View.GONE);
    }


}
