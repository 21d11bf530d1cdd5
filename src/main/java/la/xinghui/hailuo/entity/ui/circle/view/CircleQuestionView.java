/*
 * Holds a question posted in a circle, with its cost, payment state, author and read flag, and
 * derives the payment label and its color.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.graphics.Color;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.yj.gs.R;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.util.ViewUtils;

public class CircleQuestionView extends BaseObservable {
    public String question;
    public int cost = 0;
    public CircleEnums.PayStatus status;
    public CircleBasicUserView author;
    public String postId;
    public long date;
    private boolean isRead = false;

    /**
     * Free questions (cost 0) get an empty label. Otherwise status must be set, because a switch
     * on a null enum throws. Success also shows the formatted amount.
     */
    public CharSequence buildPayStatus() {
        if (cost == 0) return "";
        switch (status) {
            case Pending:
                return "未支付";
            case Success:
                return "已付款  ¥ " + ViewUtils.formatMoney(cost);
            case Refunding:
                return "退款中";
            case Refund:
                return "已退款";
            default:
                return "";
        }
    }

    /**
     * Starts at Y2, and only Pending and Success override it. Unlike buildPayStatus there is no
     * cost check, so status must be non-null whenever this is called.
     */
    public int buildPayStatusColor() {
        int color = App.instance.getResources().getColor(R.color.Y2);
        switch (status) {
            case Pending:
                color = Color.parseColor("#FF3333");
                break;
            case Success:
                color = App.instance.getResources().getColor(R.color.Y7);
                break;
        }
        return color;
    }

    @Bindable
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
        notifyPropertyChanged(33);
    }
}
