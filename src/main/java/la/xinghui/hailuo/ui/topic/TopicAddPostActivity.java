/*
 * Lets the user write a topic post with up to maxImages pictures and an anonymity option, then
 * submits it through TopicApiModel. onCreate binds the views, reads topicId into the API model,
 * and sets up the editor, a three-column image grid without the add placeholder, and the stored
 * anonymity preferences. Images come back from the image selector in onActivityResult and are
 * appended to the adapter's list. Submit and exit both treat empty text with no images as nothing
 * to keep. A successful submit posts a NewTopicPostAddedEvent, which TopicActivity uses to insert
 * the new post.
 */
package la.xinghui.hailuo.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.entity.event.NewTopicPostAddedEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.AnnoymousButton;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题发帖
 */
public class TopicAddPostActivity extends BaseActivity {

  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.scroll_view)
  NestedScrollView scrollView;
  @BindView(R.id.edit_content)
  EditText editContent;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  @BindView(R.id.choose_image)
  ImageView chooseImage;
  @BindView(R.id.annonyBtn)
  AnnoymousButton annonyBtn;
  @BindView(R.id.guide_topic_view)
  ImageView guideTopicView;

  /**
   * Total image limit; the selector is asked only for the slots that remain.
   */
  private int maxImages = 9;
  private ImagePickPostAdapter imageAdapter;
  private TopicApiModel apiModel;
  private String topicId;
  /**
   * Anonymity choice sent with the post. It is loaded from the user's preferences with a default
   * of 2 and saved back on each change.
   */
  private int anonymousOption = 0;

  private void initTopicId() {
    if (getIntent() != null) {
      topicId = queryParams.get("topicId");
      // The API model carries the topicId that addPost uses.
      apiModel = new TopicApiModel(this, topicId);
    }
  }

  private void initHeader() {
    headerLayout.setLeftBackListener((v) -> onBackClick(v));
    headerLayout.setTitleText("发布");
    headerLayout.setRightTextButton(R.string.submit, (v) -> onSubmitClick(v));
  }

  private void initViews() {
    updateFloatPlayerBottomOffset(PixelUtils.dp2px(48f));
    llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(activityContext) - PixelUtils.dp2px(92f));
    // 是否显示匿名指导页
    guideTopicView.setVisibility(AppPreferences.forCurrentUser(activityContext).getBooleanWithDefault("SHOW_TOPIC_ANONYMOUS_ICON", true) ? View.VISIBLE : View.GONE);
    guideTopicView.setOnClickListener((view) -> onGuideClick(view));

    // The watcher limits the content to 1000 characters.
    editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 1000));

    // Passing false disables the add placeholder, so getSelectedImages returns the adapter's own
    // list.
    imageAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImages, false);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(imageAdapter);
    chooseImage.setOnClickListener((view) -> onChooseImageClick(view));
    anonymousOption = AppPreferences.forCurrentUser(activityContext).getInt("ANNONYMOUS_OPTION", 2);
    annonyBtn.setOption(anonymousOption);
    annonyBtn.setOptionListener(option -> saveAnonymousOption(option));
    llContent.setOnClickListener(v -> onContentClick(v));
  }

  private void closeDialogAndFinish(NormalDialog dialog) {
    dialog.superDismiss();
    finish();
  }

  private void onBackClick(View v) {
    confirmExit();
  }

  private void onSubmitClick(View v) {
    String contentStr = editContent.getText().toString();
    List<String> images = imageAdapter.getSelectedImages();
    // A post needs either text or at least one image.
    if (TextUtils.isEmpty(contentStr) && images.isEmpty()) {
      ToastUtils.showToast(activityContext, "请填写帖子内容");
    } else {
      // 发文章
      showProgressWithMessage("正在发布，请稍候...");
      apiModel.addPost(contentStr, anonymousOption, images, new RequestInf<TopicService.PostResponse>() {
        @Override
        public void loadSuccess(TopicService.PostResponse response) {
          hideLoading();
          // The event carries the post detail returned by the server to any registered topic list.
          EventBus.getDefault().post(new NewTopicPostAddedEvent(response.detail));
          finish();
          hideLoading();
          ToastUtils.showToast(activityContext, "发布成功");
        }

        @Override
        public void addDispose(final Disposable disposable) {
          disposables.add(disposable);
        }

        @Override
        public void loadFailed(Throwable t) {
          hideLoading();
        }
      });
    }
  }

  private void onGuideClick(View v) {
    guideTopicView.setVisibility(View.GONE);
    AppPreferences.forCurrentUser(activityContext).putBoolean("SHOW_TOPIC_ANONYMOUS_ICON", false);
  }

  private void onChooseImageClick(View v) {
    ImageSelector pic = ImageSelector.create();
    // 减去已经选择了的数量
    pic.setMaxCount(maxImages - imageAdapter.getSelectedImages().size());
    pic.setSingle(false);
    pic.start(this);
  }

  private void saveAnonymousOption(int option) {
    anonymousOption = option;
    AppPreferences.forCurrentUser(activityContext).putInt("ANNONYMOUS_OPTION", option);
  }

  private void onContentClick(View view) {
    editContent.requestFocus();
    editContent.setSelection(editContent.getText().length());
    SoftInputUtils.showSoftInput(activityContext, editContent);
  }

  public void confirmExit() {
    String contentStr = editContent.getText().toString();
    List<String> images = imageAdapter.getSelectedImages();
    // With nothing entered the screen closes at once. Otherwise the dialog's confirm button closes
    // the dialog and finishes, and its cancel button only dismisses it.
    if (TextUtils.isEmpty(contentStr) && images.isEmpty()) {
      finish();
    } else {
      NormalDialog canceDialog = DialogUtils.getTwoBtnsDialog(activityContext,
          getResources().getString(R.string.confirm_cancel_publish_txt),
          getResources().getString(R.string.common_sure),
          getResources().getString(R.string.cancel));
      canceDialog.setOnBtnClickL(() -> closeDialogAndFinish(canceDialog),
          canceDialog::dismiss);

    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 1006) {
      if (data == null) {
        return;
      }
      // There is no placeholder here, so the returned paths are appended to the adapter's own
      // list, and setImages with that list refreshes the grid.
      List<String> list = imageAdapter.getSelectedImages();
      List<String> ArrayList = data.getStringArrayListExtra(
          "extra_result_items");
      list.addAll(ArrayList);
      imageAdapter.setImages(list);
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_add_post);
    ButterKnife.bind(this);
    // ButterKnife.bind must come first because the init steps use the bound views. initTopicId
    // creates the apiModel that submit needs.
    initHeader();
    initTopicId();
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through confirmExit, so unsaved text or images bring up the confirmation
    // instead of closing the screen.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {//如果返回键按下
        confirmExit();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
