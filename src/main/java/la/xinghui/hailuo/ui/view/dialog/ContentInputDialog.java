/*
 * Full text-entry dialog with a back button, a title and a submit button. Submit passes the typed
 * text to the listener and closes, or shows the hint as a toast when the field is empty. The
 * constructor stores the title, hint, initial text and length limit, and setUiBeforShow applies
 * them, installing a watcher that caps input at the limit before it places the initial text. The
 * soft keyboard is asked to be visible as the view is built.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

public class ContentInputDialog extends BaseDialog<ContentInputDialog> {

    private EditText contentEdit;
    private View backBtn;
    private TextView titleTv;
    private TextView rightBtn;

    private ContentInputListener inputListener;
    /**
     * The constructor always overwrites this default with its length argument.
     */
    private int maxLength = 500;
    private String title;
    private String hint;
    private String initialText;

    public interface ContentInputListener {
        void onInput(String text);
    }

    public ContentInputDialog(Context context, String title, String hint, String text, int length) {
        super(context);

        this.title = title;
        this.hint = hint;
        this.initialText = text;
        // A null or empty hint falls back to a fixed prompt, which then also serves as the
        // empty-input toast.
        if (TextUtils.isEmpty(hint)) {
            this.hint = "请输入内容";
        }
        this.maxLength = length;
    }

    private void onBackClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        // Only an entirely empty field is rejected; text made only of spaces passes.
        if (TextUtils.isEmpty(contentEdit.getText())){
            ToastUtils.showToast(mContext, hint);
        }else {
            // Dismisses before delivering the text, and the listener is optional.
            dismiss();
            if (inputListener != null) {
                inputListener.onInput(contentEdit.getText().toString());
            }
        }
    }

    private void initViews(View view) {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        contentEdit = view.findViewById(R.id.cte_edit_content);
        backBtn = view.findViewById(R.id.cte_back_btn);
        titleTv = view.findViewById(R.id.cte_title_tv);
        rightBtn = view.findViewById(R.id.cte_right_btn);

        backBtn.setOnClickListener(v -> onBackClick(v));
        rightBtn.setOnClickListener(v -> onSubmitClick(v));
    }

    public void setInputListener(ContentInputListener listener) {
        this.inputListener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.common_text_edit_dialog, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        contentEdit.setHint(hint);
        // Added before the initial text is set, so the initial text also passes through the length
        // limit.
        contentEdit.addTextChangedListener(new LimitCountTextWatcher(mContext, contentEdit, maxLength));
        if (!TextUtils.isEmpty(initialText)) {
            contentEdit.setText(initialText);
            // Puts the cursor after the initial text, for example at 5 for a five-character
            // string.
            contentEdit.setSelection(initialText.length());
        }
    }
}
