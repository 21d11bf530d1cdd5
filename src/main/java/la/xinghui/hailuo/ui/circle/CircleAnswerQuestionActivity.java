/*
 * Screen for writing a new answer to a circle question, or editing an existing one, with text up
 * to 2000 characters, up to nine images and a checkbox that sets the anonymous flag. onCreate
 * binds the views, then runs initData, initHeader and initViews in that order, since the later two
 * read the intent values initData stores. Whether an existing answer was passed decides the title,
 * the prefilled form and whether submit calls addAnswer or editAnswer. A successful request posts
 * a CirclePostUpdateEvent on EventBus and closes the screen. Back from the header or the key asks
 * for confirmation once anything has been entered.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.facebook.common.util.UriUtil;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.resp.PostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.topic.ImagePickPostAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.ScrollViewWithMaxHeight;
import la.xinghui.hailuo.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class CircleAnswerQuestionActivity extends BaseActivity {
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.edit_content)
  EditText editContent;
  @BindView(R.id.remail_count_tv)
  TextView remailCountTv;
  @BindView(R.id.choose_image)
  ImageView chooseImage;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.question_content_tv)
  TextView questionContentTv;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  @BindView(R.id.scroll_question)
  ScrollViewWithMaxHeight scrollQuestion;
  @BindView(R.id.bottom_bar)
  RelativeLayout bottomBar;
  @BindView(R.id.cb_visible)
  CheckBox cbVisible;


  private ImagePickPostAdapter imageAdapter;
  /**
   * Caps the images shown in the adapter; onChooseImage lets the selector pick only the remainder.
   */
  private int maxImageCount = 9;
  /**
   * Holds just the local paths picked on this screen, which are sent with the request; images
   * already on the answer are kept in answer.images instead.
   */
  private List<String> imagePaths;

  private String circleId;
  private String postId;
  private String question;

  /**
   * Null when opened through start and set when opened through startEdit; every new-versus-edit
   * branch tests it.
   */
  private CirclePostContentView answer;

  private CircleApiModel apiModel;

  /**
   * Sent as 0 or 1 with both add and edit requests; only onVisibleChanged changes it.
   */
  private int anonymous = 0;

  public static void start(Context context, String circleId, String postId, String question) {
    Intent intent = new Intent(context, CircleAnswerQuestionActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    intent.putExtra("POST_ID", postId);
    intent.putExtra("QUESTION", question);
    context.startActivity(intent);
  }

  /**
   * Same extras as start plus ANSWER, read back with getParcelableExtra in initData.
   */
  public static void startEdit(Context context, String circleId, String postId, String question, CirclePostContentView answer) {
    Intent intent = new Intent(context, CircleAnswerQuestionActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    intent.putExtra("POST_ID", postId);
    intent.putExtra("QUESTION", question);
    intent.putExtra("ANSWER", answer);
    context.startActivity(intent);
  }

  public CircleAnswerQuestionActivity() {
  }

  private void initData() {
    imagePaths = new ArrayList<>();

    circleId = getIntent().getStringExtra("CIRCLE_ID");
    postId = getIntent().getStringExtra("POST_ID");
    question = getIntent().getStringExtra("QUESTION");
    answer = getIntent().getParcelableExtra("ANSWER");

    // The API model is bound to this circle and post, so later calls pass only content and images.
    apiModel = new CircleApiModel(this, circleId, postId);
  }

  private void initHeader() {
    headerLayout.setOnBackClickListener(this::onHeaderBack);
    if (answer == null) {
      headerLayout.setTitleText("回复提问");
    } else {
      headerLayout.setTitleText("编辑回复");
    }
    headerLayout.setRightText(R.string.submit, this::onSubmit);
  }

  private void initViews() {
    // Posted so it runs after layout, when scrollQuestion has a measured height. The content
    // area's minimum height is the screen height without the status bar, minus 92.8dp, minus the
    // question box. It therefore fills the space left below the question, and a tap anywhere in it
    // reaches the editor.
    llContent.post(new Runnable() {
      @Override
      public void run() {
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(activityContext) - PixelUtils.dp2px(52 + 40.8f)
          - scrollQuestion.getMeasuredHeight());
        llContent.setOnClickListener((v) -> focusEditAndShowKeyboard(v));
      }

      private void focusEditAndShowKeyboard(View v) {
        editContent.requestFocus();
        // Puts the caret after the last character before the keyboard opens.
        editContent.setSelection(editContent.getText()
          .length());
        SoftInputUtils.showSoftInput(activityContext, editContent);
      }
    });

    questionContentTv.setText("提问：" + question);

    // LimitCountTextWatcher enforces the 2000 limit; the override also shows the count, e.g.
    // "150/2000" after 150 characters.
    editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 2000) {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        remailCountTv.setText("" + s.length() + "/" + 2000);
      }
    });
    cbVisible.setOnCheckedChangeListener(this::onVisibleChanged);

    imageAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImageCount, false);
    imageAdapter.setOnDeleteClickListener(this::onImageRemove);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(imageAdapter);

    chooseImage.setOnClickListener(this::onChooseImage);

    if (answer != null) {
      // The listener is already registered, so a true askerOnly also sets anonymous to 1 through
      // onVisibleChanged.
      cbVisible.setChecked(answer.askerOnly);
      editContent.setText(ViewUtils.formatContent(answer.content));
      editContent.setSelection(editContent.getText()
        .length());

      // The URLs of images already on the answer go into the adapter before anything picked later;
      // onImageRemove depends on that order.
      List<String> images = new ArrayList<>();
      if (answer.images != null) {
        for (YJFile file: answer.images) {
          images.add(file.url);
        }
        imageAdapter.setImages(images);
      }
    }
  }

  private void dismissAndFinish(NormalDialog dialog) {
    // superDismiss closes the dialog before the activity finishes.
    dialog.superDismiss();
    finish();
  }

  private void onHeaderBack(View headerLeft) {
    confirmExit();
  }

  /**
   * Refuses to send when the text is empty and no image is shown; otherwise branches on whether an
   * answer is being edited.
   */
  private void onSubmit(View headerRight) {
    String content = editContent.getText()
      .toString();
    List<String> selectedImages = imageAdapter.getSelectedImages();
    if (TextUtils.isEmpty(content) && selectedImages.isEmpty()) {
      ToastUtils.showToast(activityContext, "请填写帖子内容");
      return;
    }
    if (answer == null) {
      showProgressWithMessage("正在发布，请稍候...");
      apiModel.addAnswer(content, anonymous, imagePaths, new RequestInf<PostResponse>() {
        @Override
        public void loadSuccess(PostResponse resp) {
          EventBus.getDefault()
            .post(new CirclePostUpdateEvent(resp.detail, true));
          hideLoading();
          finish();
          ToastUtils.showToast(activityContext, "发布成功");
        }

        // Registers the request in disposables so it can be disposed along with the activity.
        @Override
        public void addDispose(Disposable dispose) {
          disposables.add(dispose);
        }

        @Override
        public void loadFailed(Throwable e) {
          // On failure only the progress is hidden; the screen stays open with the input intact.
          hideLoading();
        }
      });
    } else {
      showProgressWithMessage("正在提交，请稍候...");
      // The local copy gets the new text before the request is sent.
      answer.content = content;
      // Sends the answer's remaining uploaded images, already trimmed by onImageRemove, together
      // with the newly picked local paths.
      apiModel.editAnswer(answer.contentId, content, anonymous, answer.images, imagePaths, new RequestInf<PostResponse>() {
        @Override
        public void loadSuccess(PostResponse resp) {
          EventBus.getDefault()
            .post(new CirclePostUpdateEvent(resp.detail, false));
          hideLoading();
          finish();
          ToastUtils.showToast(activityContext, "修改成功");
        }

        @Override
        public void addDispose(Disposable dispose) {
          disposables.add(dispose);
        }

        @Override
        public void loadFailed(Throwable e) {
          hideLoading();
        }
      });
    }
  }

  private void onVisibleChanged(CompoundButton button, boolean isChecked) {
    anonymous = isChecked ? 1 : 0;
  }

  /**
   * Maps an adapter index back to the list that holds that image. A network URI is an uploaded
   * image and shares its index with answer.images. A local path sits after the uploaded ones, so
   * the count of uploaded images is subtracted: with 2 uploaded and 3 new, removing adapter index
   * 3 removes imagePaths index 1.
   */
  private void onImageRemove(RecyclerView.ViewHolder viewHolder, int index) {
    String imagePick = imageAdapter.getItem(index);
    boolean remoteImage = UriUtil.isNetworkUri(Uri.parse(imagePick));
    if (remoteImage) {
      // 删除已上传图片
      answer.images.remove(index);
    } else {
      // 删除未上传图片, 已上传图片排在前面
      if (answer != null && answer.images != null) {
        int size = answer.images.size();
        imagePaths.remove(index - size);
      } else {
        imagePaths.remove(index);
      }
    }
  }

  /**
   * Limits the pick to the free slots, e.g. 4 images shown allows up to 5 more.
   */
  private void onChooseImage(View v) {
    ImageSelector selector = ImageSelector.getInstance();
    selector.setMaxCount(maxImageCount - imageAdapter.getSelectedImages()
      .size());
    selector.setShowCamera(false);
    selector.start(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returned paths are added both to imagePaths for upload and to the adapter's list for
    // display; a null result intent is ignored.
    if (resultCode == RESULT_OK && requestCode == 1006) {
      if (data == null) return;
      List<String> selectedImages = imageAdapter.getSelectedImages();
      imagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
      selectedImages.addAll(data.getStringArrayListExtra("extra_result_items"));
      imageAdapter.setImages(selectedImages);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.circle_answer_question_activity);
    ButterKnife.bind(this);
    initData();
    initHeader();
    initViews();
  }

  // 处理back事件
  public void confirmExit() {
    String content = editContent.getText().toString();
    List<String> selectedImages = imageAdapter.getSelectedImages();
    if (TextUtils.isEmpty(content) && selectedImages.isEmpty()) {
      finish();
    } else {
      NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, getResources().getString(R.string.confirm_cancel_publish_txt),
        getResources().getString(R.string.common_sure), getResources().getString(R.string.cancel));
      dialog.setOnBtnClickL(() -> dismissAndFinish(dialog), dialog::dismiss);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key's down event and routes it through confirmExit, so back never closes
    // the screen without that check.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      confirmExit();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
