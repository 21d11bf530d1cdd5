/*
 * Image captcha dialog that must be passed before a code is requested for a mobile number. Showing
 * it loads a captcha image together with its key, and tapping the image loads a new one. The sure
 * button is enabled only after an image has loaded and while the code field is not empty;
 * codeRequested tracks the first condition, and the state is rechecked on every edit and every
 * load. Sure sends the key, typed code, mobile and voice flag to the login service. On success the
 * listener gets onComplete and then onVerified with the server message, and the dialog closes; on
 * failure only onComplete is called and the dialog stays open.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;
import com.yj.gs.R;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.ui.view.ClearEditText;

public class ImageVerifyCodeDialog extends BottomTopBaseDialog<ImageVerifyCodeDialog> {


    private SimpleDraweeView verifyImage;
    private ClearEditText codeEdit;
    private RoundTextView cancelTxt;
    private RoundTextView sureTxt;
    private ProgressBar loadingBar;

    /**
     * Key returned with the latest captcha image, sent back alongside the typed code on verify.
     */
    private String verifyKey;
    /**
     * True from a successful image load until the next failed load; it gates the sure button.
     */
    private boolean codeRequested = false;

    private VerifyCodeListener verifyListener;

    private String mobile;
    /**
     * Sent as the voice parameter of the request and passed back unchanged in onVerified.
     */
    private int voiceFlag;

    public ImageVerifyCodeDialog(Context context, String mobile, int voiceFlag) {
        super(context);
        this.mobile = mobile;
        this.voiceFlag = voiceFlag;

    }

    public interface VerifyCodeListener {
        void onStart();

        void onVerified(int voiceFlag, String message);

        void onComplete();
    }

    private void setSureEnabled(boolean enabled) {
        if (enabled) {
            sureTxt.setEnabled(true);
        } else {
            sureTxt.setEnabled(false);
        }
    }

    private void onImageClick(View view) {
        loadImageCode();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void initViews(View view) {

        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        verifyImage = view.findViewById(R.id.verify_img);
        codeEdit = view.findViewById(R.id.code_edit_text);
        cancelTxt = view.findViewById(R.id.cancel_txt);
        sureTxt = view.findViewById(R.id.sure_txt);
        loadingBar = view.findViewById(R.id.loading_pb);

        verifyImage.setOnClickListener(v -> onImageClick(v));

        cancelTxt.setOnClickListener(v -> onCancelClick(v));

        sureTxt.setOnClickListener(v -> onSureClick(v));

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both conditions are needed, so typing before an image exists keeps sure
                // disabled.
                setSureEnabled(codeRequested && !TextUtils.isEmpty(s));
            }
        });
    }

    private void onSureClick(View view) {
        requestVerifyCode();
    }


    /**
     * Calls onComplete before onVerified and then closes the dialog.
     */
    private void onVerifyResult(LoginService.MsgResponse response) throws Exception {

        if (verifyListener != null) {
            verifyListener.onComplete();
        }

        if (verifyListener != null) {
            verifyListener.onVerified(voiceFlag, response.msg);
        }

        dismiss();
    }

    /**
     * Hides the spinner, records the new key and shows the image from the response data. The sure
     * state is recomputed because text may already be typed.
     */
    private void onImageLoaded(LoginService.ImageBase64Response response) throws Exception {
        loadingBar.setVisibility(View.GONE);
        codeRequested = true;
        verifyKey = response.key;
        verifyImage.setImageURI(response.data);
        setSureEnabled(!TextUtils.isEmpty(codeEdit.getText()));
    }

    @SuppressLint("CheckResult")
    private void requestVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("key", verifyKey);
        params.put("code", codeEdit.getText().toString());
        params.put("mobile", mobile);
        // The flag is sent as a decimal string, for example 1 becomes "1".
        params.put("voice", String.valueOf(voiceFlag));

        // onStart fires before the request, and whichever outcome follows calls onComplete once.
        if (verifyListener != null) {
            verifyListener.onStart();
        }

        RestClient.getInstance().getLoginService().verifyAndRequestCode(params)
                .compose(RxUtils.io_main())
                .subscribe(response -> onVerifyResult(response), new ErrorAction(getContext()) {
                    @Override
                    public void onError(Throwable t) {
                        // On failure the dialog stays open and only onComplete is reported, so the
                        // user can try again.
                        if (verifyListener != null) {
                            verifyListener.onComplete();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadImageCode() {
        // The spinner is shown for every load, including reloads from tapping the image.
        loadingBar.setVisibility(View.VISIBLE);
        RestClient.getInstance().getLoginService().requestImageCode()
                .compose(RxUtils.io_main())
                .subscribe(response -> onImageLoaded(response), new ErrorAction(getContext()) {
                    @Override
                    public void onError(Throwable t) {
                        // A failed load clears codeRequested and disables sure until a later load
                        // succeeds, even if text is present.
                        codeRequested = false;
                        setSureEnabled(false);
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.image_verify_code_dialog, null);
        initViews(inflate);
        return inflate;
    }


    @Override
    protected void onStart() {
        // Makes the top container fill the dialog and centres the window, so this dialog appears
        // in the middle of the screen.
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setVerifyListener(VerifyCodeListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    public void setUiBeforShow() {
        // Each show starts with a fresh captcha load.
        loadImageCode();
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

}
