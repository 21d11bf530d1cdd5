/*
 * Shows a gift dialog for a lecture: a gallery of lecturers to choose a recipient from, pages of
 * gifts, and the user's remaining points. Each time it is about to show, it loads the gift list,
 * which GiftGroupMapper splits into pages before the lecturer adapter and gift pager are built.
 * The gallery's selection callback writes userId, the state shared by the name label, the purchase
 * request and the success callback. Tapping a gift selects it, and tapping it again buys it for
 * the selected lecturer. A successful purchase updates the points, notifies the GiftSentListener
 * and closes the dialog.
 */
package la.xinghui.hailuo.ui.view.dialog.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.base.layoutmanager.GalleryLayoutManager;
import com.avoscloud.leanchatlib.base.transformer.ScaleTransformer;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.rd.PageIndicatorView;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.repository.entity.UserInfo2;

public class LectureGiftDialog extends BaseDialog<LectureGiftDialog> {
    private ImageView closeView;
    private RecyclerView usersRecyclerView;
    private TextView userNameView;
    private ViewPager giftPager;
    private PageIndicatorView pageIndicator;
    private TextView descView;
    private TextView remainPointsView;
    private LoadingLayout loadingLayout;
    private LoadingDialog2 loadingDialog;
    /**
     * Null until selectLecturer runs against a non-empty lecturer list; it names the recipient of
     * every purchase.
     */
    private String userId;
    /**
     * Used both as the pager's side margins and in the dialog width formula in onCreateView, so
     * changing it changes both.
     */
    private int pageMargin = PixelUtils.dp2px(20);
    private int gridSpacing = PixelUtils.dp2px(8);

    /**
     * Null until the first successful load; each reload replaces it with a new adapter.
     */
    private LecturerAdapter lecturerAdapter;
    private GiftSentListener giftSentListener;

    private String lectureId;

    public LectureGiftDialog(Context context, String lectureId, GiftSentListener giftSentListener) {
        super(context);
        this.giftSentListener = giftSentListener;
        this.lectureId = lectureId;
    }

    /**
     * Makes no request while no lecturer is selected; a failed lookup leaves the label unchanged.
     */
    private void loadUserName() {
        if (userId == null) {
            return;
        }
        ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(userId)
                .compose(RxUtils.io_main()).subscribe(new Observer<UserInfo2>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UserInfo2 userInfo) {
                userNameView.setText(userInfo.getName());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Sets userId, which buyGift and onBuySuccess both read, so the purchase always goes to the
     * lecturer currently shown. An empty or missing lecturer list leaves userId unchanged.
     */
    private void selectLecturer(int position) {
        if (lecturerAdapter == null || lecturerAdapter.getItemCount() <= 0) {
            return;
        }
        UserAvatarView userAvatarView = lecturerAdapter.getItem(position);
        userNameView.setText(userAvatarView.name);
        userId = userAvatarView.userId;
    }

    private void initViews(View view) {
        closeView = (ImageView) view.findViewById(R.id.close_img_view);
        usersRecyclerView = (RecyclerView) view.findViewById(R.id.gift_users_rv);
        userNameView = (TextView) view.findViewById(R.id.gift_user_name);
        giftPager = (ViewPager) view.findViewById(R.id.gift_view_pager);
        pageIndicator = (PageIndicatorView) view.findViewById(R.id.gift_indicator_view);
        descView = (TextView) view.findViewById(R.id.gift_desc);
        remainPointsView = (TextView) view.findViewById(R.id.remain_point_tv);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.gift_loading_layout);
        loadingLayout.setAllBackgroundColor(R.color.white);
        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        // Both margins equal pageMargin, which matches the two page margins counted in
        // onCreateView's width.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) giftPager.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = pageMargin;
    }

    @SuppressLint("CheckResult")
    private void buyGift(LectureGiftView giftView) {
        showLoadingDialog();
        RestClient.getInstance().getLectureService().buyGift(giftView.giftId, userId)
                .compose(RxUtils.io_main())
                .subscribe(buyLectureGiftResponse -> onBuySuccess(giftView, buyLectureGiftResponse), new ErrorAction(mContext) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Order matters: the points label and the loading dialog are updated before the listener
     * receives the userId and gift, and only then does the dialog close.
     */
    private void onBuySuccess(LectureGiftView giftView, LectureService.BuyLectureGiftResponse buyLectureGiftResponse) throws Exception {
        if (remainPointsView != null) {
            remainPointsView.setText(mContext.getString(R.string.gift_points_temp, buyLectureGiftResponse.points));
        }
        dismissLoadingDialog();
        if (giftSentListener != null) {
            giftSentListener.onGiftSent(userId, giftView, buyLectureGiftResponse.tips);
        }
        dismiss();
        LogUtils.d(buyLectureGiftResponse.tips);
    }

    private void loadGifts() {
        // The placeholder gets a fixed height while loading so the Loading state has room before
        // any content exists.
        adjustLoadingHeight(false);
        // 4：加载中
        loadingLayout.setStatus(LoadingLayout.Loading);
        RestClient.getInstance().getLectureService().listGift(lectureId)
                .map(GiftGroupMapper.INSTANCE)
                .compose(RxUtils.io_main())
                .subscribe(new Observer<LectureService.LectureGiftResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LectureService.LectureGiftResponse lectureGiftResponse) {
                        // A new layout manager is attached on each successful load, including
                        // reloads. With callbackInFling enabled, the selection callback fires
                        // during flings too.
                        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager();
                        galleryLayoutManager.attach(usersRecyclerView, 0);
                        galleryLayoutManager.setCallbackInFling(true);
                        galleryLayoutManager.setItemTransformer(new ScaleTransformer());
                        galleryLayoutManager.setOnItemSelectedListener((recyclerView, item, position) -> onLecturerSelected(recyclerView, item, position));
                        lecturerAdapter = new LecturerAdapter(mContext, lectureGiftResponse.lecturers);
                        lecturerAdapter.setOnItemClickListener((adapter, view, position) -> onLecturerClicked(adapter, view, position));
                        usersRecyclerView.setAdapter(lecturerAdapter);
                        // Selecting position 0 sets the initial recipient, so a gift can be bought
                        // without touching the gallery.
                        selectLecturer(0);
                        GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter(mContext, lectureGiftResponse.groupList);
                        descView.setText(lectureGiftResponse.tips);
                        giftPager.setAdapter(giftPagerAdapter);
                        // The indicator is bound only when there is more than one page. For
                        // example, seven gifts at six per page make two pages and show it, while
                        // six gifts make one page and hide it.
                        if (giftPagerAdapter.getCount() > 1) {
                            pageIndicator.setViewPager(giftPager);
                        } else {
                            pageIndicator.setVisibility(View.INVISIBLE);
                        }
                        remainPointsView.setText(mContext.getString(R.string.gift_points_temp, lectureGiftResponse.points));
                        adjustLoadingHeight(true);
                        // 0：加载成功
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }

                    // Clicking an avatar only scrolls it into place; the recipient changes through
                    // the gallery's selection callback, not here.
                    private void onLecturerClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                        usersRecyclerView.smoothScrollToPosition(position);
                    }

                    private void onLecturerSelected(RecyclerView recyclerView, View item, int position) {
                        selectLecturer(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The placeholder returns to its fixed height for the Error state; the
                        // reload listener then calls loadGifts again.
                        adjustLoadingHeight(false);
                        // 2：加载失败
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Success switches the placeholder to wrap its content; any other state uses a fixed 380dp
     * height.
     */
    public void adjustLoadingHeight(boolean success) {
        if (success) {
            loadingLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            loadingLayout.getLayoutParams().height = PixelUtils.dp2px(380);
        }
    }

    public void showLoadingDialog() {
        // Created lazily once and reused; the isShowing check keeps a second purchase attempt from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(mContext, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void onReloadClick(View view) {
        loadGifts();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public View onCreateView() {
        // The width fits three 80dp gift cells, two grid gaps and two page margins. If dp2px gives
        // 2 px per dp, that is 480 + 32 + 80 = 592 px, so on a 1080 px wide screen the width scale
        // is about 0.548.
        int galleryWidth = 3 * PixelUtils.dp2px(80) + 2 * gridSpacing + 2 * pageMargin;
        widthScale(galleryWidth * 1f / ScreenUtils.getScreenWidth(mContext));
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        // Touches outside do not close the dialog, so a stray tap cannot lose a selection in
        // progress.
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.lecture_gift_dialog, null);
        initViews(inflate);
        inflate.setBackground(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        loadUserName();
        loadGifts();
    }

    public interface GiftSentListener {
        void onGiftSent(String userId, LectureGiftView giftView, String tips);
    }

    /**
     * Each page item is one group of gifts, shown as its own three-column grid.
     */
    private class GiftPagerAdapter extends QuickPagerAdapter<List<LectureGiftView>> {
        public GiftPagerAdapter(Context context, List<List<LectureGiftView>> data) {
            super(context, R.layout.lecture_gift_page, data);
        }

        @Override
        protected void convert(ItemViewHelper holder, List<LectureGiftView> data) {
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.lecture_gift_rv);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, gridSpacing));
            RecyclerViewUtils.applyNoCangeAnim(recyclerView);
            // 嵌套在ViewPager中，禁用嵌套滚动
            recyclerView.setNestedScrollingEnabled(false);
            // Each page gets its own GiftAdapter, so a gift selection lives only within its page.
            recyclerView.setAdapter(new GiftAdapter(context, data));
        }
    }

    /**
     * Splits the horizontal gap between columns so every gap is the same width and the outer edges
     * get none. With 3 columns and 16 px spacing, integer division gives column 0 left 0 and right
     * 11, column 1 left 5 and right 6, and column 2 left 10 and right 0. Each inner gap is then 11
     * + 5 = 16 or 6 + 10 = 16.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public GridSpacingDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // item column
            int column = position % spanCount;
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }

    private class GiftAdapter extends BaseRecvQuickAdapter<LectureGiftView> {

        /**
         * The confirm view shows only where both fields agree. selectedPosition is -1 until the
         * first tap.
         */
        private int selectedPosition = -1;
        private boolean selected = false;

        public GiftAdapter(Context context, List<LectureGiftView> data) {
            super(context, data, R.layout.lecture_gift_item);
        }

        @Override
        public void convert(BaseViewHolder holder, LectureGiftView item, int position) {
            holder.setImageUrl(R.id.gift_item_img, item.icon);
            holder.setText(R.id.gift_name_tv, item.name);
            holder.setText(R.id.gift_price_tv, item.price + "学分");
            holder.setVisible(R.id.confirm_gift_view, selectedPosition == position && selected);
            // The listener captures the position at bind time, and onGiftClick compares against
            // that value.
            holder.itemView.setOnClickListener(view -> onGiftClick(position, item, view));
        }

        /**
         * A first tap selects the gift and shows its confirm view, and a second tap on the same
         * gift buys it. Tapping another gift rebinds the old cell, and because the rebind happens
         * after selectedPosition has moved, the old cell's confirm view is hidden.
         */
        private void onGiftClick(int position, LectureGiftView item, View view) {
            if (selectedPosition == position) {
                // 再次点击已选中的礼物即打赏
                buyGift(item);
            } else {
                if (selectedPosition != -1) {
                    selected = false;
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                selected = true;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Supplies the avatar cells for the lecturer gallery; selection and scrolling are handled by
     * the layout manager set in loadGifts.
     */
    private class LecturerAdapter extends BaseRecvQuickAdapter<UserAvatarView> {
        public LecturerAdapter(Context context, List<UserAvatarView> data) {
            super(context, data, R.layout.lecture_gift_user_avatar);
        }

        @Override
        public void convert(BaseViewHolder holder, UserAvatarView item, int position) {
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.gift_avatar);
            // Without an avatar, any image left from a recycled cell is cleared.
            if (item.avatar != null) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(LectureGiftDialog.this.mContext, imageView)
                        .addUserAvatarUrl(item.avatar.fileUrl).display();
            } else {
                imageView.setImageURI((String) null);
            }
        }
    }
}
