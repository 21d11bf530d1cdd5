/*
 * Adapter that shows a list of plain comment strings, one TextView row each; onCreateViewHolder
 * inflates circle_comments_item, the holder's ButterKnife binding fills cicleCommentTv, and
 * onBindViewHolder puts the string at that position into it.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.BindingAdapters;

public class CircleCommentsItemAdapter extends BaseRecycerViewAdapter<String> {
    public CircleCommentsItemAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_comments_item, parent, false);
        ChildViewHolder holder = new ChildViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String data = dataList.get(position);
        ChildViewHolder ch = (ChildViewHolder) holder;
        // The raw text is set first, and then the same string is passed to bindLinkText for the
        // same view.
        ch.cicleCommentTv.setText(data);
        BindingAdapters.bindLinkText(ch.cicleCommentTv, data);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cicle_comment_tv)
        TextView cicleCommentTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            // Binding once per holder means recycled rows reuse the TextView already looked up
            // instead of searching the layout on every bind.
            ButterKnife.bind(this, itemView);
        }

    }
}
