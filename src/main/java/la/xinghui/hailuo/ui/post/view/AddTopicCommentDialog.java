/*
 * Shows a bottom-sheet dialog for writing a comment or reply. It has a mention-aware text box
 * watched against a 500 limit with a live counter, an emoji panel, one optional image, one
 * optional link and an anonymous checkbox. A Builder supplies the title, hint, target ids and
 * toolbar flags, which the constructor copies into fields and a fresh PostForm; update can swap
 * them later on the same instance. onCreateView inflates and wires the views, setUiBeforShow
 * applies title, hint and checkbox visibility on each show, and submit fills the shared PostForm
 * from the views before handing it to the OnSubmitListener. Images and mentions arrive from
 * outside through setImages and insertAtMembers.
 */
package la.xinghui.hailuo.ui.post.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.emoji.EmojiViewPagerAdapter;
import com.avoscloud.leanchatlib.emoji.Emojicon;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import java.io.File;
import java.util.List;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.college.edit.AddLinkDialog;
import la.xinghui.hailuo.ui.post.EditTextInserter;
import la.xinghui.hailuo.ui.post.at.ChooseAtMembersActivity;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.ui.view.mention.AtEditText;
import la.xinghui.hailuo.ui.view.mention.MentionSpan;

/**
 * View fields stay null until onCreateView runs initViews, so resetViews, insertAtMembers and
 * setImages need the view to exist first.
 */
public class AddTopicCommentDialog extends BottomBaseDialog<AddTopicCommentDialog> {
    private String title;
    private String hint;

    /**
     * Overwritten by the builder's value in the constructor and in update; the builder also
     * defaults to true.
     */
    private boolean showAnonymous = true;
    private AtEditText contentEdit;
    /**
     * The single PostForm this dialog fills: the ids are set at construction or by update, the
     * image list and link fields as the user attaches them, and the content, mentions and
     * anonymous flag at submit. resetViews swaps in an empty one.
     */
    private PostForm form;
    private ImageView closeIcon;
    private RoundRelativeLayout linkArea;
    private TextView linkTv;
    private SimpleDraweeView imgView;
    private ImageView removeImgIcon;
    private RelativeLayout imgArea;
    /**
     * Taken from the builder and cast to Activity when starting the mention picker and the image
     * selector, so it must be an Activity when those buttons are used.
     */
    private Context context;

    private TextView cancelBtn;
    private TextView titleTv;
    private TextView submitBtn;
    private OnSubmitListener listener;
    private TextView countTv;
    private CheckBox anonymousCheck;
    private ImageView chooseImageBtn;
    private ImageView addLinkBtn;
    private ImageView atBtn;
    private ImageView emojiBtn;
    private View bottomBar;
    private EmojiLayout emojiLayout;
    /**
     * May be null; initBottomBars then leaves every toolbar button as the layout inflated it.
     */
    private PostToolbarView toolbar;

    public AddTopicCommentDialog(Builder builder) {
        super(builder.context);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window take input from the soft keyboard. The
        // ALWAYS_VISIBLE mode asks for the keyboard whenever the dialog gains focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.context = builder.context;
        this.title = builder.title;
        this.showAnonymous = builder.showAnonymous;
        this.hint = builder.hint;
        this.toolbar = builder.toolbar;
        // A new form carries only the three target ids; all other fields keep PostForm's own
        // defaults until the user acts.
        this.form = new PostForm();
        this.form.postId = builder.postId;
        this.form.commentId = builder.commentId;
        this.form.replyId = builder.replyId;
    }

    /**
     * Asks the keyboard to hide first, then shows the panel 250 ms later, so the panel appears
     * after the keyboard has started to go away rather than on top of it.
     */
    private void showEmojiPanel(View v) {
        SoftInputUtils.hideSoftInput(context, contentEdit);
        emojiLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiLayout.setVisibility(View.VISIBLE);
            }
        }, 250);
    }

    private void hideEmojiPanel(View v) {
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * Called at the end of initViews because it needs the button references. Each of the at, image
     * and link buttons follows its flag in toolbar. The emoji button is hidden only when a toolbar
     * was given.
     */
    private void initBottomBars() {
        if (toolbar == null) {
            return;
        }
        atBtn.setVisibility(toolbar.at ? View.VISIBLE : View.GONE);
        chooseImageBtn.setVisibility(toolbar.image ? View.VISIBLE : View.GONE);
        addLinkBtn.setVisibility(toolbar.link ? View.VISIBLE : View.GONE);
        // 默认隐藏
        emojiBtn.setVisibility(View.GONE);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        // Replaces whatever layout params the inflated root had so the content fills the dialog's
        // container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        submitBtn = (TextView) view.findViewById(R.id.submit_btn);
        FrameLayout headerView = (FrameLayout) view.findViewById(R.id.fr_header_view);
        contentEdit = (AtEditText) view.findViewById(R.id.edit_content);
        linkTv = (TextView) view.findViewById(R.id.link_tv);
        closeIcon = (ImageView) view.findViewById(R.id.close_icon);
        linkArea = (RoundRelativeLayout) view.findViewById(R.id.re_link_area);
        imgView = (SimpleDraweeView) view.findViewById(R.id.img_view);
        removeImgIcon = (ImageView) view.findViewById(R.id.remove_img_icon);
        imgArea = (RelativeLayout) view.findViewById(R.id.re_img);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        countTv = (TextView) view.findViewById(R.id.remail_count_tv);
        anonymousCheck = (CheckBox) view.findViewById(R.id.cb_isAnonymous);
        chooseImageBtn = (ImageView) view.findViewById(R.id.choose_image);
        addLinkBtn = (ImageView) view.findViewById(R.id.add_link_view);
        atBtn = (ImageView) view.findViewById(R.id.ait_btn);
        emojiBtn = (ImageView) view.findViewById(R.id.add_emoji_view);
        bottomBar = view.findViewById(R.id.bottom_bar);
        emojiLayout = (EmojiLayout) view.findViewById(R.id.emojiView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The count label is redrawn after the base watcher has handled the change; for example,
        // 12 characters show as 12/500.
        contentEdit.addTextChangedListener(new LimitCountTextWatcher(context, contentEdit, 500) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                countTv.setText(s.length() + "/" + 500);
            }
        });

        // The panel is sized 250 dp tall, converted to pixels for the current screen.
        emojiLayout.initEmoji(PixelUtils.dp2px(250), new EmojiViewPagerAdapter.OnClickEmojiListener() {
            // A synthetic DEL key event goes through the edit text's normal key handling, so it
            // removes the character before the cursor or the selected text, just as the soft
            // keyboard's delete would.
            @Override
            public void onDelete() {
                //模拟出删除按键，删除字符
                KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                //事件分发，删除字符
                contentEdit.dispatchKeyEvent(keyEvent);
            }

            @Override
            public void onEmojiClick(Emojicon emoji) {
                int selectionStart = contentEdit.getSelectionStart();
                int selectionEnd = contentEdit.getSelectionEnd();
                // A negative selection start means the field has no cursor, so the emoji goes at
                // the end.
                if (selectionStart < 0) {
                    contentEdit.append(emoji.getEmoji());
                } else {
                    // The selection ends are ordered first because a selection dragged backwards
                    // can report start greater than end. For example, start 5 and end 2 replace
                    // characters 2 to 5 with the emoji.
                    contentEdit.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), emoji.getEmoji(), 0, emoji.getEmoji().length());
                }

            }
        });
        emojiBtn.setOnClickListener(v -> showEmojiPanel(v));
        // Tapping back into the text hides the emoji panel; it does not reopen the keyboard
        // itself.
        contentEdit.setOnClickListener(v -> hideEmojiPanel(v));
        chooseImageBtn.setOnClickListener(v -> chooseImage(v));
        addLinkBtn.setOnClickListener(v -> showAddLink(v));
        atBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads postType and refKey from toolbar, and casts context to Activity to start
                // the picker.
                ChooseAtMembersActivity.start((Activity) context, toolbar.postType, toolbar.refKey);
            }
        });

        initBottomBars();
    }

    /**
     * Hides the emoji panel and opens a single-image selector with a camera option. The chosen
     * path comes back through setImages, not here.
     */
    private void chooseImage(View v) {
        emojiLayout.setVisibility(View.GONE);
        ImageSelector selector = ImageSelector.getInstance();
        selector.setMultiSelect(false);
        selector.setShowCamera(true);
        selector.start((Activity) context);
    }

    /**
     * The link picked in AddLinkDialog goes to applyLink, which replaces any link already in the
     * form.
     */
    private void showAddLink(View v) {
        new AddLinkDialog(this.context, new AddLinkDialog.OnLinkSelectedListener() {
            @Override
            public void onLinkSelected(Link link) {
                applyLink(link);
            }
        }).show();
    }

    /**
     * Clears the list object in place. After setImages, that is the same list the caller passed
     * in, so the caller sees it emptied too.
     */
    private void clearImages(View view) {
        form.imgFiles.clear();
        imgArea.setVisibility(View.GONE);
    }

    /**
     * Clears both link fields so submit sends no link, and hides the preview row.
     */
    private void removeLink(View view) {
        linkArea.setVisibility(View.GONE);
        form.linkTitle = null;
        form.link = null;
        linkTv.setText("");
    }

    private void openLink(Link link, View view) {
        SysUtils.sendUrlIntent(context, link.url);
    }

    /**
     * An empty text box shows a toast and stops; images or a link alone are not enough to submit.
     */
    private void submit(View v) {
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtils.showToast(context, "请输入评论内容.");
            return;
        }
        SoftInputUtils.hideSoftInput(context, contentEdit);
        // The form is filled only when a listener is set. It is not reset here, so the same object
        // with the same values remains until resetViews.
        if (listener != null) {
            form.buildAtUsers(contentEdit.getAtMembers());
            form.isAnonymous = anonymousCheck.isChecked();
            form.content = contentEdit.getText().toString();
            listener.onSubmit(form);
        }
    }

    /**
     * Does nothing for an empty list, so an earlier preview stays as it was.
     */
    private void refreshImagePreview() {
        if (form.imgFiles.isEmpty()) {
            return;
        }
        imgArea.setVisibility(View.VISIBLE);
        // Only the first path is previewed, since the selector is set to single choice.
        imgView.setImageURI(UriUtil.getUriForFile(new File(form.imgFiles.get(0))));
        removeImgIcon.setOnClickListener(v -> clearImages(v));
    }

    /**
     * The text starts with two spaces and the image span covers index 0 to 1, so the link icon
     * replaces the first space and the second space becomes a gap. For example, the title Doc
     * becomes the icon, a space, then Doc.
     */
    private void applyLink(Link link) {
        form.linkTitle = link.title;
        form.link = link.url;
        linkArea.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(v -> removeLink(v));
        SpannableStringBuilder spanBuilder =
                new SpannableStringBuilder("  " + link.title);
        spanBuilder.setSpan(new CachedImageSpan(context, R.drawable.icon_college_msg_link),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv.setText(spanBuilder);
        linkTv.setOnClickListener(v -> openLink(link, v));
    }

    /**
     * Replaces the title, hint, anonymous flag and ids on the existing instance; toolbar is left
     * as it was. The new title and hint reach the views only the next time setUiBeforShow runs.
     */
    public AddTopicCommentDialog update(Builder dialogBuilder) {
        this.title = dialogBuilder.title;
        this.showAnonymous = dialogBuilder.showAnonymous;
        this.hint = dialogBuilder.hint;
        // Guards a null form so the ids can always be written.
        if (form == null) {
            form = new PostForm();
        }
        form.postId = dialogBuilder.postId;
        form.commentId = dialogBuilder.commentId;
        form.replyId = dialogBuilder.replyId;
        return this;
    }


    @Override
    public View onCreateView() {
        // Fade animations are set for both entering and leaving before the content view is built.
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        heightScale(0f);
        View view = View.inflate(mContext, R.layout.new_topic_comment_dialog, null);
        initViews(view);
        return view;
    }

    /**
     * Clears the visible text, link and image previews and starts a new PostForm. The new form has
     * none of the target ids, so update must run again to set them.
     */
    public void resetViews() {
        contentEdit.setText("");
        linkArea.setVisibility(View.GONE);
        linkTv.setText("");
        imgArea.setVisibility(View.GONE);
        form = new PostForm();
    }

    /**
     * Runs before each show, so title, hint and the anonymous checkbox follow the latest update. A
     * null hint keeps whatever hint the edit text already has.
     */
    @Override
    public void setUiBeforShow() {
        titleTv.setText(title);
        if (hint != null) {
            contentEdit.setHint(hint);
        }
        if (showAnonymous) {
            anonymousCheck.setVisibility(View.VISIBLE);
        } else {
            anonymousCheck.setVisibility(View.GONE);
        }
        submitBtn.setOnClickListener(view -> submit(view));
        contentEdit.setFocusable(true);
        // Focusing the edit text works with the ALWAYS_VISIBLE soft input mode set in the
        // constructor.
        contentEdit.requestFocus();
    }

    /**
     * A null list is ignored. Each member is inserted as its own MentionSpan, in list order, and
     * submit later collects them through getAtMembers.
     */
    public void insertAtMembers(List<AtMember> members) {
        if (members != null) {
            for (AtMember member : members) {
                EditTextInserter.insert(contentEdit.getText(), new MentionSpan(member).createSpannable());
            }
        }
    }

    /**
     * Stores the list itself as the form's image list, then shows a preview of its first entry
     * when it is not empty.
     */
    public void setImages(List<String> images) {
        form.imgFiles = images;
        refreshImagePreview();
    }

    /**
     * Receives the dialog's PostForm, already filled with content, mentions and the anonymous
     * flag.
     */
    public interface OnSubmitListener {
        void onSubmit(PostForm form);
    }

    /**
     * Every field except showAnonymous starts null; toolbar may stay null, which keeps the
     * layout's default buttons.
     */
    public static class Builder {
        private String title;
        private String hint;
        private boolean showAnonymous = true;
        private Context context;
        private String postId;
        private String commentId;
        private PostToolbarView toolbar;
        private String replyId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only copies the values; views are created later by onCreateView.
         */
        public AddTopicCommentDialog build() {
            return new AddTopicCommentDialog(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {

            this.hint = hint;
            return this;
        }

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }

        public Builder setCommentId(String commentId) {
            this.commentId = commentId;
            return this;
        }

        public Builder setReplyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        public Builder setToolbar(PostToolbarView toolbar) {
            this.toolbar = toolbar;
            return this;
        }
    }
}
