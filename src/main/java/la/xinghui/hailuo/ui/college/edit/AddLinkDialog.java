/*
 * Shows a centered dialog with a fade-in where the user types a link title and URL. onCreateView
 * sets the width and animations, inflates add_link_dialog, and has initViews look up the inputs
 * and attach the close, submit and URL-focus handlers. On submit, validateInput checks the title
 * and then the URL, and stops with a toast at the first failure. A valid entry becomes a Link that
 * goes to the listener, and then the dialog closes.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.Link;

public class AddLinkDialog extends BaseDialog<AddLinkDialog> {
    @BindView(R.id.add_link_title)
    EditText addLinkTitle;
    @BindView(R.id.add_link_url)
    EditText addLinkUrl;
    @BindView(R.id.add_link_btn)
    RoundTextView addLinkBtn;
    @BindView(R.id.close_add_link_icon)
    ImageView closeAddLinkIcon;

    /**
     * Receives the finished Link. When it is null, a valid submit neither reports anything nor
     * dismisses the dialog.
     */
    private OnLinkSelectedListener listener;

    public AddLinkDialog(Context context, OnLinkSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // The base dialog sizes the width as a fraction, here 0.85, which is 85 percent.
        widthScale(0.85f);
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.add_link_dialog, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * The fields are filled here by findViewById, so they work even without a ButterKnife bind
     * call. The listeners are attached only after every lookup, because they use these fields.
     */
    private void initViews(View view) {
        addLinkTitle = view.findViewById(R.id.add_link_title);
        addLinkUrl = view.findViewById(R.id.add_link_url);
        addLinkBtn = view.findViewById(R.id.add_link_btn);
        closeAddLinkIcon = view.findViewById(R.id.close_add_link_icon);
        closeAddLinkIcon.setOnClickListener(this::onCancelClick);
        addLinkBtn.setOnClickListener(this::onSubmitClick);
        addLinkUrl.setOnFocusChangeListener(this::onUrlFocusChange);
    }

    // Pre-fills the URL field with its hint when it gains focus while empty
    private void onUrlFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(addLinkUrl.getText())) {
                // The hint becomes real text, so a user who submits without editing sends the
                // hint, which still has to pass the URL check.
                addLinkUrl.setText(addLinkUrl.getHint());
            }
        }
    }

    public interface OnLinkSelectedListener {
        void onLinkSelected(Link link);
    }

    @Override
    protected void onStart() {
        // Stretches the top container to fill the window and centers the window on screen.
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    private void onSubmitClick(View v) {
        // Builds the Link only after every check passes, and dismisses only after the listener has
        // been called.
        if (validateInput()) {
            if (listener != null) {
                Link result = new Link();
                result.title = addLinkTitle.getText().toString();
                result.url = addLinkUrl.getText().toString();
                listener.onLinkSelected(result);
                dismiss();
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns false: empty title, title too
     * long, empty URL, invalid URL.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(addLinkTitle.getText())) {
            ToastUtils.showToast(mContext, "请输入标题");
            return false;
        }
        // Counts characters, so a title of exactly 30 characters passes and one of 31 fails.
        if (addLinkTitle.getText().length() > 30) {
            ToastUtils.showToast(mContext, "标题不能超过30字");
            return false;
        }
        if (TextUtils.isEmpty(addLinkUrl.getText())) {
            ToastUtils.showToast(mContext, "请输入标题");
            return false;
        }
        String url = addLinkUrl.getText().toString();
        // The URL is accepted if either Validator check accepts it.
        if (!(Validator.isUrl(url) || Validator.isNativeSchema(url))) {
            ToastUtils.showToast(mContext, "请输入有效的链接地址");
            return false;
        }
        return true;
    }

    private void onCancelClick(View v) {
        dismiss();
    }
}
