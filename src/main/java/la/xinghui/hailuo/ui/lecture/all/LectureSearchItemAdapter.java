/*
 * Shows lecture search results in a RecyclerView, one row per LectureSearchView.
 * onCreateViewHolder inflates a row whose views ChildViewHolder binds. onBindViewHolder fills the
 * title, the speaker line and the time, and makes the row open the lecture's action URL.
 * setKeyword passes the term to the highlighter that styles the speaker line, so rows bound before
 * the call keep their old styling until they are bound again.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.helper.SearchHighlighter;
import la.xinghui.hailuo.entity.model.LectureSearchView;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class LectureSearchItemAdapter extends BaseRecycerViewAdapter<LectureSearchView> {
    private String keyword;
    private SearchHighlighter highlighter;

    public LectureSearchItemAdapter(Context context, List<LectureSearchView> dataArray) {
        super(context, dataArray);
        highlighter = new SearchHighlighter(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        highlighter.setKeyword(keyword);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        super.onBindViewHolder(rawHolder, position);
        final LectureSearchView data = dataList.get(position);
        ChildViewHolder holder = (ChildViewHolder) rawHolder;
        bindUserInfo(holder.userInfoTv, data.speaker);
        // The title is rendered as HTML, where a plain newline collapses to a space, so newlines
        // are turned into <br> tags to keep the line breaks.
        String highlightedTitle = data.name.replaceAll("\n", "<br>");
        holder.lectureTitleTv.setText(Html.fromHtml(highlightedTitle));
        holder.dateTv.setText(data.time);
        // The lambda captures this row's data, so each bind replaces the listener a recycled
        // holder had for an earlier item.
        holder.itemView.setOnClickListener(v -> SysUtils.sendUrlIntent(context, data.actionUrl));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lecture_search_result_item, parent, false);
        return new ChildViewHolder(view);
    }


    private void bindUserInfo(TextView tv, UserSummary user) {
        // Builds "name | org": name N and org O give "N | O", only an org gives "O", and a null
        // user gives empty text that is still set on the view.
        StringBuffer sb = new StringBuffer();
        if (user != null) {
            String name = user.name;
            if (name != null) {
                sb.append(name);
            }
            Tuple org = user.org;
            if (org != null && org.value != null) {
                // The separator is added only after a name, so the text never starts with " | ".
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(user.org.value);
            }
        }
        SpannableString userInfoInfo = new SpannableString(sb.toString());
        highlighter.highlight(userInfoInfo);
        tv.setText(userInfoInfo);
    }


    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lecture_title_tv)
        TextView lectureTitleTv;
        @BindView(R.id.user_info_tv)
        TextView userInfoTv;
        @BindView(R.id.date_tv)
        TextView dateTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
