/*
 * Single-button bottom dialog that shows a title and content given at construction. Its confirm
 * button calls the listener set through setSureListener. No code in this dialog dismisses it, so
 * the listener or the caller has to close it. Back presses and outside taps follow the base
 * dialog's defaults.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

public class BookrTipsDialog extends BottomBaseDialog<BookrTipsDialog> {
    private TextView titleTv;
    private TextView contentTv;
    private RoundTextView sureBtn;

    private String title = "";
    private String content = "";
    private OnBtnClickL sureListener;

    public BookrTipsDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    /**
     * Without a listener the tap does nothing and the dialog stays open.
     */
    private void onSureClick(View view) {
        if (null != sureListener) {
            sureListener.onBtnClick();
        }
    }

    private void initViews(View rootView) {
        titleTv = rootView.findViewById(R.id.btd_title_tv);
        contentTv = rootView.findViewById(R.id.btd_tips_content_tv);
        sureBtn = rootView.findViewById(R.id.btd_sure_btn);
        titleTv.setText(title);
        contentTv.setText(content);
        sureBtn.setOnClickListener(this::onSureClick);
        // Runs after the confirm listener is bound. Its body is empty.
        init();
    }

    public void setSureListener(OnBtnClickL sureListener) {
        this.sureListener = sureListener;
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.bookr_tips_dialog, null);
        initViews(rootView);
        return rootView;
    }

    private void init() {

    }

    @Override
    public void setUiBeforShow() {

    }
}
