/*
 * Lists the answers under one question in a RecyclerView, one row per QaAnswerItem, each of which
 * wraps a message record. The view type comes from the record's message type, and
 * onCreateViewHolder turns it into a text, image or audio holder. Each holder gets this adapter
 * before binding, so it can reach the listeners, layout manager and host or speaker labels. Host
 * and speaker id lists are set from outside and are only read when rows are bound.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItem;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.BaseAnswerItemHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.CommentImageHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.CommentItemAudioHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.CommentItemTextHolder;

public class QuestionAnswersItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only stored and returned through getLayoutManager for holders to use.
     */
    private LinearLayoutManager layoutManager;
    private List<QaAnswerItem> items;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private List<String> hostUserIds;
    private List<String> speakerUserIds;
    /**
     * Copied into each holder as its host-answer flag when the holder is created.
     */
    public boolean editable = false;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick();
    }

    public QuestionAnswersItemAdapter(Context context, LinearLayoutManager layoutManager, List<QaAnswerItem> items, boolean editable) {
        this.context = context;
        this.items = items;
        this.layoutManager = layoutManager;
        this.editable = editable;
    }

    /**
     * Same as the four-argument constructor with editable fixed to false.
     */
    public QuestionAnswersItemAdapter(Context context, LinearLayoutManager layoutManager, List<QaAnswerItem> items) {
        this.context = context;
        this.items = items;
        this.layoutManager = layoutManager;
        this.editable = false;
    }

    // 101: text, 102: image (msg type -2), 103: audio (msg type -3)
    private int resolveViewType(int position) {
        // A record with null content falls back to the text type whatever its message type is; for
        // example, content null with type -3 still gives 101.
        MsgRecordView msgRecordView = items.get(position).record;
        JSONObject jsonObj = msgRecordView.content;
        if (null != jsonObj) {
            switch (msgRecordView.getMsgType()) {
                case -3:
                    return 103;
                case -2:
                    return 102;
                default:
                    return 101;
            }
        }
        return 101;
    }

    public QaAnswerItem getItem(int position) {
        // Returns null only when no list was ever set; an out-of-range position still throws.
        if (null != items) return items.get(position);
        return null;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * The host list is checked first, so an id in both lists gets the host label. An id in neither
     * gets an empty string. The sender must not be null.
     */
    public String getIdentityLabel(UserSummary sender) {

        if (hostUserIds != null && hostUserIds.contains(sender.userId)) {
            return context.getResources().getString(R.string.host_identity_str);
        }
        if (speakerUserIds != null && speakerUserIds.contains(sender.userId)) {
            return context.getResources().getString(R.string.speaker_identity_str);
        }
        return "";
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = resolveViewType(position);
        return itemType;
    }

    public List<QaAnswerItem> getItems() {
        return items;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every type created below is a BaseAnswerItemHolder subclass.
        BaseAnswerItemHolder itemHolder = (BaseAnswerItemHolder) holder;
        // The adapter is attached before bindData so the holder can read labels and listeners
        // while binding; it receives the full list along with the position.
        itemHolder.setAnswersAdapter(this);
        itemHolder.bindData(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAnswerItemHolder holder;
        switch (viewType) {
            case 101:
                holder = new CommentItemTextHolder(context, parent);
                break;
            case 102:
                holder = new CommentImageHolder(context, parent);
                break;
            case 103:
                holder = new CommentItemAudioHolder(context, parent);
                break;
            // Any unknown view type gets the text layout.
            default:
                holder = new CommentItemTextHolder(context, parent);
                break;
        }
        // Fixed at creation time, so changing editable later affects only holders made after the
        // change.
        holder.setHostAnswer(editable);
        // Run once on the new holder, before its first bind.
        holder.onRecycled();
        return holder;
    }

    public void setData(List<QaAnswerItem> list) {
        // Keeps the caller's list reference and rebinds every row.
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so new labels show up only when rows are next bound.
     */
    public void setHostUserIds(List<String> hostUserIds) {
        this.hostUserIds = hostUserIds;
    }

    public void setSpeakerUserIds(List<String> speakerUserIds) {
        this.speakerUserIds = speakerUserIds;
    }
}
