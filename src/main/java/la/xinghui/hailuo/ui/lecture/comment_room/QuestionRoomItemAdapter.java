/*
 * Binds each LectureQAView question to a list row. A row shows either a vote control or a Q&A
 * icon, the numbered question text with an optional pinned label, the time, and a nested list of
 * answers. The answers are merged and mapped by QaAnswerItemMapper, then shown through a new
 * QuestionAnswersItemAdapter on every bind; that adapter receives the host and speaker id lists
 * held here. Clicking the vote control calls the like or unlike service, and on success it updates
 * the item's like state and count in place. Set the ids and the disposable collector before rows
 * bind, because bindAnswers and the click handler read them then.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItem;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItemMapper;
import la.xinghui.hailuo.util.ViewUtils;

public class QuestionRoomItemAdapter extends BaseRecycerViewAdapter<LectureQAView> {
    /**
     * Handed to every answers adapter built in bindAnswers, so a change reaches only rows bound
     * after it.
     */
    private List<String> hostUserIds;
    private List<String> speakerUserIds;
    /**
     * Optional. When null, vote subscriptions are not kept by this adapter.
     */
    private CompositeDisposable disposableCollector;

    /**
     * True shows the Q&A icon and false shows the vote view; the two-argument constructor leaves
     * it false.
     */
    private boolean showQaIcon;

    public QuestionRoomItemAdapter(Context context, final List<LectureQAView> list) {
        super(context, list);
    }

    /**
     * 通过构造函数控制是否展示qa互动图标
     */
    public QuestionRoomItemAdapter(Context context, final List<LectureQAView> list, boolean showQaIcon) {
        super(context, list);
        this.showQaIcon = showQaIcon;
    }

    /**
     * Reports a click inside the answers list as a click on this question row, using the holder's
     * current adapter position.
     */
    private void notifyItemClick(ChildViewHolder holder) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(QuestionRoomItemAdapter.this, holder, holder.getAdapterPosition());
    }

    /**
     * Stores the merged answers back on the item and builds a fresh answers adapter each time the
     * row binds, reusing the holder's layout manager. Answer clicks count as row clicks, and
     * answer long-clicks record a view-QA stats event for this lecture and question.
     */
    private void bindAnswers(final ChildViewHolder holder, final LectureQAView item) {
        List<QaAnswerItem> answerItems;
        // Made visible here because an earlier bind of a recycled holder with no answers may have
        // hidden it.
        holder.answerContentListview.setVisibility(View.VISIBLE);

        item.mergedAnswers = QaAnswerItemMapper.mergeAnswers(item.answers);
        answerItems = QaAnswerItemMapper.toAnswerItems(item.mergedAnswers);

        QuestionAnswersItemAdapter answersAdapter = new QuestionAnswersItemAdapter(context, holder.layoutManager, answerItems);
        answersAdapter.setHostUserIds(hostUserIds);
        answersAdapter.setSpeakerUserIds(speakerUserIds);
        answersAdapter.setOnItemClickListener(() -> notifyItemClick(holder));
        answersAdapter.setOnItemLongClickListener(
                () -> StatsManager.getInstance().onViewLectureQAEvent(item.lectureId, item.questionId));
        holder.answerContentListview.setAdapter(answersAdapter);
    }

    public void setDisposableCollector(CompositeDisposable disposableCollector) {
        this.disposableCollector = disposableCollector;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast expects dataList to hold only LectureQAView items.
        final LectureQAView item = (LectureQAView) dataList.get(position);
        final ChildViewHolder childHolder = (ChildViewHolder) holder;
        // Only one of voteView and qaIcon is visible, but the vote count and state below are set
        // in both cases.
        if (showQaIcon) {
            childHolder.voteView.setVisibility(View.GONE);
            childHolder.qaIcon.setVisibility(View.VISIBLE);
        } else {
            childHolder.voteView.setVisibility(View.VISIBLE);
            childHolder.qaIcon.setVisibility(View.GONE);
        }
        childHolder.voteView.setVotedNumber(item.likeNum);
        childHolder.voteView.setVoted(item.isLike);

        // For index 3 and content "Why?" the text is "3. Why?". Pinned questions get a colored 置顶
        // label placed in front of that text.
        String contentText = item.index + ". " + item.content;
        if (item.isTop) {
            childHolder.commentContent.setText(ViewUtils.buildLabeledText("置顶", contentText, Color.parseColor("#F54D62"), -1, 10, PixelUtils.dp2px(2)));
        } else {
            childHolder.commentContent.setText(contentText);
        }
        // 加粗
        childHolder.commentContent.getPaint().setFakeBoldText(item.isHighlight);
        childHolder.commentContent.applyWebLinks();
        childHolder.commentTime.setText(item.formateDate());

        // With no answers, the nested adapter is removed so that a recycled row does not keep
        // showing another question's answers.
        if (item.answers.isEmpty()) {
            childHolder.questionTypeImg.setVisibility(View.GONE);
            childHolder.answerContentListview.setVisibility(View.GONE);
            childHolder.answerContentListview.setAdapter(null);
        } else {
            childHolder.questionTypeImg.setVisibility(View.VISIBLE);
            bindAnswers(childHolder, item);
        }

        // Each bind replaces the listener. The new listener captures this item and holder, and it
        // picks like or unlike from item.isLike at click time.
        childHolder.voteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loading dialog covers the request, and both the success path and the error
                // path hide it.
                final LoadingDialog2 dialog = SysUtils.showDialog(context, "");
                Disposable disposable = null;
                // The request runs on the io scheduler and its result arrives on the main thread,
                // where the views are updated.
                if (item.isLike) {
                    // 取消点赞
                    disposable = RestClient.getInstance()
                            .getLectureService()
                            .unlikeComment(item.questionId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> {
                                        SysUtils.hideDialog(dialog);
                                        item.isLike = false;
                                        // The stored count is decremented before it is shown, so 5
                                        // becomes 4 without reloading from the server.
                                        childHolder.voteView.setVotedNumber(--item.likeNum);
                                        childHolder.voteView.setVoted(item.isLike);
                                    }
                                    , new ErrorAction(context) {
                                        @Override
                                        public void onError(Throwable err) {
                                            // The base ErrorAction handling runs first and the
                                            // dialog is hidden after it; the like state stays
                                            // unchanged on failure.
                                            super.onError(err);
                                            SysUtils.hideDialog(dialog);
                                        }
                                    }
                            );

                } else {
                    // 点赞
                    disposable = RestClient.getInstance()
                            .getLectureService()
                            .likeComment(item.questionId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> {
                                        SysUtils.hideDialog(dialog);
                                        item.isLike = true;
                                        // Pre-increment updates the stored count before it is
                                        // shown, so 4 becomes 5.
                                        childHolder.voteView.setVotedNumber(++item.likeNum);
                                        childHolder.voteView.setVoted(item.isLike);
                                    }
                                    , new ErrorAction(context) {
                                        @Override
                                        public void onError(Throwable err) {
                                            super.onError(err);
                                            SysUtils.hideDialog(dialog);
                                        }
                                    }
                            );
                }
                // Without a collector, the subscription is not kept anywhere by this adapter.
                if (disposableCollector != null) {
                    disposableCollector.add(disposable);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to parent, because RecyclerView attaches it
        // itself.
        View view = inflater.inflate(R.layout.comment_room_list_item, parent, false);
        return new ChildViewHolder(context, view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vote_view)
        VoteView voteView;
        @BindView(R.id.qa_icon)
        View qaIcon;
        @BindView(R.id.comment_content)
        EmojiconTextView commentContent;
        @BindView(R.id.comment_time)
        TextView commentTime;
        @BindView(R.id.answer_content_listview)
        RecyclerView answerContentListview;

        @BindView(R.id.question_type_img)
        ImageView questionTypeImg;
        /**
         * Created once per holder and shared by every answers adapter later built for this row.
         */
        LinearLayoutManager layoutManager;

        public ChildViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layoutManager = new LinearLayoutManager(context);
            answerContentListview.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the inner answers list does not scroll by itself
            // inside the outer list.
            answerContentListview.setNestedScrollingEnabled(false);
            RecyclerViewUtils.applyNoCangeAnim(answerContentListview);
            // Divider height is chosen per answer: 8dp below answers whose hasDividerBelow() is
            // true and 0 otherwise, drawn in white. While no adapter is set, every divider is 0.
            answerContentListview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                        @Override
                        public int dividerSize(int position, RecyclerView parent) {
                            QuestionAnswersItemAdapter answersItemAdapter = (QuestionAnswersItemAdapter) answerContentListview.getAdapter();
                            if (answersItemAdapter != null && answersItemAdapter.getItem(position).hasDividerBelow()) {
                                return PixelUtils.dp2px(8);
                            } else {
                                return 0;
                            }
                        }
                    }).colorResId(R.color.white)
                    .build());
        }
    }

    /**
     * Affects only rows bound after the call, because the list is handed to each new answers
     * adapter at bind time.
     */
    public void setHostUserIds(List<String> hostUserIds) {
        this.hostUserIds = hostUserIds;
    }

    public void setSpeakerUserIds(List<String> speakerUserIds) {
        this.speakerUserIds = speakerUserIds;
    }
}
