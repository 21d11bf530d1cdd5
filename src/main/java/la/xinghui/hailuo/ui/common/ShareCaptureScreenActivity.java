/*
 * Lets the user frame a screenshot for sharing. The image at FILE_PATH_KEY is scaled to fit the
 * screen and shown with a QR code for SHARE_URL_KEY and a bottom bar picked from four thumbnails.
 * The framed area is then captured again and passed to a share board. onCreate binds views, reads
 * extras, sets the header and builds content in that order, because initContent needs both the
 * bound views and shareUrl. The new capture is deleted when sharing ends, and the source
 * screenshot is deleted in onDestroy.
 */
package la.xinghui.hailuo.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yj.gs.R;
import com.yunji.imageselector.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.SimpleListAdapter;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.HorizontalListView;
import la.xinghui.hailuo.util.CacheFiles;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.hailuo.util.QrCodeUtils;

public class ShareCaptureScreenActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.content_iv)
    ImageView contentIv;
    @BindView(R.id.re_content)
    RelativeLayout reContent;
    @BindView(R.id.bottom_emoji_img)
    ImageView bottomEmojiImg;
    @BindView(R.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R.id.hlist_imgs)
    HorizontalListView hlistImgs;
    /**
     * The region onNextStep captures, so whatever is drawn inside it becomes the shared image.
     */
    @BindView(R.id.fl_shot)
    FrameLayout flShot;
    @BindView(R.id.qr_code_tips_tv)
    TextView qrCodeTipsTv;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;

    /**
     * Both come from the intent; filePath may be null, and then no screenshot is shown.
     */
    private String filePath;
    private String shareUrl;

    private EmojiAdapter emojiAdapter;
    /**
     * Drawable ids for img_emotion_1 to img_emotion_4 in order, so list position p pairs with
     * img_theme_botbar_(p+1) in onEmojiSelected.
     */
    private List<Integer> emojiResIds = new ArrayList<>();

    /**
     * createQrCode runs on the calling thread as this line executes, because its result is the
     * argument to just; only the emission passes through the io_main transformer before reaching
     * showQrCode.
     */
    private void loadQrCode(int size) {
        RxUtils.just(QrCodeUtils.createQrCode(shareUrl, size, size))
                .compose(RxUtils.io_main())
                .subscribe(bitmap -> showQrCode(bitmap));
    }

    private void initEmojiBoard() {
        for (int i = 1; i <= 4; i++) {
            String emotionName = "img_emotion_" + i;
            emojiResIds.add(DrawableUtils.getResourceId(activityContext, emotionName));
        }

        emojiAdapter = new EmojiAdapter(activityContext, emojiResIds);
        hlistImgs.setAdapter(emojiAdapter);
        hlistImgs.setOnItemClickListener((parent, view, position, id) -> onEmojiSelected(parent, view, position, id));
    }

    public static void start(Context context, String shareTitle, String shareUrl, String filePath) {
        Intent intent = new Intent(context, ShareCaptureScreenActivity.class);
        intent.putExtra("SHARE_TTILE_KEY", shareTitle);
        intent.putExtra("SHARE_URL_KEY", shareUrl);
        intent.putExtra("FILE_PATH_KEY", filePath);
        context.startActivity(intent);
    }

    private void initContent() {
        initEmojiBoard();
        // Without a path or a decodable bitmap, the layout keeps its XML sizes and no QR code is
        // requested, since loadQrCode is called only from applyScreenshotLayout.
        if (filePath != null) {
            Bitmap bitmap = ImageUtils.getBitmapFromFilePath(filePath);
            if (bitmap != null) {
                applyScreenshotLayout(bitmap);
            }
        }
        showQrCodeTips();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            getIntent().getStringExtra("SHARE_TTILE_KEY");
            shareUrl = getIntent().getStringExtra("SHARE_URL_KEY");
            filePath = getIntent().getStringExtra("FILE_PATH_KEY");
        }
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.showTitle("截图分享");
        // Tapping 下一步 captures flShot and opens the share board with the saved file.
        headerLayout.showRightText("下一步", view -> onNextStep(view));
    }

    private void showQrCodeTips() {
        String strTips = getResources().getString(R.string.qrcode_oper_tips_txt);

        // The span covers 5 chars because "云极app" is five characters long; if the resource text
        // lacks it, index is -1 and the text is shown without colour.
        int index = strTips.indexOf("云极app");
        SpannableString ss = new SpannableString(strTips);
        if (index >= 0) {
            int color = getResources().getColor(R.color.Y7);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            ss.setSpan(span, index, index + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        qrCodeTipsTv.setText(ss);
    }

    /**
     * Declared with throws Exception so it fits the Rx consumer lambda in loadQrCode.
     */
    private void showQrCode(Bitmap bitmap) throws Exception {
        qrCodeImg.setImageBitmap(bitmap);
    }

    /**
     * Marks the tapped thumbnail and shows the matching bar image: position 0 maps to
     * img_theme_botbar_1, position 3 to img_theme_botbar_4.
     */
    private void onEmojiSelected(AdapterView parent, View view, int position, long id) {
        emojiAdapter.setSelectedPosition(position);
        String emotionName = "img_theme_botbar_" + (position + 1);
        int emotionResId = DrawableUtils.getResourceId(activityContext, emotionName);
        bottomEmojiImg.setBackgroundResource(emotionResId);
    }

    private void onNextStep(View view) {
        // The capture is taken here on the calling thread, as the argument to just; the file write
        // in flatMap sits upstream of io_main, and the saved path then reaches showShareBoard.
        Disposable subscription =
                RxUtils.just(ImageUtils.captureScreenByDraw(flShot))
                        .flatMap(bitmap -> {
                            String screenshotFileName = CacheFiles.createScreenshotFile().getPath();

                            // Writes the bitmap at quality 75 to a new file from CacheFiles; from
                            // here on only the path flows downstream.
                            ImageUtils.saveBitmapFile(bitmap, screenshotFileName, 75);
                            return RxUtils.just(screenshotFileName);
                        })
                        .compose(RxUtils.io_main()).subscribe(filePath -> showShareBoard(filePath));
        disposables.add(subscription);
    }

    private void showShareBoard(String path) throws Exception {
        ShareConfigView shareConfigView = ShareConfigView.createLocalImageShare(path);
        CustomShareBoard shareBoard = new CustomShareBoard(ShareCaptureScreenActivity.this, shareConfigView);
        // onResult, onError and onCancel delete the temporary capture, and each tap on 下一步 writes
        // a new file.
        shareBoard.setShareListener(new CustomShareBoard.ShareBoardListener() {
            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                FileUtils.deleteFile(path);
            }

            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, String errorMsg) {
                FileUtils.deleteFile(path);
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
                FileUtils.deleteFile(path);
            }
        });
        shareBoard.show();
    }

    private void applyScreenshotLayout(Bitmap bitmap) {
        // 底部区域宽高比为 3.90625
        float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
        int totalMargin = PixelUtils.dp2px(48f) + PixelUtils.dp2px(40f) + PixelUtils.dp2px(64f);
        int maxHeight = ScreenUtils.getScreenHeightWithNoStatusBar(activityContext) - totalMargin;
        int innerRegionWidth = (int) (maxHeight * ratio);

        // The existing LayoutParams are changed in place; during onCreate no layout pass has run
        // yet, so the first pass uses these sizes.
        reContent.getLayoutParams().width = innerRegionWidth;
        reContent.getLayoutParams().height = maxHeight;

        // The bar spans the box width minus 0.4 dp, and its height follows the 3.90625 ratio. At
        // 3x density 0.4 dp is about 1 px, so a width of 843 gives (843-1)/3.90625 = 215 px.
        int emojiBarHeight = (int)((innerRegionWidth - PixelUtils.dp2px(0.4f)) / 3.90625f);
        bottomEmojiImg.getLayoutParams().width = innerRegionWidth - PixelUtils.dp2px(0.4f);
        bottomEmojiImg.getLayoutParams().height = emojiBarHeight;

        // The QR code is requested 50 dp square, in pixels for the current density.
        loadQrCode(PixelUtils.dp2px(50f));

        contentIv.setImageBitmap(bitmap);
    }

    /**
     * Each item is a quarter of the screen width wide, and the selection marker shows only on
     * selectedPosition, which starts at 0, so the first thumbnail is marked at first.
     */
    private static class EmojiAdapter extends SimpleListAdapter<Integer> {

        private int selectedPosition = 0;

        public EmojiAdapter(Context context, List<Integer> imageIds) {
            super(context, R.layout.screen_shot_select_img_item, imageIds);
        }

        @Override
        protected void convert(ItemViewHelper helper, Integer item) {
            helper.getConvertView().getLayoutParams().width = ScreenUtils.getScreenWidth(context) / 4;
            helper.setImageResource(R.id.emoji_icon, item);
            helper.setVisible(R.id.selected_btn, selectedPosition == helper.getPosition());
        }

        public void setSelectedPosition(int  selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinding every row hides the old marker and shows the new one.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_screen_shot_activity);
        ButterKnife.bind(this);
        readIntentExtras();
        initHeader();
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the screenshot passed in through the intent, so that file lasts only as long as
        // this screen.
        FileUtils.deleteFile(filePath);
    }
}
