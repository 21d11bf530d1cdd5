/*
 * Shows an image answer in the comment room as a thumbnail and opens a picture browser on tap.
 * bindData picks a local file or a remote URL for the record and sizes the view from the record's
 * stored dimensions. On tap, getAllPhotos collects every image record in the adapter into one
 * list, and getPhotoPosition finds the tapped image's index in that list. Both walk the adapter's
 * items in the same order, so the index matches the list. bindData must have run first, because
 * the tap handler reads answerItem from the base holder.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;
import com.yunji.imageselector.bean.PhotoInfo;
import com.yunji.imageselector.ui.PictureBrowseActivity;
import com.yunji.imageselector.ui.PictureBrowser;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItem;

public class CommentImageHolder extends BaseAnswerItemHolder {
    @BindView(R.id.comment_answers_item_img)
    SimpleDraweeView commentAnswersItemImg;

    public CommentImageHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout is inflated into the base holder's contentLayout, so the image view is then
        // found through itemView.
        View.inflate(getContext(), R.layout.comment_answers_item_image, contentLayout);

        commentAnswersItemImg = (SimpleDraweeView) itemView.findViewById(R.id.comment_answers_item_img);
        commentAnswersItemImg.setOnClickListener(this::showPictureBrowser);
    }

    /**
     * Builds the browser's photo list from the adapter's image records only; an empty or missing
     * adapter list gives an empty list. Each photo keeps its adapter index in position, which
     * differs from its index in this list.
     */
    private ArrayList<PhotoInfo> getAllPhotos() {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        if (answersAdapter != null && answersAdapter.getItems() != null) {
            for (int index = 0; index < answersAdapter.getItems().size(); index++) {
                QaAnswerItem answerItem = answersAdapter.getItems().get(index);
                final MsgRecordView record = answerItem.record;
                // -2: image message
                if (record.getMsgType() == -2) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.id = record.msgId;
                    photo.position = index;
                    String localPath = record.getLocalPath();
                    // A local file wins over the remote URL, so an image just sent shows from
                    // disk; with neither, both URLs are set to empty strings.
                    if (!TextUtils.isEmpty(localPath)) {
                        photo.thumbUrl = "file:///" + localPath;
                        photo.url = "file:///" + localPath;
                    } else if (record.getUrl() != null) {
                        photo.thumbUrl = record.getUrl();
                        photo.url = record.getUrl();
                    } else {
                        photo.thumbUrl = "";
                        photo.url = "";
                    }
                    photos.add(photo);
                }
            }
        }
        return photos;
    }

    /**
     * Opens the browser at the tapped image's index among image records, and passes the layout
     * manager and this view's id so the browser can animate from the clicked cell.
     */
    private void showPictureBrowser(View view) {
        PictureBrowser.Builder builder = PictureBrowser.with(
                getContext(), PictureBrowseActivity.class);
        builder.setLayoutManager(answersAdapter.getLayoutManager());
        builder.setPhotos(getAllPhotos());
        builder.setCurrentPosition(getPhotoPosition(answerItem.record));
        builder.setViewId(commentAnswersItemImg.getId());
        builder.setAnimated(true);
        builder.start();
    }

    @Override
    public void bindData(List<QaAnswerItem> data, int position) {
        super.bindData(data, position);

        int width = answerItem.record.getImageWidth();
        int height = answerItem.record.getImageHeight();

        String localPath = answerItem.record.getLocalPath();
        String displayUrl;
        if (TextUtils.isEmpty(localPath)) {
            displayUrl = answerItem.record.getUrl();
        } else {
            displayUrl = FrescoImageLoader.getFrescoLocalUrl(localPath);
        }

        // Images with a known height get a fixed box that keeps their aspect ratio. Landscape
        // images are capped at chat_ImageWidth and all others at chat_ImageHeight. For example,
        // 800×400 gives ratio 2.0, so if the width dimension is 300px the box is 300×150. A square
        // image takes the height branch.
        if (height > 0) {
            float ratio = ((float) width) / (height * 1.0f);
            if (width > height) {
                width = (int) getContext().getResources().getDimension(R.dimen.chat_ImageWidth);
                height = (int) (width / ratio);
            } else {
                height = (int) getContext().getResources().getDimension(R.dimen.chat_ImageHeight);
                width = (int) (height * ratio);
            }
            commentAnswersItemImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            FrescoImageLoader.displayImage(commentAnswersItemImg, displayUrl);
        } else {
            // With no usable height, the loader works out the ratio itself and gets a 120dp bound
            // converted to pixels.
            FrescoImageLoader.displayImageWithOriginRatio(commentAnswersItemImg, displayUrl, PixelUtils.dp2px(120));
        }
    }

    /**
     * 统计位置
     */
    public int getPhotoPosition(MsgRecordView record) {
        // Counts image records before the first item whose record equals the given one, which
        // gives its index in the getAllPhotos list. If nothing matches, the result is the count of
        // all image records.
        int index = 0;
        for (int i = 0; i < answersAdapter.getItems().size(); i++) {
            QaAnswerItem answerItem = answersAdapter.getItems().get(i);
            if (record.equals(answerItem.record)) {
                break;
            }

            MsgRecordView view = answerItem.record;
            if (view.getMsgType() == -2) {
                index++;
            }
        }

        return index;
    }
}
