/*
 * Screen for writing a board message for a class whose id comes from the CLASS_ID extra. The
 * message holds up to 500 characters of text, an image chosen through the single-selection
 * ImageSelector, and an optional link. AddLinkDialog supplies the link, which is stored in
 * publishParams and shown as a clickable label with an icon in front. onActivityResult stores the
 * picked image paths. Submit adds the text to publishParams and sends it, together with the image
 * list, through CollegeApiModel.addBoardMsg. On success it posts a BoardMsgUpdateEvent and
 * finishes. Both the header back button and the back key go through confirmExit.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.BoardMsgUpdateEvent;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class BoardAddNewMsgActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.link_tv)
    TextView linkTv;
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.re_link_area)
    RoundRelativeLayout reLinkArea;
    @BindView(R.id.img_view)
    SimpleDraweeView imgView;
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
    RelativeLayout bottomBar;
    @BindView(R.id.re_img)
    RelativeLayout reImg;
    @BindView(R.id.remove_img_icon)
    View removeImgIcon;

    /**
     * Created in initData with classId, and used only by onSubmitClick.
     */
    private CollegeApiModel apiModel;
    /**
     * File paths returned by the picker. Each pick replaces the list and removing the image
     * empties it. The first entry drives the preview, and the whole list is sent on submit.
     */
    private List<String> selectedImages;
    /**
     * Request parameters shared by three methods: showLink adds linkTitle and link,
     * onRemoveLinkClick removes them, and onSubmitClick writes content.
     */
    private Map<String, String> publishParams;
    /**
     * Read from the CLASS_ID extra, and null if the extra is absent. It is passed to the API model
     * and to the update event.
     */
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_board_msg);
        // Binding has to precede initHeader and initListeners, because both use the bound views.
        ButterKnife.bind(this);
        initData();
        initHeader();
        initListeners();
    }

    private void initData() {
        classId = getIntent().getStringExtra("CLASS_ID");
        apiModel = new CollegeApiModel(this, classId);
        selectedImages = new ArrayList<>();
        publishParams = new HashMap<>();
    }

    private void initHeader() {
        headerLayout.setLeftClickListener(this::onBackClick);
        headerLayout.setMiddleText("发表留言");
        headerLayout.setRightText(R.string.submit, this::onSubmitClick);
    }

    private void initListeners() {
        // The minimum height is the usable screen height minus 92dp. For example, 1800 px usable
        // at density 3 gives 1800 - 276 = 1524 px, so taps below short text still land on
        // llContent.
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(activityContext) - PixelUtils.dp2px(92.0F));
        llContent.setOnClickListener(this::onContentAreaClick);
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 500) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against the 500 limit, for example "12/500", after the
                // base watcher has handled the change.
                remailCountTv.setText(s.length() + "/500");
            }
        });
        addLinkView.setOnClickListener(this::onAddLinkClick);
        chooseImage.setOnClickListener(this::onChooseImageClick);
    }

    private void onBackClick(View v) {
        confirmExit();
    }

    /**
     * Only an empty string is rejected, so whitespace-only text passes. Each attempt overwrites
     * the content key.
     */
    private void onSubmitClick(View v) {
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activityContext, "请输入内容");
            return;
        }
        // The progress indicator stays up until either the success or the failure callback hides
        // it.
        showProgressWithMessage("正在发布，请稍候...");
        publishParams.put("content", content);
        apiModel.addBoardMsg(publishParams, selectedImages, new RequestInf<GetMsgDetailResponse>() {
            @Override
            public void loadSuccess(GetMsgDetailResponse resp) {
                // Sends the class id and the returned message detail with the flag true, so
                // listeners elsewhere can update their board.
                EventBus.getDefault().post(new BoardMsgUpdateEvent(classId, resp.detail, true));
                hideLoading();
                finish();
                hideLoading();
                ToastUtils.showToast(activityContext, "发布成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Collects the request's disposable in the activity's disposables set.
                BoardAddNewMsgActivity.this.disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Focuses the editor, moves the cursor to the end of the text and opens the keyboard.
     */
    private void onContentAreaClick(View v) {
        editContent.requestFocus();
        editContent.setSelection(editContent.getText().length());
        SoftInputUtils.showSoftInput(activityContext, editContent);
    }

    private void onAddLinkClick(View v) {
        AddLinkDialog dialog = new AddLinkDialog(activityContext, new AddLinkDialog.OnLinkSelectedListener() {
            @Override
            public void onLinkSelected(Link link) {
                showLink(link);
            }
        });
        dialog.show();
    }

    /**
     * Picks one image at a time, with the camera offered. The chosen paths arrive through
     * onActivityResult.
     */
    private void onChooseImageClick(View v) {
        ImageSelector selector = ImageSelector.getInstance();
        selector.setMultiMode(false);
        selector.setShowCamera(true);
        selector.start(this);
    }

    private void onRemoveImageClick(View v) {
        // An empty list means the next submit sends no image.
        selectedImages.clear();
        reImg.setVisibility(View.GONE);
    }

    private void onRemoveLinkClick(View v) {
        reLinkArea.setVisibility(View.GONE);
        // Removing both keys means the next submit sends no link.
        publishParams.remove("linkTitle");
        publishParams.remove("link");
        linkTv.setText("");
    }

    private void onLinkClick(Link link, View v) {
        SysUtils.sendUrlIntent(activityContext, link.url);
    }

    private void refreshImagePreview() {
        // With nothing selected, the preview area keeps whatever visibility it already had.
        if (selectedImages.isEmpty()) {
            return;
        }
        reImg.setVisibility(View.VISIBLE);
        imgView.setImageURI(UriUtil.getUriForFile(new File(selectedImages.get(0))));
        removeImgIcon.setOnClickListener(this::onRemoveImageClick);
    }

    private void showLink(Link link) {
        publishParams.put("linkTitle", link.title);
        publishParams.put("link", link.url);
        reLinkArea.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(this::onRemoveLinkClick);
        // The two leading spaces give the icon a slot: the span replaces only character 0, and the
        // second space is the gap. For example, the title "Docs" becomes the text "  Docs", with
        // the icon at index 0.
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + link.title);
        CachedImageSpan span = new CachedImageSpan(activityContext, R.drawable.icon_circle_link);
        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        linkTv.setText(builder);
        // The lambda captures this link, so tapping the label opens its URL through
        // SysUtils.sendUrlIntent.
        linkTv.setOnClickListener(v -> onLinkClick(link, v));
    }

    public void confirmExit() {
        //  退出填写
        //  如果当前有填写任何文字内容，则弹出确认对话框
        //  否则直接退出
        if (TextUtils.isEmpty(editContent.getText().toString())) {
            finish();
        } else {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(activityContext,
                    getResources().getString(R.string.confirm_cancel_publish_txt),
                    getResources().getString(R.string.common_sure),
                    getResources().getString(R.string.cancel)
            );
            // The first button dismisses the dialog and closes the screen. The second only
            // dismisses the dialog.
            twoBtnsDialog.setOnBtnClickL(
                    () -> dismissAndFinish(twoBtnsDialog),
                    twoBtnsDialog::dismiss);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the activity from finishing without the confirmation check.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissAndFinish(NormalDialog dialog) {
        // Dismisses the dialog through superDismiss before finishing.
        dialog.superDismiss();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result (-1 is RESULT_OK) for request code 1006 is handled. Any other result
        // leaves the selection unchanged.
        if (resultCode == -1 && requestCode == 1006) {
            if (intent == null) {
                return;
            }
            // Each pick replaces the previous selection, so the preview shows the new image at
            // index 0.
            selectedImages.clear();
            selectedImages.addAll(intent.getStringArrayListExtra("extra_result_items"));
            refreshImagePreview();
        }
    }
}
