/*
 * Screen for composing and submitting a post: the caller passes a toolbar config parcelable that
 * decides which tools (mention, image, link) are visible and supplies the reference key and post
 * type for the form. Text, mention spans, picked images and an optional link build up in the
 * editor and a PostForm; submit copies text, anonymity and mentioned users into the form and sends
 * it through PostApiModel, posting the created post on EventBus on success. Image picking and
 * member choice run as separate activities whose results return through onActivityResult. Both
 * back paths ask for confirmation before discarding non-empty text.
 */
package la.xinghui.hailuo.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.emoji.EmojiViewPagerAdapter;
import com.avoscloud.leanchatlib.emoji.Emojicon;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.KeyBoardLockLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.edit.AddLinkDialog;
import la.xinghui.hailuo.ui.post.at.ChooseAtMembersActivity;
import la.xinghui.hailuo.ui.topic.ImagePickPostAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.mention.AtEditText;
import la.xinghui.hailuo.ui.view.mention.MentionSpan;
import la.xinghui.hailuo.ui.view.CachedImageSpan;

import org.greenrobot.eventbus.EventBus;

public class AddTopicPostActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.edit_content)
    AtEditText editContent;
    @BindView(R.id.link_tv)
    TextView linkTv;
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.re_link_area)
    RoundRelativeLayout reLinkArea;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.remail_count_tv)
    TextView remailCountTv;
    @BindView(R.id.choose_image)
    ImageView chooseImage;
    @BindView(R.id.add_link_view)
    ImageView addLinkView;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cb_isAnonymous)
    CheckBox cbIsAnonymous;
    @BindView(R.id.add_emoji_view)
    ImageView addEmojiView;
    @BindView(R.id.emojiView)
    EmojiLayout emojiView;
    @BindView(R.id.keyboard_layout)
    KeyBoardLockLayout keyboardLayout;
    @BindView(R.id.ait_btn)
    ImageView aitBtn;

    private PostApiModel apiModel;
    private ImagePickPostAdapter imagePickAdapter;
    /**
     * Request body filled across the screen's lifetime: refKey and type at creation, image paths
     * as they are picked or removed, link fields on choose or clear, and text, anonymity and
     * mentions at submit.
     */
    private PostForm postForm;
    private PostToolbarView toolbarData;
    /**
     * Cap on images per post; the adapter gets the same cap, and the picker gets what is left of
     * it.
     */
    private int maxImageCount = 9;

    /**
     * The title gets two leading spaces so the icon span over index 0..1 replaces the first one,
     * leaving a gap before the title; each call also rebinds the close and open listeners to the
     * new link.
     */
    private void showLink(Link link) {
        postForm.linkTitle = link.title;
        postForm.link = link.url;
        reLinkArea.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(this::clearLink);
        SpannableStringBuilder ssb = new SpannableStringBuilder("  " + link.title);
        ssb.setSpan(new CachedImageSpan(activityContext, R.drawable.icon_college_msg_link), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv.setText(ssb);
        linkTv.setOnClickListener(view -> openLink(link, view));
    }

    /**
     * Inserts into the editor's live Editable, so the text field changes in place at the cursor.
     */
    private void insertText(CharSequence atStr) {
        Editable editable = editContent.getText();
        EditTextInserter.insert(editable, atStr);
    }

    /**
     * Each member becomes its own mention span, inserted in list order; a null list, as when the
     * result lacks the extra, is ignored.
     */
    private void addAtMembers(List<AtMember> members) {
        if (members != null) {
            Iterator<AtMember> iterator = members.iterator();
            while (iterator.hasNext()) {
                AtMember atMember = iterator.next();
                MentionSpan mentionSpan = new MentionSpan(atMember);
                insertText(mentionSpan.createSpannable());

            }
        }
    }

    private void openImagePicker() {
        ImageSelector selector = ImageSelector.getInstance();
        // Limit is the room left, e.g. 9 cap minus 4 selected gives 5; with 9 already selected it
        // passes 0.
        selector.setSelectLimit(maxImageCount - imagePickAdapter.getSelectedImages().size());
        selector.setMultiSelect(true);
        selector.start(this);
    }

    /**
     * The toolbar config travels as a parcelable extra under the key that initPostForm reads back.
     */
    public static void start(Context context, PostToolbarView postForm) {
        Intent intent = new Intent(context, AddTopicPostActivity.class);
        intent.putExtra("POST_TOOL_BAR", postForm);
        context.startActivity(intent);
    }

    /**
     * Each tool shows only when its flag is set; the emoji button is hidden whatever the config
     * says.
     */
    private void updateToolbar() {
        if (toolbarData != null) {
            aitBtn.setVisibility(toolbarData.at ? View.VISIBLE : View.GONE);
            chooseImage.setVisibility(toolbarData.image ? View.VISIBLE : View.GONE);
            addLinkView.setVisibility(toolbarData.link ? View.VISIBLE : View.GONE);
            addEmojiView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the POST_TOOL_BAR extra written by start, since its refKey and postType are read at
     * once; must run before initViews, which reads toolbarData.
     */
    private void initPostForm() {
        toolbarData = getIntent().getParcelableExtra("POST_TOOL_BAR");
        apiModel = new PostApiModel(this);
        postForm = new PostForm();
        postForm.refKey = toolbarData.refKey;
        postForm.type = toolbarData.postType.name();
        // imgFiles starts empty so later adds and removals by index need no null checks.
        postForm.imgFiles = new ArrayList<>();
    }

    private void initHeader() {
        headerLayout.setBackClickListener(this::onBackClicked);
        headerLayout.setTitle("发表帖子");
        headerLayout.setRightText(R.string.submit, this::onSubmitClicked);
    }

    private void initViews() {
        updateToolbar();
        // Content area is at least the screen height without status bar minus 92dp, so a tap on
        // empty space below short text still lands on llContent and focuses the editor.
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(activityContext) - PixelUtils.dp2px(92));
        llContent.setOnClickListener(this::focusContent);
        editContent.setOnClickListener(this::onEditContentClicked);
        // The watcher is given 2000 as its limit; the counter shows current length over that, e.g.
        // 37 characters gives 37/2000.
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 2000) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                remailCountTv.setText(s.length() + "/2000");
            }
        });
        addLinkView.setOnClickListener(this::onAddLinkClicked);
        imagePickAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImageCount, true);
        // Deletion removes by position from postForm.imgFiles, so that list must keep the same
        // order as the adapter's images; onActivityResult appends each pick to both in the same
        // order.
        imagePickAdapter.setOnDeleteClickListener((holder, position) -> {
            removeImage(holder, position);
        });
        imagePickAdapter.setOnAddClickListener(this::onAddImageClicked);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imagePickAdapter);

        chooseImage.setOnClickListener(this::onChooseImageClicked);

        emojiView.initEmoji(PixelUtils.dp2px(250), new EmojiViewPagerAdapter.OnClickEmojiListener() {
            @Override
            public void onEmojiClick(Emojicon emojicon) {
                int start = editContent.getSelectionStart();
                int end = editContent.getSelectionEnd();
                // With no cursor (start < 0) the emoji is appended; otherwise it replaces the
                // selection, with min and max because a selection can run backwards, e.g. start 8,
                // end 3 replaces characters 3 to 8.
                if (start < 0) {
                    editContent.append(emojicon.getEmoji());
                } else {
                    editContent.getText().replace(Math.min(start, end),
                            Math.max(start, end), emojicon.getEmoji(), 0,
                            emojicon.getEmoji().length());
                }
            }

            @Override
            public void onDelete() {
                // Delete is a synthetic DEL key-down dispatched to the editor, so it takes the
                // same path as a soft-keyboard backspace.
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                editContent.dispatchKeyEvent(event);
            }
        });
        addEmojiView.setOnClickListener(this::toggleEmojiPanel);
        emojiView.setEditText(editContent);
        // The emoji panel serves as the keyboard layout's bottom view, and keyboard visibility
        // changes are relayed to onKeyboardToggled.
        keyboardLayout.setBottomView(emojiView);
        keyboardLayout.setKeyBoardStateListener(this::onKeyboardToggled);

        aitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member choice is scoped to this post's type and reference key; the chosen
                // members come back as result code 1100.
                ChooseAtMembersActivity.start(AddTopicPostActivity.this, toolbarData.postType, toolbarData.refKey);
            }
        });
    }


    private void finishAfterDismiss(NormalDialog dialog) {
        dialog.superDismiss();
        finish();
    }

    private void onBackClicked(View view) {
        confirmExit();
    }

    /**
     * Empty text blocks submit with a toast even when images or a link are set.
     */
    private void onSubmitClicked(View view) {
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activityContext, "请输入内容");
        } else {
            showProgressWithMessage("正在发布，请稍候...");
            postForm.content = content;
            postForm.isAnonymous = cbIsAnonymous.isChecked();
            // Mentions are taken from the editor at submit time rather than when members were
            // chosen.
            postForm.buildAtUsers(editContent.getAtMembers());
            // The request's disposable joins the activity's disposables; on failure only the
            // loader is hidden, leaving the screen and form as they were, while on success the
            // post detail goes out as an update event before the screen closes.
            apiModel.addPost(postForm, new RequestInf<GetPostDetailResponse>() {
                @Override
                public void loadSuccess(GetPostDetailResponse data) {
                    EventBus.getDefault().post(new TopicPostUpdateEvent(toolbarData.postType, toolbarData.refKey, data.detail, true));
                    hideLoading();
                    finish();
                    ToastUtils.showToast(activityContext, "发布成功");
                }

                @Override
                public void addDispose(Disposable disposable) {
                    disposables.add(disposable);
                }

                @Override
                public void loadFailed(Throwable error) {
                    hideLoading();
                }
            });
        }

    }

    private void focusContent(View view) {
        editContent.requestFocus();
        // Cursor goes to the end so typing after a tap on empty space continues the text.
        editContent.setSelection(editContent.getText().length());
    }

    private void onEditContentClicked(View view) {
        keyboardLayout.hideBottomViewLockHeight();
    }

    private void onAddLinkClicked(View view) {
        new AddLinkDialog(activityContext, new AddLinkDialog.OnLinkSelectedListener() {
            @Override
            public void onLinkSelected(Link link) {
                showLink(link);
            }
        }).show();
    }

    private void removeImage(RecyclerView.ViewHolder holder, int position) {
        postForm.imgFiles.remove(position);
    }

    private void onAddImageClicked(RecyclerView.ViewHolder holder, int position) {
        openImagePicker();
    }

    private void onChooseImageClicked(View view) {
        openImagePicker();
    }

    private void toggleEmojiPanel(View view) {
        if (emojiView.getVisibility() != View.VISIBLE) {
            keyboardLayout.showBottomViewLockHeight();
        } else {
            keyboardLayout.hideBottomViewLockHeight();
        }
    }

    private void onKeyboardToggled(boolean visible) {
        if (visible) {
            emojiView.showKeyboard();
        } else {
            emojiView.hideKeyboard();
        }
    }

    /**
     * Nulls the form's link fields so a removed link is not sent with the post.
     */
    private void clearLink(View view) {
        reLinkArea.setVisibility(View.GONE);
        postForm.linkTitle = null;
        postForm.link = null;
        linkTv.setText("");
    }

    private void openLink(Link link, View view) {
        SysUtils.sendUrlIntent(activityContext, link.url);
    }

    /**
     * Empty text finishes at once; otherwise a two-button dialog is built whose confirm button
     * dismisses it and finishes, while the other button only dismisses.
     */
    public void confirmExit() {
        if (TextUtils.isEmpty(editContent.getText().toString())) {
            finish();
        } else {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, getResources().getString(R.string.confirm_cancel_publish_txt), getResources().getString(R.string.common_sure), getResources().getString(R.string.cancel));
            dialog.setOnBtnClickL(() -> finishAfterDismiss(dialog), dialog::dismiss);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so cancelling the picker or member chooser changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // members chosen for @-mentions
                case 1100:
                    if (data == null) break;
                    List<AtMember> members = data.getParcelableArrayListExtra("SELECTED_MEMBERS");
                    addAtMembers(members);
                    break;
                // images returned by the image selector
                case 1006:
                    if (data == null)
                        break;
                    // The adapter's current list is extended and set back rather than replaced, so
                    // earlier picks stay, e.g. 4 existing plus 3 picked shows 7.
                    List<String> currentImages = imagePickAdapter.getSelectedImages();
                    postForm.imgFiles.addAll(data.getStringArrayListExtra("extra_result_items"));
                    currentImages.addAll(data.getStringArrayListExtra("extra_result_items"));
                    imagePickAdapter.setImages(currentImages);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before binding, binding before any init that
        // touches views, and initPostForm before initViews reads toolbarData.
        setContentView(R.layout.activity_add_topic_post);
        ButterKnife.bind(this);
        initPostForm();
        initHeader();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down after confirmExit stops the default handling from finishing
        // the activity; other keys fall through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    confirmExit();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
