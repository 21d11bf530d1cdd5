/*
 * Invitation prompt whose description shows two amounts. Its invite button closes the dialog and
 * then runs the caller's listener, while the close icon only dismisses.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

public class CircleInviteFriendDialog extends BaseDialog<CircleInviteFriendDialog> {


    private int firstValue ;

    private int secondValue ;

    private View.OnClickListener inviteListener;

    private View inviteBtn;
    private View closeIcon;

    private TextView descTv;

    public CircleInviteFriendDialog(Context context, int firstValue, int secondValue, View.OnClickListener inviteListener) {
        super(context);
        this.inviteListener = inviteListener;
        // Both values are stored divided by 100 with integer division, so 1999 becomes 19 and the
        // remainder is dropped before formatting.
        this.firstValue = firstValue/100;
        this.secondValue = secondValue/100;
    }

    /**
     * Dismisses before calling the listener, so the dialog is already gone when the listener acts.
     */
    private void onInviteClick(View view){
        dismiss();
        inviteListener.onClick(view);
    }

    private void onCloseClick(View view){
        dismiss();
    }
    private void initViews(View view){
        inviteBtn = view.findViewById(R.id.invite_btn);
        closeIcon = view.findViewById(R.id.close_icon);
        descTv = view.findViewById(R.id.desc_tv);
    }

    @Override
    public View onCreateView() {
        widthScale(0.88f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.circle_invite_friends_dialog, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The two scaled values fill the description string's format arguments in order, first
        // then second.
        descTv.setText(getContext().getResources().getString(R.string.circle_invite_desc, firstValue, secondValue));
        // With a null listener the invite button gets no click handler and does nothing.
        if (inviteListener!=null){
            inviteBtn.setOnClickListener(view -> onInviteClick(view));
        }
        closeIcon.setOnClickListener(view->onCloseClick(view));
    }
}
