/*
 * Shows a popup chosen by the numeric "type" query parameter of the launching Uri, and closes
 * itself once that popup goes away. onCreate calls parseTypeParam, which checks the parameter and
 * then calls showPopup. showPopup builds the dialog for the type, keeps it in popupDialog and
 * attaches a dismiss listener that finishes the activity. A missing Uri, a missing or non-numeric
 * type, or an unknown type shows an error toast and finishes.
 */
package la.xinghui.hailuo.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AccountUtils;

public class CommonPopViewActivity extends Activity {

    private BaseDialog popupDialog;
    private int popType;

    /**
     * Each early exit ends in showParamError, which finishes the activity, so it never stays open
     * with no Uri or no type to act on.
     */
    private void parseTypeParam() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            showParamError();
            return;
        }
        String value = uri.getQueryParameter("type");
        if (value == null) {
            showParamError();
            return;
        }
        try {
            // Integer.valueOf throws for values such as "abc" or "". Because showPopup sits inside
            // the same try, an exception while building the dialog also ends in the error toast.
            popType = Integer.valueOf(value);
            showPopup();
        }
        catch (Exception e) {
            showParamError();
        }
    }

    private void onPopupDismissed(DialogInterface dialogInterface) {
        finish();
    }

    private void showPopup() {
        switch (popType) {
            case 1:
                // Type 1: a card that is already uploaded gets a one-button tip saying it awaits
                // verification. Any other card status gets the go-to-verify dialog.
                if (AccountUtils.getCardStatus(this) == UserAccount.CardStatus.Uploaded) {
                    TipsDialog tipsDialog = new TipsDialog(this);
                    popupDialog = tipsDialog;
                    tipsDialog.content(getString(R.string.card_waiting_verified_title))
                            .btnNum(1)
                            .title(getString(R.string.tip_title))
                            .btnText(getString(R.string.know_txt))
                            .btnTextSize(14F)
                            .btnTextColor(Color.parseColor("#F8A700"))
                            .show();
                    // The button only dismisses the dialog. The activity is finished by the
                    // dismiss listener attached at the end of showPopup.
                    tipsDialog.setOnBtnClickL(tipsDialog::dismiss);
                }
                else {
                    CardGoToVerfiyDialog verifyDialog = new CardGoToVerfiyDialog(this,1);
                    popupDialog = verifyDialog;
                    verifyDialog.show();
                }
                break;
            default:
                showParamError();
                break;
        }
        // popupDialog stays null for unknown types, where showParamError has already called
        // finish(). Otherwise dismissing the dialog ends in onPopupDismissed, which closes the
        // activity.
        if (popupDialog != null) {
            popupDialog.setOnDismissListener(this::onPopupDismissed);
        }
    }

    private void showParamError() {
        ToastUtils.showToast(this, "pop view参数有误，请确认!");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseTypeParam();
    }
}
