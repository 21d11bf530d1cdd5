/*
 * Bottom dialog with a title, a message, a confirm button and a cancel button. The title and
 * content given at construction are written into the views in initViews. Cancel dismisses the
 * dialog. Confirm only calls the listener from setSureListener and leaves the dialog open, so that
 * listener must close it if needed.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

public class BookrAlertDialog extends BottomBaseDialog<BookrAlertDialog> {
    private TextView titleTv;
    private TextView contentTv;
    private RoundTextView sureBtn;
    private RoundTextView cancelBtn;

    /**
     * The empty defaults are overwritten by the constructor arguments. A null argument reaches
     * setText, which a TextView shows as empty text.
     */
    private String title = "";
    private String content = "";
    private OnBtnClickL sureListener;

    public BookrAlertDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    /**
     * Does not dismiss. Without a listener, a tap on confirm has no effect.
     */
    private void onSureClick(View view) {
        if (null != sureListener) {
            sureListener.onBtnClick();
        }
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    private void initViews(View rootView) {
        titleTv = rootView.findViewById(R.id.btd_title_tv);
        contentTv = rootView.findViewById(R.id.btd_tips_content_tv);
        cancelBtn = rootView.findViewById(R.id.bsd_cancel_btn);
        sureBtn = rootView.findViewById(R.id.btd_sure_btn);
        titleTv.setText(title);
        contentTv.setText(content);
        sureBtn.setOnClickListener(this::onSureClick);
        cancelBtn.setOnClickListener(this::onCancelClick);
        // Runs after both click listeners are bound. Its body is empty.
        init();
    }

    public void setSureListener(OnBtnClickL sureListener) {
        this.sureListener = sureListener;
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.bookr_alert_dialog, null);
        initViews(rootView);
        return rootView;
    }

    private void init() {

    }

    @Override
    public void setUiBeforShow() {

    }
}
