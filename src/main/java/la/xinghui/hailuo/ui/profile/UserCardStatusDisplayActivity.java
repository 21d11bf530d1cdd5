/*
 * Shows the current user's card verification state and lets them start an upload. onCreate binds
 * the views, registers on the event bus and calls refreshStatus, which picks an icon, title,
 * description and button for the stored card status. For rejected, pending and verified cards it
 * also loads the uploaded image URL from per-user preferences. Fresco then resizes the image view
 * once it reports the image size. A camera-close event, or a notification of type 2, reruns
 * refreshStatus so the screen follows later changes. onDestroy undoes the registration made in
 * onCreate.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.CardUploadVerifyActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserCardStatusDisplayActivity extends BaseActivity {

  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.desc)
  TextView desc;
  @BindView(R.id.re_authorize)
  Button reAuthorize;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  @BindView(R.id.card_img)
  SimpleDraweeView cardImg;
  @BindView(R.id.verify_status_img)
  ImageView verifyStatusImg;

  /**
   * Colors the first occurrence of the fixed name inside the rejection text with Y1, the span
   * running from its index to that index plus the name's length.
   */
  private void showRejectDesc() {
    String desc = getString(R.string.upload_card_reject_desc);
    SpannableString spanStr = new SpannableString(desc);
    int index = desc.indexOf("Bookr助手");
    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Y1)), index,
        index + "Bookr助手".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.desc.setText(spanStr);
  }

  /**
   * Makes the card image view visible and, when a stored upload URL exists, loads it with a
   * controller whose listener resizes the view once the final image's dimensions are known.
   * Without a stored URL the view is visible but empty.
   */
  private void loadCardImage() {
    cardImg.setVisibility(View.VISIBLE);
    AppPreferences preferences = AppPreferences.forCurrentUser(activityContext);
    final String url = preferences.getUploadCardImgUrl();
    if (url != null) {
      cardImg.setImageURI(url);
      // Target width is the screen width minus 64dp, e.g. a 1080px screen at 3x density gives 1080
      // − 192 = 888px.
      final int screenWidth = ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(64f);
      // 通过ImageRequest获得图片的尺寸
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
          .setAutoRotateEnabled(false).setProgressiveRenderingEnabled(false).setLocalThumbnailPreviewsEnabled(true).build();
      // 开始获取图片
      AbstractDraweeController draweeController =  Fresco.newDraweeControllerBuilder()
          .setImageRequest(request)
          .setOldController(cardImg.getController())
          .setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable animatable) {
              super.onFinalImageSet(id, imageInfo, animatable);
              // Guards the aspect-ratio division; an image reporting zero height leaves the view's
              // size untouched.
              if (imageInfo.getHeight() > 0) {
                // 图片宽高比
                float imageAspectRatio = imageInfo.getWidth() / ((float) imageInfo.getHeight());
                ViewGroup.LayoutParams params = cardImg.getLayoutParams();
                params.width = screenWidth;
                // Height follows from the ratio: a 1000x500 image gives 2.0, so an 888px width
                // yields 444px.
                params.height = (int) (params.width / imageAspectRatio);
                // Capped at 250dp (750px at 3x), so a tall card with ratio 0.5 on 888px, which
                // would give 1776px, is limited to 750px.
                if (params.height  > PixelUtils.dp2px(250f)) {
                  params.height = PixelUtils.dp2px(250f);
                }
                // The ratio is also set on the drawee view, which then derives its height from its
                // width.
                cardImg.setAspectRatio(imageAspectRatio);
              }
            }
          })
          .build();
      // Installing the controller starts the request; the old controller was passed to the builder
      // so Fresco can reuse it.
      cardImg.setController(draweeController);
    }

  }

  /**
   * Takes no extras, since the status is read from local state when the screen opens.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, UserCardStatusDisplayActivity.class);
    context.startActivity(intent);
  }

  /**
   * Hides the content and image first; refreshStatus then shows the content. Only statuses that
   * call loadCardImage make the image visible.
   */
  private void initView() {
    llContent.setVisibility(View.GONE);
    cardImg.setVisibility(View.GONE);
    refreshStatus();
  }

  private void initHeader() {
    headerLayout.setTitle(getString(R.string.my_card_txt));
    headerLayout.showBackButton();
  }

  /**
   * Both upload paths open the same upload screen with the same argument.
   */
  private void onUploadClick(View view) {
    CardUploadVerifyActivity.start(activityContext, 1);
  }

  private void onReuploadClick(View view) {
    CardUploadVerifyActivity.start(activityContext, 1);
  }

  /**
   * Maps the status from HailuoUtils to icon, title, description and button. Each case sets its
   * own views; a status not listed hits the default and changes nothing beyond showing the
   * content.
   */
  private void refreshStatus() {
    llContent.setVisibility(View.VISIBLE);
    UserAccount.CardStatus cardStatus = HailuoUtils.getCardStatus(activityContext);
    switch (cardStatus) {
      // Nothing uploaded yet: the button offers scan-and-upload, with a state-list background
      // built from Y1, Y2 and 4dp.
      case Empty:
        this.verifyStatusImg.setImageResource(R.drawable.icon_card_wait);
        title.setText(getString(R.string.not_upload_card_title));
        desc.setText(getString(R.string.not_upload_card_desc));
        reAuthorize.setVisibility(View.VISIBLE);
        reAuthorize.setText(R.string.scan_card_and_quick_upload_txt);
        reAuthorize.setTextColor(getResources().getColor(R.color.white));
        reAuthorize.setBackgroundDrawable(ImageUtils.getStateListDrawable(
                getResources().getColor(R.color.Y1),
                getResources().getColor(R.color.Y2),
                PixelUtils.dp2px(4f))
        );
        reAuthorize.setOnClickListener(view -> onUploadClick(view));
        break;
      // Rejected: shows the highlighted rejection text, the uploaded image and a re-upload button
      // styled like the upload one.
      case Rejected:
        this.verifyStatusImg.setImageResource(R.drawable.icon_card_fail);
        title.setText(getString(R.string.upload_card_reject_title));
        showRejectDesc();
        reAuthorize.setText(R.string.re_upload_card_btn_txt);
        loadCardImage();
        reAuthorize.setVisibility(View.VISIBLE);
        reAuthorize.setTextColor(getResources().getColor(R.color.white));
        reAuthorize.setBackgroundDrawable(ImageUtils.getStateListDrawable(
                getResources().getColor(R.color.Y1),
                getResources().getColor(R.color.Y2),
                PixelUtils.dp2px(4f))
        );
        reAuthorize.setOnClickListener(view -> onReuploadClick(view));
        break;
      // Awaiting review: the button ends up hidden and the uploaded image is shown.
      case Uploaded:
        reAuthorize.setVisibility(View.VISIBLE);
        this.verifyStatusImg.setImageResource(R.drawable.icon_card_audit);
        title.setText(getString(R.string.upload_card_waiting_title));
        desc.setText(getString(R.string.upload_card_waiting_desc));
        reAuthorize.setVisibility(View.GONE);
        loadCardImage();
        break;
      // Verified: the description is cleared and the button hidden.
      case Verified:
        title.setText(getString(R.string.card_verified_title));
        desc.setText("");
        verifyStatusImg.setImageResource(R.drawable.icon_card_valid);
        reAuthorize.setVisibility(View.GONE);
        loadCardImage();
        break;
      default:
        break;
    }
  }

  /**
   * ButterKnife.bind must run before initHeader and initView, which use the bound views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.card_status_display_activity);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initHeader();
    initView();
  }

  /**
   * Unregisters so the bus stops delivering events to this destroyed activity.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Re-reads the status after the camera screen closes, so a fresh upload shows up here.
   */
  @Subscribe
  public void onEvent(CameraActivityCloseEvent event) {
    refreshStatus();
  }

  /**
   * Only notifications whose type equals 2 refresh the status; all others are ignored.
   */
  @Subscribe
  public void onEvent(NotificationData data) {
    if (data.type == 2) {
      refreshStatus();
    }
  }

}
