/*
 * Bottom sheet for writing a comment, with an optional anonymity choice that is stored per user
 * under a preference key. Text and settings come from one of three constructors. onCreateView
 * inflates and finds the views, and setUiBeforShow, which relies on those views, fills the title,
 * hint and listeners. Submit checks the text, hides the keyboard and hands the anonymity option
 * and text to the OnSubmitListener. The dialog stays open after that, and clearContent lets a
 * caller reset the field.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.AnnoymousButton;

public class AddCommentDialog extends BottomBaseDialog<AddCommentDialog> {
    private String title;
    private String hint;

    private TextView cancelBtn;
    private TextView submitBtn;
    private TextView titleTv;
    private EditText contentEdit;
    private AnnoymousButton annonyBtn;
    private boolean showAnnonymous = true;
    /**
     * Anonymity option passed to the listener; updated and saved whenever the anonymity button
     * reports a change.
     */
    private int annonymousOption;
    /**
     * Preference key under which the option is read and saved; set by the two-argument constructor
     * or by Builder.setOptionKey.
     */
    private String optionKey;
    private Context context;

    private OnSubmitListener listener;


    private void onCancelClicked(View view) {
        this.dismiss();
    }

    private void saveAnnonymousOption(int option) {
        this.annonymousOption = option;
        AppPreferences.forCurrentUser(context).putInt(optionKey, option);
    }

    /**
     * An empty field shows a toast and stops here. Otherwise the keyboard is hidden before the
     * listener runs, and with no listener set, submit only hides the keyboard.
     */
    private void onSubmitClicked(View view) {
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtils.showToast(context, "请输入评论内容.");
            return;
        }
        SoftInputUtils.hideSoftInput(context, contentEdit);
        if (listener != null) {
            listener.onSubmit(annonymousOption, contentEdit.getText().toString());
        }
    }

    private void initViews(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        submitBtn = (TextView) view.findViewById(R.id.submit_btn);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        annonyBtn = (AnnoymousButton) view.findViewById(R.id.annonyBtn);
        contentEdit = (EditText) view.findViewById(R.id.edit_content);
    }

    public void clearContent() {
        if (contentEdit != null)
            contentEdit.setText("");
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, R.layout.add_comment_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        titleTv.setText(title);
        cancelBtn.setOnClickListener(this::onCancelClicked);
        if (hint != null) {
            contentEdit.setHint(hint);
        }
        if (showAnnonymous) {
            annonyBtn.setVisibility(View.VISIBLE);
            annonyBtn.setOption(annonymousOption);
            annonyBtn.setOptionListener(this::saveAnnonymousOption);
        } else {
            annonyBtn.setVisibility(View.GONE);
        }
        submitBtn.setOnClickListener(this::onSubmitClicked);
        contentEdit.addTextChangedListener(new LimitCountTextWatcher(context, contentEdit, 300));
    }

    public interface OnSubmitListener {
        void onSubmit(int annonymousOption, String content);
    }

    public AddCommentDialog(Builder builder) {
        super(builder.context);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the comment field work with the soft keyboard, and
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard when the window gains focus, so
        // typing can start at once.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        this.context = builder.context;
        title = builder.title;
        // Anonymity visibility, hint and saved option all come from the builder; the option is 0
        // unless setOptionKey read a stored value.
        showAnnonymous = builder.annonymous;
        hint = builder.hint;
        annonymousOption = builder.option;
        optionKey = builder.optionKey;
    }

    public AddCommentDialog(Context context, String title) {
        super(context);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.context = context;
        this.title = title;
        // Uses the shared key and reads the saved choice, falling back to 2 when nothing is
        // stored.
        this.optionKey = "ANNONYMOUS_OPTION";
        this.annonymousOption = AppPreferences.forCurrentUser(context).getInt(optionKey, 2);
    }


    /**
     * Variant without the anonymity control: showAnnonymous is false, so the button is hidden and
     * no option key is used, and the listener receives option 0.
     */
    public AddCommentDialog(Context context, String title, String hint) {
        super(context);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.context = context;

        this.title = title;
        this.showAnnonymous = false;
        this.hint = hint;
    }

    /**
     * Collects the settings for the Builder constructor; the anonymity control is shown unless
     * setAnnonymous(false) is called.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String hint;
        private String optionKey;
        private int option;
        private boolean annonymous = true;

        public Builder(Context context) {
            this.context = context;
        }

        public AddCommentDialog build() {
            return new AddCommentDialog(this);
        }


        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }


        public Builder setAnnonymous(boolean annonymous) {
            this.annonymous = annonymous;
            return this;
        }

        /**
         * Reads the saved option right away, using the context from the Builder constructor. The
         * value therefore reflects preferences at this call and defaults to 2.
         */
        public Builder setOptionKey(String key) {
            this.optionKey = key;
            this.option = AppPreferences.forCurrentUser(context).getInt(optionKey, 2);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }


}
