/*
 * Shows a short vertical stack of chat bubbles in a host LinearLayout and caps it at maxCount
 * children. Callers run init first, which attaches the container, the Handler and the enter and
 * exit LayoutTransition animators. Messages then arrive through enqueue, setItems or refresh, and
 * each of these paths ends in addAndShow, which records the message in items and inflates and
 * binds a bubble. show reschedules a timed removal for every child on the shared Handler, while
 * enqueue evicts the oldest child and its items entry once the cap is reached. release clears
 * items and nulls the handler, so bubbles still appear afterwards but none are timed out until
 * init runs again.
 */
package la.xinghui.hailuo.ui.view.danmu;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.repository.entity.UserInfo2;

public class DanmuManager {
    private Context context;
    private LinearLayout container;
    /**
     * One transition is shared by the container; init installs the custom APPEARING and
     * DISAPPEARING animators on it.
     */
    private LayoutTransition layoutTransition = new LayoutTransition();
    /**
     * Upper bound on visible bubbles, enforced by enqueue, setItems and refresh.
     */
    private int maxCount = 3;
    /**
     * Created on the constructing thread's Looper; it holds only the timed removal tasks, so
     * clearing all of its callbacks affects nothing else.
     */
    private Handler handler = new Handler();
    private int bottomMargin = PixelUtils.dp2px(10);
    private OnDanmuClickListener listener;
    /**
     * Messages in arrival order, used by refresh to rebuild the stack. Timed removals take views
     * away without touching this list, so it can hold messages whose bubbles are already gone.
     */
    private List<DanmuMessage> items = new ArrayList<>();

    /**
     * Appends the bubble at the bottom, then restarts every removal timer with a stagger of 3000
     * ms times (position + 1). With three children, index 0 goes after 3 s, index 1 after 6 s and
     * index 2 after 9 s, all counted from the newest arrival.
     */
    private void show(DanmuMessage item) {
        View itemView = createItemView(item);
        LinearLayout.LayoutParams params = createLayoutParams();
        if (null != container) {
            container.addView(itemView, params);
        }
        if (null != handler) {
            // Drops every pending removal from earlier calls, so only the schedule built below
            // survives.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != container) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (null != handler) {
                    handler.postDelayed(createRemoveTask(view), 3000 * (1 + i));
                }
            }
        }
    }

    /**
     * The text is "点赞了 " followed by two spaces, six chars in all. The span on indices 4 to 5
     * draws the like icon in place of the first trailing space.
     */
    private SpannableString buildLikeText() {
        String likeText = "点赞了 " + "  ";
        SpannableString spanText = new SpannableString(likeText);
        // 在文字后插入点赞图标
        Drawable imgDrawable = context.getResources().getDrawable(R.drawable.lecture_like_small_img);
        // An ImageSpan draws at the drawable's bounds, so the icon is sized to 13dp square here.
        imgDrawable.setBounds(0, 0, PixelUtils.dp2px(13), PixelUtils.dp2px(13));
        CachedImageSpan span = new CachedImageSpan(imgDrawable);
        spanText.setSpan(span, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    private View createItemView(DanmuMessage item) {
        // The view is inflated without a parent; show supplies its layout params when adding it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.lecture_danmu_item, null);
        bindItem(itemView, item);
        return itemView;
    }

    /**
     * Removes child 0 and items entry 0 as a pair. Any exception, such as removing from an already
     * empty container or list, is caught and ignored. If the view removal succeeds and the list
     * removal fails, the view stays removed.
     */
    private void removeOldest() {
        try {
            container.removeViewAt(0);
            items.remove(0);
        } catch (Exception e) {

        }
    }

    private void addAndShow(DanmuMessage item) {
        items.add(item);
        show(item);
    }

    private void removeItemView(View itemView) {
        if (null != container) {
            // The container's LayoutTransition plays the DISAPPEARING animator for this removal.
            container.removeView(itemView);
        }
    }

    /**
     * 加载头像，仅当返回的用户与弹幕发送者一致时显示
     */
    private void loadAvatar(DanmuMessage item, SimpleDraweeView danmuAvatarContent, UserInfo2 value) throws Exception {
        // A null avatar leaves the placeholder. A user record whose id differs from the sender's
        // is ignored, so an unrelated response never sets this bubble's image.
        if (null == value.getAvatar()) {
            return;
        }
        if (value.getUserId().equals(item.userId)) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, danmuAvatarContent)
                    .addUserAvatarUrl(value.getAvatar()).display();
        }
    }

    private void onItemClick(DanmuMessage item, View v) {
        if (null != listener) {
            listener.onDanmuClick(item);
        }
    }

    /**
     * The task captures the view itself rather than an index, so it removes the right bubble even
     * after others have shifted.
     */
    private Runnable createRemoveTask(View view) {
        return () -> removeItemView(view);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void createEnterAnimation() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.0f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", PixelUtils.dp2px(40), 0);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", PixelUtils.dp2px(80), 0f);
        ObjectAnimator addAnim = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY, translationY, alpha, translationX);
        addAnim.setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        addAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                if (null != view) {
                    // The pivot is set when the animation starts, because only then is the target
                    // child known. Scaling happens around a point 50dp across and 20dp down.
                    view.setPivotX(PixelUtils.dp2px(50));
                    view.setPivotY(PixelUtils.dp2px(20));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        layoutTransition.setAnimator(LayoutTransition.APPEARING, addAnim);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void createExitAnimation() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.4f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.4f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, -PixelUtils.dp2px(40));
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0, PixelUtils.dp2px(80));
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator disAnim = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, translationY, alpha, translationX);
        disAnim.setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        disAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                if (null != view) {
                    view.setPivotX(view.getMeasuredWidth());
                    view.setPivotY(view.getMeasuredHeight());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAnim);
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp bottom margin spaces the stacked bubbles.
        params.setMargins(0, 0, 0, bottomMargin);
        return params;
    }

    @SuppressLint("CheckResult")
    private void bindItem(View itemView, DanmuMessage item) {
        EmojiconTextView danmuContent = itemView.findViewById(R.id.inst_msg_content);
        SimpleDraweeView danmuAvatarContent = itemView.findViewById(R.id.inst_user_avatar);
        // Every type except new questions loads the sender's avatar asynchronously. The user
        // detail is fetched on an io thread and delivered on the main thread, so loadAvatar can
        // touch the view.
        if (item.type != AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
            ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(item.userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(userInfo -> {
                        loadAvatar(item, danmuAvatarContent, userInfo);
                    }, error -> {
                    });
        } else {
            // Question bubbles use a local icon and skip the network lookup.
            danmuAvatarContent.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
        }
        switch (item.type) {
            case AVIMLectureInstantMessage.CATEGORY_LIKE: // 点赞
                danmuContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                danmuContent.setText(buildLikeText());
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT: // 回复
                int replyIndex = item.replyIndex;
                String text = item.text;
                String replyUserName = item.replyUserName;
                danmuContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                // A replyIndex of -1 means there is no question number. Otherwise, for example,
                // replyIndex 3 passes the prefix pieces "回复" and "提问3:" to Utils.addPrefixInText,
                // together with a colour array and a flag array.
                if (replyIndex != -1) {
                    SpannableString spannable = Utils.addPrefixInText(text, new String[]{"回复", "提问" + replyIndex + ":"}, new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1});
                    danmuContent.setText(spannable);
                } else {
                    // Without a question number, the replied-to user's name becomes the prefix
                    // when it is present; otherwise the plain text is shown.
                    if (!TextUtils.isEmpty(replyUserName)) {
                        SpannableString spannable = Utils.addPrefixInText(text, new String[]{"回复", replyUserName + ":"}, new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1});
                        danmuContent.setText(spannable);
                    } else {
                        danmuContent.setText(text);
                    }
                }
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION: // 提问
                danmuContent.setText(item.questionText);
                danmuContent.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
                break;
            case AVIMLectureInstantMessage.CATEGORY_CLICK_VOTE: // 参与投票
                danmuContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                danmuContent.setText("参与了投票");
                break;
            case AVIMLectureInstantMessage.CATEGORY_VOTE: // 发起投票
                danmuContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                danmuContent.setText("发起了投票");
                break;
            default:
                // Unknown types still add a bubble, but it is hidden, and it still counts toward
                // maxCount.
                itemView.setVisibility(View.GONE);
                break;
        }
        danmuContent.applyWebLinks();
        // The click is bound on the inner content view, not the inflated root.
        itemView.findViewById(R.id.danmu_content_view).setOnClickListener(v -> DanmuManager.this.onItemClick(item, v));
    }

    /**
     * Adds a message asynchronously through the container's message queue. If the stack is already
     * full, an eviction is posted at once, and after 200 ms the stack is checked again before the
     * message is added. Example: with 3 children, the posted removeOldest leaves 2, and after 200
     * ms 2 is under the cap, so the add brings it back to 3.
     */
    public void enqueue(DanmuMessage item) {
        // Before init there is no container, and the message is dropped.
        if (container == null){
            return;
        }
        if (container.getChildCount() >= maxCount) {
            container.post(this::removeOldest);
        }
        container.postDelayed(() -> {
            if (container.getChildCount() >= maxCount) {
                removeOldest();
            }
            addAndShow(item);
        }, 200);
    }

    /**
     * Stops all pending removals and drops the handler, but leaves the current views in place.
     * Call init again to resume timed removal.
     */
    public void release() {
        items.clear();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Hides and empties the container but keeps items, so a later refresh can rebuild the same
     * bubbles. init must have run, or container is null.
     */
    public void clearViews() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        container.setVisibility(View.GONE);
        container.removeAllViews();
    }

    /**
     * Returns this so calls can be chained. An existing handler is reused, and the animators are
     * rebuilt on each call.
     */
    public DanmuManager init(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        if (null == handler) {
            handler = new Handler();
        }
        container.setLayoutTransition(layoutTransition);
        createEnterAnimation();
        createExitAnimation();
        return this;
    }

    /**
     * Replaces the stack with the newest maxCount messages. Example: five messages with maxCount 3
     * become subList(2, 5). Views and items are cleared at once, but the new bubbles appear only
     * after enqueue's 200 ms delay.
     */
    public void setItems(List<DanmuMessage> items) {
        container.removeAllViews();
        this.items.clear();
        if (items.size() > maxCount) {
            items = items.subList(items.size() - maxCount, items.size());
        }
        for (DanmuMessage item : items) {
            enqueue(item);
        }
    }

    public void setListener(OnDanmuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the container visible and replays at most the last maxCount stored messages.
     */
    public void refresh() {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        if (items.size() > maxCount) {
            items = items.subList(items.size() - maxCount, items.size());
        }
        // The copy is needed because items is cleared next, and enqueue's delayed addAndShow
        // appends each message back into items.
        List<DanmuMessage> replay = new ArrayList<>(items);
        items.clear();
        for (DanmuMessage item : replay) {
            enqueue(item);
        }
    }

    /**
     * Receives the message behind a tapped bubble.
     */
    public interface OnDanmuClickListener {
        void onDanmuClick(DanmuMessage item);
    }
}
