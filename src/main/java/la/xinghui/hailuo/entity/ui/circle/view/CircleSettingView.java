/*
 * Holds a user's settings for one circle: question pricing values and five notification switches.
 * The switches are private and observable, and each setter stores the value and fires a change
 * notification. buildSettingForm copies the switches, together with a circle id, into a form.
 * restoreFromBakForm puts a saved form's values back through the setters so bound toggles refresh.
 * The object travels as a Parcelable, and its reader must follow the writer's field order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleSettingView extends BaseObservable implements Parcelable, Cloneable {
    public List<Integer> questionCosts;
    public int defaultCostIndex = 1;
    public String questionGoodsId;
    /**
     * minCash and maxCash default to 5 and 20, and this class checks no bound on them.
     */
    public int minCash = 5;
    public int maxCash = 20;
    public String materialUrl;

    private boolean allowCircleNotify = true;
    private boolean receiveNewTopic = true;
    private boolean receiveReplyComment = true;
    private boolean receiveReplyQuestion = true;
    private boolean receiveNewReply = true;


    /**
     * Copies only the five switches plus the given circleId; the pricing fields stay out of the
     * form. A new form is made on each call, so it works as a snapshot of the current switches.
     */
    public CircleSettingForm buildSettingForm(String circleId) {
        CircleSettingForm form = new CircleSettingForm();
        form.circleId = circleId;
        form.allowCircleNotify = allowCircleNotify;
        form.receiveNewReply = receiveNewReply;
        form.receiveNewTopic = receiveNewTopic;
        form.receiveReplyComment = receiveReplyComment;
        form.receiveReplyQuestion = receiveReplyQuestion;
        return form;
    }

    @Bindable
    public boolean isAllowCircleNotify() {
        return allowCircleNotify;
    }

    public void setAllowCircleNotify(boolean allowCircleNotify) {
        this.allowCircleNotify = allowCircleNotify;
        notifyPropertyChanged(2);
    }

    @Bindable
    public boolean isReceiveNewTopic() {
        return receiveNewTopic;
    }

    public void setReceiveNewTopic(boolean receiveNewTopic) {
        this.receiveNewTopic = receiveNewTopic;
        notifyPropertyChanged(36);
    }

    @Bindable
    public boolean isReceiveReplyComment() {
        return receiveReplyComment;
    }

    public void setReceiveReplyComment(boolean receiveReplyComment) {
        this.receiveReplyComment = receiveReplyComment;
        notifyPropertyChanged(37);
    }

    @Bindable
    public boolean isReceiveReplyQuestion() {
        return receiveReplyQuestion;
    }

    public void setReceiveReplyQuestion(boolean receiveReplyQuestion) {
        this.receiveReplyQuestion = receiveReplyQuestion;
        notifyPropertyChanged(38);
    }

    @Bindable
    public boolean isReceiveNewReply() {
        return receiveNewReply;
    }

    public void setReceiveNewReply(boolean receiveNewReply) {
        this.receiveNewReply = receiveNewReply;
        notifyPropertyChanged(35);
    }

    /**
     * Opens materialUrl only when it is non-empty.
     */
    public void onClickViewAlbum(View view) {
        if (!TextUtils.isEmpty(materialUrl)) {
            SysUtils.sendUrlIntent(view.getContext(), materialUrl);
        }
    }


    /**
     * Goes through the setters rather than the fields so each switch fires its change
     * notification. The form's circleId is ignored here.
     */
    public void restoreFromBakForm(CircleSettingForm form) {
        setReceiveNewReply(form.receiveNewReply);
        setReceiveReplyQuestion(form.receiveReplyQuestion);
        setReceiveReplyComment(form.receiveReplyComment);
        setReceiveNewTopic(form.receiveNewTopic);
        setAllowCircleNotify(form.allowCircleNotify);
    }

    public CircleSettingView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: list, default index, goods id, cash bounds and URL,
        // then the five switches.
        dest.writeList(this.questionCosts);
        dest.writeInt(this.defaultCostIndex);
        dest.writeString(this.questionGoodsId);
        dest.writeInt(this.minCash);
        dest.writeInt(this.maxCash);
        dest.writeString(this.materialUrl);
        // Each boolean is written as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        dest.writeByte(this.allowCircleNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveNewTopic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveReplyComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveReplyQuestion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveNewReply ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. After unparceling, questionCosts is
     * always a newly created list, never the list the writer held.
     */
    protected CircleSettingView(Parcel in) {
        this.questionCosts = new ArrayList<Integer>();
        in.readList(this.questionCosts, Integer.class.getClassLoader());
        this.defaultCostIndex = in.readInt();
        this.questionGoodsId = in.readString();
        this.minCash = in.readInt();
        this.maxCash = in.readInt();
        this.materialUrl = in.readString();
        this.allowCircleNotify = in.readByte() != 0;
        this.receiveNewTopic = in.readByte() != 0;
        this.receiveReplyComment = in.readByte() != 0;
        this.receiveReplyQuestion = in.readByte() != 0;
        this.receiveNewReply = in.readByte() != 0;

    }

    public static final Parcelable.Creator<CircleSettingView> CREATOR = new Parcelable.Creator<CircleSettingView>() {
        @Override
        public CircleSettingView createFromParcel(Parcel source) {
            return new CircleSettingView(source);
        }

        @Override
        public CircleSettingView[] newArray(int size) {
            return new CircleSettingView[size];
        }
    };
}
