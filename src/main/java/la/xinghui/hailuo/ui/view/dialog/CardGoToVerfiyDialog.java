/*
 * Prompt urging the user to get verified, with a verify button, a close view and a student link.
 * The student link opens StudentVerifyActivity with the user type from the constructor. Without a
 * custom description, the default text is left-aligned and showing the dialog stores the current
 * time under LAST_VERFY_DIALOG_POP_TS in the user's preferences. With a description, the text is
 * centred and replaced, and no time is stored.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.entry.StudentVerifyActivity;

/**
 * 提示用户去认证
 */

public class CardGoToVerfiyDialog extends BaseDialog<CardGoToVerfiyDialog> {
    private Button verifyBtn;
    private View closeView;
    private View studentTv;
    private int userType;
    private String desc;
    private TextView descTv;


    /**
     * desc is read here, during onCreateView, and both constructors assign it before that point.
     */
    private void initViews(View view) {
        verifyBtn = (Button) view.findViewById(R.id.go_to_verify_btn);
        closeView = view.findViewById(R.id.close_view);
        studentTv = view.findViewById(R.id.is_student_tv);
        descTv = (TextView) view.findViewById(R.id.desc_tv);
        if (desc == null) {
            descTv.setGravity(Gravity.LEFT);
        } else {
            descTv.setGravity(Gravity.CENTER);
            descTv.setText(desc);
        }
    }

    private void onVerifyClicked(View view) {
        // isShowing keeps dismiss from running on a dialog that is no longer shown.
        if (isShowing()) {
            dismiss();
        }
    }

    private void onCloseClicked(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void setUiBeforShow() {
        if (desc == null) {
            AppPreferences.forCurrentUser(getContext()).putLong("LAST_VERFY_DIALOG_POP_TS", System.currentTimeMillis());
        }

        verifyBtn.setOnClickListener(this::onVerifyClicked);
        closeView.setOnClickListener(this::onCloseClicked);
        studentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the verification screen opens for userType.
                dismiss();
                StudentVerifyActivity.launch(mContext, userType);
            }
        });
    }


    @Override
    public View onCreateView() {
        widthScale(0.8f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, R.layout.card_verify_popup_dialog, null);
        initViews(view);
        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(6)));

        return view;
    }


    public CardGoToVerfiyDialog(Context context, int userType) {
        super(context);
        this.userType = userType;
    }

    public CardGoToVerfiyDialog(Context context, int userType, String desc) {
        super(context);
        this.userType = userType;
        this.desc = desc;
    }
}
