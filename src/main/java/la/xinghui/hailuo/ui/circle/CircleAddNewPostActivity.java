/*
 * Screen for writing a new circle post or editing an existing one. The static start and startEdit
 * methods put the circle id into the intent; startEdit also adds the post id and the parcelable
 * post content. onCreate binds the views and then calls initData, initHeader and initViews in that
 * order, because the later two read the postContent that initData loads. Images chosen in the
 * selector come back through onActivityResult and are kept in pickedImagePaths and in the
 * adapter's list, and onImageRemoved keeps the two in step. submitPost sends the text and the
 * local paths through CircleApiModel, posts a CirclePostUpdateEvent on EventBus and finishes,
 * while both back paths go through confirmExit.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import la.xinghui.hailuo.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class CircleAddNewPostActivity extends BaseActivity {
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;

  @BindView(R.id.edit_content)
  EditText editContent;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.choose_image)
  ImageView chooseImage;

  @BindView(R.id.remail_count_tv)
  TextView remailCountTv;

  @BindView(R.id.ll_content)
  LinearLayout llContent;

  private CircleApiModel apiModel;

  private String circleId;
  private ImagePickPostAdapter imageAdapter;
  /**
   * Holds only the local paths picked on this screen. The remote images of an edited post stay in
   * postContent.images, and the adapter lists those remote images first with these paths after
   * them, which onImageRemoved relies on for its index arithmetic.
   */
  private List<String> pickedImagePaths;
  /**
   * Cap on images in the grid; openImageSelector asks the selector for only the slots still free
   * under this cap.
   */
  private int maxImageCount = 9;
  private String postId;
  /**
   * Non-null only when the screen was opened through startEdit. It switches the header title, the
   * prefill in initViews and the branch taken in submitPost.
   */
  private CirclePostContentView postContent;

  public static void start(Context context, String circleId) {
    Intent intent = new Intent(context, CircleAddNewPostActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    context.startActivity(intent);
  }

  /**
   * Edit entry point; the content travels as a parcelable extra and comes back in initData as a
   * separate instance.
   */
  public static void startEdit(Context context, String circleId, String postId, CirclePostContentView postContent) {
    Intent intent = new Intent(context, CircleAddNewPostActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    intent.putExtra("POST_ID", postId);
    intent.putExtra("CONTENT", postContent);
    context.startActivity(intent);
  }

  private void initData() {
    circleId = getIntent().getStringExtra("CIRCLE_ID");
    postId = getIntent().getStringExtra("POST_ID");
    postContent = getIntent().getParcelableExtra("CONTENT");
    // For a new post postId is null, because getStringExtra returns null when the extra is absent.
    apiModel = new CircleApiModel(this, circleId, postId);
    pickedImagePaths = new ArrayList<>();
  }


  private void initHeader() {
    headerLayout.setBackClickListener(this::onBackClick);
    headerLayout.setTitleText(postContent == null? "发布主题" : "编辑主题");
    headerLayout.setRightTextRes(R.string.submit, this::submitPost);
  }

  private void initViews() {
    // Minimum height is the screen height without the status bar minus 92dp, so a tap on the empty
    // space below the text still reaches llContent and focuses the input.
    llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(activityContext) - PixelUtils.dp2px(92.0F));
    llContent.setOnClickListener(this::focusContentInput);
    // Caps input at 2000 characters; the base watcher runs first, then the counter shows the
    // resulting length, for example "15/2000".
    editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 2000) {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        remailCountTv.setText(s.length() +  "/2000");
      }
    });
    // The adapter starts empty with the image cap, laid out as a three-column grid.
    imageAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImageCount, false);
    imageAdapter.setOnDeleteClickListener(this::onImageRemoved);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(imageAdapter);

    chooseImage.setOnClickListener(this::openImageSelector);

    if (postContent != null) {
      editContent.setText(ViewUtils.formatContent(postContent.content));
      // Places the cursor after the prefilled text.
      editContent.setSelection(editContent.getText().length());
      List<String> images = new ArrayList<>();
      if (postContent.images != null) {
        for (YJFile file: postContent.images) {
          images.add(file.url);
        }
        // Remote URLs of the existing post become the leading entries of the adapter list; if the
        // post has no image list, setImages is not called.
        imageAdapter.setImages(images);
      }

    }
  }

  /**
   * Closes the dialog through superDismiss before finishing the activity.
   */
  private void closeDialogAndFinish(final NormalDialog dialog) {
    dialog.superDismiss();
    finish();
  }

  private void onBackClick(View v) {
    confirmExit();
  }

  private void submitPost(View v) {
    final String content = editContent.getText().toString();
    List<String> images = imageAdapter.getSelectedImages();
    // A post needs text or at least one image: empty text with one image passes, while empty text
    // with no images only shows a toast.
    if (TextUtils.isEmpty(content) && images.isEmpty()) {
      ToastUtils.showToast(activityContext, "请输入主题内容");
    } else if (postContent == null) {
      showProgressWithMessage("正在发布，请稍候...");
      // A new post sends only the locally picked paths.
      apiModel.addPost(content, pickedImagePaths, new RequestInf<PostResponse>() {

        @Override
        public void loadSuccess(PostResponse data) {
          // The flag is true for a newly created post here and false after an edit.
          EventBus.getDefault().post(new CirclePostUpdateEvent(data.detail, true));
          hideLoading();
          CircleAddNewPostActivity.this.finish();
          hideLoading();
          ToastUtils.showToast(activityContext, "发布成功");
        }

        @Override
        public void addDispose(Disposable disposable) {
          disposables.add(disposable);
        }

        @Override
        public void loadFailed(Throwable throwable) {
          hideLoading();
        }
      });
    } else {
      showProgressWithMessage("正在提交，请稍候...");
      // Writes the new text into postContent before the request is made.
      postContent.content = content;
      // An edit sends the remote images that are left after any deletions, plus the newly picked
      // local paths.
      apiModel.editPost(content, postContent.images, pickedImagePaths, new RequestInf<PostResponse>() {

        @Override
        public void loadSuccess(PostResponse data) {
          EventBus.getDefault().post(new CirclePostUpdateEvent(data.detail, false));
          hideLoading();
          CircleAddNewPostActivity.this.finish();
          ToastUtils.showToast(activityContext, "修改成功");
        }

        @Override
        public void addDispose(Disposable disposable) {
          disposables.add(disposable);
        }

        @Override
        public void loadFailed(Throwable throwable) {
          hideLoading();
        }
      });
    }
  }

  private void focusContentInput(View v) {
    editContent.requestFocus();
    editContent.setSelection(editContent.getText().length());
    SoftInputUtils.showSoftInput(activityContext, editContent);
  }

  /**
   * Maps an adapter position back to its source list. For example, while editing with 2 remote
   * images and 3 local ones, removing position 3 finds a non-network URI and removes
   * pickedImagePaths index 3 − 2 = 1.
   */
  private void onImageRemoved(RecyclerView.ViewHolder holder, int position)
  {
    // Remote images belong to the edited post, the others were picked locally and come after them
    if (UriUtil.isNetworkUri(Uri.parse(imageAdapter.getItem(position)))) {
      postContent.images.remove(position);
    } else {
      if (postContent != null && postContent.images != null) {
        pickedImagePaths.remove(position - postContent.images.size());
      } else {
        pickedImagePaths.remove(position);
      }
    }
  }

  private void openImageSelector(View v) {
    ImageSelector selector = ImageSelector.create();

    // Requests only the remaining slots, for example 9 − 4 shown images = 5.
    selector.count(maxImageCount - imageAdapter.getSelectedImages().size());
    selector.showCamera(false);

    selector.start(this);
  }

  public void confirmExit() {
    final String content = editContent.getText().toString();
    List<String> images = imageAdapter.getSelectedImages();
    // With no text and no images the screen closes at once. Otherwise a two-button dialog appears:
    // confirm dismisses it and finishes, cancel only dismisses.
    if (TextUtils.isEmpty(content) && images.isEmpty()) {
      finish();
    } else {
      final NormalDialog confirmExitDialog = DialogUtils.getTwoBtnsDialog(activityContext, getResources().getString(R.string.confirm_cancel_publish_txt), getResources().getString(R.string.common_sure),
              getResources().getString(R.string.cancel));
      confirmExitDialog.setOnBtnClickL(() -> closeDialogAndFinish(confirmExitDialog),
              confirmExitDialog::dismiss);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1006: result of the image selector
    if (resultCode == RESULT_OK
            && requestCode == 1006) {
      if (data == null) {
        return;
      }
      List<String> images = imageAdapter.getSelectedImages();
      // The selector's result list is appended both to pickedImagePaths and to the list passed to
      // setImages, so new local paths land after any remote ones in both.
      pickedImagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
      images.addAll(data.getStringArrayListExtra("extra_result_items"));
      imageAdapter.setImages(images);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.circle_add_post_activity);
    ButterKnife.bind(this);
    initData();
    initHeader();
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key on key-down and routes it to confirmExit, so unsaved input is not
    // dropped without the confirmation dialog.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        confirmExit();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
