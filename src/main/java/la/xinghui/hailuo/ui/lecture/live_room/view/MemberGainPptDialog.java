/*
 * Centred dialog that asks for an email address and requests that the lecture's slides be sent
 * there. The address passed in pre-fills the field just before the dialog shows. A tap on the gain
 * button validates the typed text and sends the request, subscribed through RxUtils.io_main. It
 * then closes the dialog straight away, so success or failure is reported only by a later toast.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RestClient;

import okhttp3.ResponseBody;

public class MemberGainPptDialog extends BottomTopBaseDialog<MemberGainPptDialog> {

    private View closeView;
    private View gainButton;
    private EditText emailEdit;
    private String lectureId;
    private String email;

    public MemberGainPptDialog(Context context, String lectureId, String email) {
        super(context);
        this.lectureId = lectureId;
        this.email = email;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Reads the field rather than the stored email, so the user's edits take effect; an invalid
     * address keeps the dialog open and shows a toast.
     */
    private void onGainClick(View v) {
        String email = emailEdit.getText().toString();
        if (Validator.isEmail(email)) {
            RestClient.getInstance().getLectureService().requestPpt(lectureId, email).compose(RxUtils.io_main())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            ToastUtils.showToast(mContext, "已发送至您的邮箱");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(mContext, "发送失败，请稍后重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Closes the dialog right after subscribing, without waiting for the response; the
            // observer still toasts through mContext when the result arrives.
            dismiss();
        } else {
            ToastUtils.showToast(mContext, "请输入合法的email地址.");
        }
    }

    private void initViews(View view) {
        closeView = view.findViewById(R.id.close_view);
        gainButton = view.findViewById(R.id.gain_ppt_btn);
        emailEdit = (EditText) view.findViewById(R.id.email_tv);
        closeView.setOnClickListener(this::onCloseClick);
        gainButton.setOnClickListener(this::onGainClick);
    }

    @Override
    public View onCreateView() {
        // In portrait the dialog takes 90% of the screen width. In landscape the scale makes the
        // width equal 90% of the screen height: 1080 high and 1920 wide gives 0.50625, so about
        // 972 pixels.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.9f);//弹窗的宽度，范围0-1
        } else {
            widthScale(mDisplayMetrics.heightPixels * 0.9f / mDisplayMetrics.widthPixels);
        }
        View inflate = View.inflate(mContext, R.layout.member_gain_ppt_dialog, null);
        initViews(inflate);
        getWindow().setGravity(Gravity.CENTER);
        // White background with corners rounded by 5 dp.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return inflate;
    }

    @Override
    protected void onStart() {
        // Makes the base class's top container fill the window and sets CENTER gravity again, so
        // the content is shown in the middle.
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Runs before the dialog is shown; a null or empty email leaves the field as the layout
     * defines it.
     */
    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(this.email)) {
            emailEdit.setText(this.email);
        }
    }

    /**
     * No animator set is given for showing the window, and the next method gives none for hiding
     * it.
     */
    @Override
    protected com.flyco.animation.BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected com.flyco.animation.BaseAnimatorSet getWindowOutAs() {
        return null;
    }
}
