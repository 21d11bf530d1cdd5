/*
 * Shows one user's business card, either the viewer's own or someone else's, chosen by a userId
 * query parameter. On start it reads the cached contact and card records, binds them at once when
 * both exist, and then requests the card from the server. The server result is written back to the
 * cache and is either bound directly or held in pendingResponse behind a banner, until a
 * pull-to-refresh shows a diff dialog. cardResponse keeps the last response for sharing, which
 * captures the card area as an image. Contact fields open action sheets for copying, calling or
 * saving to the address book, and a CardUpdatedEvent restarts the cached load.
 */
package la.xinghui.hailuo.ui.card;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.CardUpdatedEvent;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.UserCardItem;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.profile.edit.CardEditActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.CacheFiles;
import la.xinghui.hailuo.util.ContactsHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.repository.store.VCardExtraInfoRepository;
import la.xinghui.repository.store.ContactListRepository;

/**
 * Most logic keys off isSelfCard, set once from userId before any view is built, and off the
 * response objects produced by the cache read and the network calls.
 */
public class UserCardActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_mobile_tv)
    TextView userMobileTv;
    @BindView(R.id.user_org_tv)
    TextView userOrgTv;
    @BindView(R.id.user_dept_tv)
    TextView userDeptTv;
    @BindView(R.id.user_info_rv)
    RecyclerView userInfoRv;
    @BindView(R.id.card_actions)
    RoundLinearLayout cardActions;
    @BindView(R.id.view_detail_btn)
    View viewDetailBtn;
    @BindView(R.id.card_msg)
    CardView cardMsg;
    @BindView(R.id.edit_card_btn)
    View editCardBtn;
    @BindView(R.id.verify_icon)
    ImageView verifyIcon;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.send_msg_btn)
    View sendMsgBtn;
    @BindView(R.id.save_contact_btn)
    LinearLayout saveContactBtn;
    @BindView(R.id.share_card_btn)
    View shareCardBtn;
    @BindView(R.id.card_changed_tips_view)
    TextView cardChangedTipsView;
    @BindView(R.id.ll_capture_area)
    View llCaptureArea;
    @BindView(R.id.ll_card_content)
    LinearLayout llCardContent;
    @BindView(R.id.card_area_bg)
    SimpleDraweeView cardAreaBg;
    @BindView(R.id.card_divider_1)
    View cardDivider1;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.card_area_group)
    RoundRelativeLayout cardAreaGroup;
    @BindView(R.id.card_divider_2)
    View cardDivider2;

    /**
     * True when userId belongs to the signed-in user. It decides which buttons show, the header
     * title, the verify icon rule and the pronoun in the change banner.
     */
    private boolean isSelfCard;
    /**
     * 名片所有者的用户id
     */
    private String userId;

    private UserCardItemAdapter adapter;

    /**
     * Latest response passed to bindCardDetail or handleCardDetail. buildShareConfig reads it, so
     * sharing before any data arrives emits no config and shows no share board.
     */
    private GetVCardDetailResponse cardResponse;
    /**
     * In loadCardData this repository is the second zip source. Its entity supplies cardDetail,
     * orgColor and orgLogo.
     */
    private VCardExtraInfoRepository summaryRepository = new VCardExtraInfoRepository();
    /**
     * In loadCardData this repository is the first zip source. Its entity is converted into
     * userSummary.
     */
    private ContactListRepository cardDetailRepository = new ContactListRepository();
    /**
     * 名片有变化时暂存，下拉刷新时展示差异
     */
    private GetVCardDetailResponse pendingResponse;

    /**
     * Opens the card through a URL intent instead of an explicit Intent. The userId query
     * parameter is what initUserId later reads from queryParams.
     */
    public static void launch(Context context, String userId) {
        SysUtils.sendUrlIntent(context, String.format("cardapp://cards.example/user_card?userId=%s", userId));
    }

    @Override
    protected String getEventName() {
        return "user-card";
    }

    @Override
    protected void initStatusBar() {
        setStatusBarDark(false);
    }

    /**
     * initUserId runs before the verified-card check. Without a verified card the activity
     * finishes and opens the status screen, so no layout is set and no views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUserId();
        if (!isLoggedIn()) {
            finish();
            UserCardStatusDisplayActivity.start(this);
        } else {
            setContentView(R.layout.activity_user_card);
            StatusBarUtils.setStatusBarMode(this, true);
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            initHeader();
            initViews();
            initPullToRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads from the cache, which also starts a new server fetch through onCardResponse.
     */
    @Subscribe
    public void onEvent(CardUpdatedEvent event) {
        loadCardData();
    }

    /**
     * Returns whether the viewer has a verified card, not whether a session exists.
     */
    private boolean isLoggedIn() {
        return HailuoUtils.hasVerifiedCard(this);
    }

    /**
     * With no userId parameter the card shown is the viewer's own, so isSelfCard ends up true for
     * that case.
     */
    private void initUserId() {
        if (getIntent() != null) {
            if (queryParams.containsKey("userId")) {
                userId = queryParams.get("userId");
            } else {
                userId = HailuoUtils.getCurrentUserId();
            }
            isSelfCard = HailuoUtils.isCurrentUser(this, userId);
        }
    }

    private void initHeader() {
        headerLayout.setLeftIcon(R.drawable.btn_nav_back);
        headerLayout.enableBackAction();
        // For another user's card the title is set later in bindCardDetail, once the name is
        // known.
        if (isSelfCard) {
            headerLayout.setTitle(getString(R.string.view_my_card_txt));
        }
    }

    private void initViews() {
        // The card keeps a 335:195 ratio of the screen width less 40dp. Multiplying before
        // dividing matters, because 195 / 335 alone is 0 in integer math. Example: 1080px wide at
        // density 3 gives (1080 - 120) * 195 / 335 = 187200 / 335 = 558px.
        cardAreaGroup.getLayoutParams().height = (ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(40f)) * 195 / 335;
        cardAreaBg.setImageURI(com.facebook.common.util.UriUtil.getUriForResourceId(R.drawable.img_card_bg));

        userInfoRv.setLayoutManager(new LinearLayoutManager(activityContext));
        userInfoRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height)
                .margin(PixelUtils.dp2px(45f), 0)
                .colorResId(R.color.app_line_color2)
                .build());
        adapter = new UserCardItemAdapter(activityContext, new ArrayList<>());
        userInfoRv.setAdapter(adapter);

        // The own card hides the detail and message actions and offers edit. Another user's card
        // does the reverse and reserves a further 48dp in its minimum content height.
        if (isSelfCard) {
            viewDetailBtn.setVisibility(View.GONE);
            cardMsg.setVisibility(View.GONE);
            editCardBtn.setVisibility(View.VISIBLE);
            cardDivider1.setVisibility(View.GONE);
            int minHeight = ScreenUtils.getScreenHeightWithNoStatusBar(activityContext)
                    - getResources().getDimensionPixelSize(R.dimen.common_header_height);
            llCardContent.setMinimumHeight(minHeight);
        } else {
            viewDetailBtn.setVisibility(View.VISIBLE);
            cardMsg.setVisibility(View.VISIBLE);
            editCardBtn.setVisibility(View.GONE);
            cardDivider1.setVisibility(View.GONE);
            int minHeight = ScreenUtils.getScreenHeightWithNoStatusBar(activityContext)
                    - getResources().getDimensionPixelSize(R.dimen.common_header_height) - PixelUtils.dp2px(48f);
            llCardContent.setMinimumHeight(minHeight);
        }
        // Phone items pass their content as the number, so the sheet adds a call option. Other
        // items offer copy only.
        adapter.setItemClickListener(new UserCardItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(UserCardItem item) {
                showContactActionSheet(item.content, item.isPhoneNum ? item.content : null);
            }
        });
    }

    private void initPullToRefresh() {
        // Runs before the refresh handler is attached, so the first display comes from cache plus
        // the background fetch, not from a refresh gesture.
        loadCardData();
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A held change is shown as a diff dialog instead of being fetched again. The
                // refresh spinner is stopped at once because no request is running.
                if (pendingResponse != null && pendingResponse.hasChanged) {
                    ptrFrame.refreshComplete();
                    cardChangedTipsView.setVisibility(View.GONE);
                    CardComparedDiffDialog dialog = new CardComparedDiffDialog(activityContext);
                    dialog.setDiffData(getString(R.string.user_card_udpated_title, pendingResponse.userSummary.name),
                            pendingResponse.diffItems);
                    dialog.show();
                    // Fetching only after the dialog closes lets the user read the diff before the
                    // card is rebound.
                    dialog.setOnDismissListener(dialogInterface -> refreshAfterDialog(dialogInterface));
                    // Cleared after setDiffData has read it, so the next pull takes the normal
                    // fetch path.
                    pendingResponse = null;
                } else {
                    refreshCardData();
                }
            }

            private void refreshAfterDialog(DialogInterface dialogInterface) {
                refreshCardData();
            }
        });
    }

    /**
     * 刷新卡片数据
     */
    private void refreshCardData() {
        // Unlike fetchCardDetail, this binds the server response directly, with no mapping and no
        // needShow or hasChanged checks. It is written to the cache in doOnNext, before results
        // move to the main thread.
        Disposable subTask = RestClient.getInstance().getCardRecService().viewDetailInfo(userId)
                .doOnNext(response -> cacheFetchedCard(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(response -> onRefreshSuccess(response), new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable error) {
                        // Without this the pull-to-refresh header would stay in its loading state
                        // after a failed request.
                        super.onError(error);
                        ptrFrame.refreshComplete();
                    }
                });
        disposables.add(subTask);
    }

    private void cacheFetchedCard(GetVCardDetailResponse response) throws Exception {
        HailuoUtils.saveVCardDetail(response, cardDetailRepository, summaryRepository);
    }

    /**
     * The spinner is stopped before binding, so a failure inside bindCardDetail still leaves it
     * closed.
     */
    private void onRefreshSuccess(GetVCardDetailResponse response) throws Exception {
        ptrFrame.refreshComplete();
        bindCardDetail(response);
    }

    /**
     * Requires both userSummary and cardDetail to be non-null, since both are dereferenced.
     * onCardResponse checks this before calling it. Listeners are re-attached on each call, so the
     * click handlers use this response.
     */
    private void bindCardDetail(GetVCardDetailResponse response) {
        this.cardResponse = response;
        UserSummary user = response.userSummary;
        if (!isSelfCard) {
            headerLayout.setTitle(getString(R.string.view_user_card_title, user.name));
        }

        if (isSelfCard) {
            // On the own card the badge depends on the viewer's verified-card state. Other users'
            // cards always get it.
            if (HailuoUtils.hasVerifiedCard(activityContext)) {
                verifyIcon.setImageResource(R.drawable.img_attestation);
            }
        } else {
            verifyIcon.setImageResource(R.drawable.img_attestation);
        }
        VCardDetail cardDetail = response.cardDetail;
        // A null org or branch becomes an empty string before joining, so the row still renders.
        String org = user.org == null ? "" : user.org.value;
        String branch = user.branch == null ? "" : user.branch.value;
        userOrgTv.setText(HailuoUtils.joinOrgAndBranch(org, branch));
        setTextOrHideParent(userNameTv, user.name);
        String dept = HailuoUtils.joinDepartment(user.department, cardDetail.subDepartment, cardDetail.pos);
        setTextOrHideParent(userDeptTv, dept);
        setTextOrHideParent(userMobileTv, cardDetail.mobile);
        fillContactItems(user, cardDetail);
        // Runs after fillContactItems has rebuilt the list, so the motto row set here is the one
        // just added.
        updateMottoItem(response.cardDetail.text);
        bindClickListeners(response);
    }

    /**
     * Hides the whole parent row when the text is null or empty. The row is made visible again
     * when text is present, because a later bind may refill a row an earlier bind hid.
     */
    private void setTextOrHideParent(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            ((ViewGroup) textView.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) textView.getParent()).setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Handles the background fetch started from cached data. needShow binds immediately. Otherwise
     * hasChanged parks the response for the next pull-to-refresh and shows the banner, and the
     * banner is hidden when nothing changed. The motto row is updated in every case.
     */
    private void handleCardDetail(GetVCardDetailResponse response) throws Exception {
        this.cardResponse = response;
        updateMottoItem(response.cardDetail.text);
        if (response.needShow) {
            bindCardDetail(response);
        } else if (response.hasChanged) {
            pendingResponse = response;
            cardChangedTipsView.setVisibility(View.VISIBLE);
            // The own card uses a fixed second-person pronoun in place of the user's name.
            cardChangedTipsView.setText(getString(R.string.card_changed_tips_text,
                    isSelfCard ? "您" : response.userSummary.name));
        } else {
            cardChangedTipsView.setVisibility(View.GONE);
        }

    }

    /**
     * Relies on fillContactItems adding the motto row last. With items [tel, email, motto], idx is
     * 2 and that row gets the new text. When the last row is not the motto, it is still refreshed
     * but left unchanged. An empty adapter is skipped.
     */
    private void updateMottoItem(String motto) {
        if (adapter != null && adapter.getItemCount() > 0) {
            int idx = adapter.getItemCount() - 1;
            UserCardItem lastItem = adapter.getItem(idx);
            if (lastItem.label.equals(getString(R.string.motto_label))) {
                lastItem.content = motto;
            }
            adapter.notifyItemChanged(idx);
        }
    }

    /**
     * viewDetailBtn, cardMsg and editCardBtn get listeners whatever their visibility. Only the
     * visible ones can be tapped.
     */
    private void bindClickListeners(GetVCardDetailResponse response) {
        viewDetailBtn.setOnClickListener(view -> onViewDetailClick(view));
        cardMsg.setOnClickListener(view -> onSendMsgClick(response, view));
        saveContactBtn.setOnClickListener(view -> onSaveContactClick(response, view));
        editCardBtn.setOnClickListener(view -> onEditCardClick(view));
        shareCardBtn.setOnClickListener(view -> onShareCardClick(view));
        userNameTv.setOnClickListener(view -> onUserNameClick(view));
        userMobileTv.setOnClickListener(view -> onMobileClick(view));
        userOrgTv.setOnClickListener(view -> onOrgClick(view));
        userDeptTv.setOnClickListener(view -> onDeptClick(view));
    }

    private void onViewDetailClick(View view) {
        ContactDetailActivity.start(activityContext, userId);
    }

    /**
     * The chat target comes from the response's userSummary, not from the userId field.
     */
    private void onSendMsgClick(GetVCardDetailResponse response, View view) {
        Intent intent = new Intent(activityContext, ChatRoomActivity.class);
        intent.putExtra(Constants.MEMBER_ID, response.userSummary.userId);
        activityContext.startActivity(intent);
    }

    private void onSaveContactClick(GetVCardDetailResponse response, View view) {
        showSaveContactSheet(response);
    }

    private void onEditCardClick(View view) {
        CardEditActivity.start(activityContext);
    }

    private void onShareCardClick(View view) {
        shareCardAsImage();
    }

    private void onUserNameClick(View view) {
        showContactActionSheet(userNameTv.getText().toString(), null);
    }

    private void onMobileClick(View view) {
        // The mobile text serves as both the sheet title and the number, so this sheet always
        // offers calling.
        showContactActionSheet(userMobileTv.getText().toString(), userMobileTv.getText().toString());
    }

    private void onOrgClick(View view) {
        showContactActionSheet(userOrgTv.getText().toString(), null);
    }

    private void onDeptClick(View view) {
        showContactActionSheet(userDeptTv.getText().toString(), null);
    }

    /**
     * The view is drawn to a bitmap on the calling thread, when RxUtils.just receives its
     * argument. Background fill, file save and share-config building then run in the chain.
     */
    private void shareCardAsImage() {
        RxUtils.just(ImageUtils.captureScreenByDraw(llCaptureArea))
                .map(bitmap -> addWhiteBackground(bitmap))
                .flatMap(bitmap -> {
                    String captureImgPath = CacheFiles.newCaptureFile().getPath();
                    // The image goes to a new capture file with quality argument 70. Its path is
                    // what the share config points at.
                    ImageUtils.saveBitmapFile(bitmap, captureImgPath, 70);
                    return RxUtils.just(captureImgPath);
                })
                .flatMap(imagePath -> createShareObservable(imagePath))
                .compose(RxUtils.io_main())
                .subscribe(new Observer<ShareConfigView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to disposables so the chain is disposed with the activity's other
                        // subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ShareConfigView shareConfigView) {
                        new CustomShareBoard(UserCardActivity.this, shareConfigView).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        new ErrorAction(activityContext).accept(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Bitmap addWhiteBackground(Bitmap bitmap) throws Exception {
        return ImageUtils.addBgColorToBitmap(bitmap, getResources().getColor(R.color.Y13));
    }

    /**
     * Wraps buildShareConfig in an Observable, so the config is emitted inside the same chain as
     * the saved image path.
     */
    private ObservableSource createShareObservable(String imagePath) throws Exception {
        return Observable.create(emitter -> {
            buildShareConfig(imagePath, emitter);
        });
    }

    private void buildShareConfig(String imagePath, ObservableEmitter emitter) throws Exception {
        ShareConfigView shareView;
        // With no cardResponse only onComplete fires. onNext never runs and no share board opens.
        if (cardResponse != null) {
            shareView = new ShareConfigView();
            shareView.common = new ShareConfigView.ShareConfigItem();
            // Produces "N | O", or with a department "N | O D". As in bindCardDetail, a null org
            // falls back to an empty string.
            if (TextUtils.isEmpty(cardResponse.userSummary.department)) {
                shareView.common.shareText = cardResponse.userSummary.name
                        + " | " + (cardResponse.userSummary.org == null ? "" : cardResponse.userSummary.org.value);
            } else {
                shareView.common.shareText = cardResponse.userSummary.name
                        + " | " + (cardResponse.userSummary.org == null ? "" : cardResponse.userSummary.org.value)
                        + " " + cardResponse.userSummary.department;
            }
            shareView.snsType = 1;
            shareView.common.type = 3;
            shareView.wechatSession = new ShareConfigView.ShareConfigItem();
            // Both the link and the path embed userId, the card owner, and not the viewer.
            shareView.wechatSession.actionURL = String.format(AppConstants.WebUrls.vcardContactUrl, userId);
            shareView.wechatSession.shareText = shareView.common.shareText;
            // Points at the local capture file saved earlier in the chain and marks it as local
            // with isLocal.
            shareView.wechatSession.imageDataUrl = imagePath;
            shareView.wechatSession.isLocal = true;
            shareView.wechatSession.title = cardResponse.userSummary.name + "的名片";
            shareView.wechatSession.path = String.format("pages/card/mycard?_p=/pages/card/other-card&userKey=%s", userId);
            shareView.wechatSession.userName = "YOUR_MINI_PROGRAM_USERNAME";
            emitter.onNext(shareView);
        }
        emitter.onComplete();
    }

    /**
     * A null phoneNumber gives a one-item sheet with copy at position 0. Otherwise call is at 0
     * and copy at 1. onUserInfoItemClick decodes positions with the same rule.
     */
    private void showContactActionSheet(String content, String phoneNumber) {
        String[] titles;
        if (phoneNumber == null) {
            titles = new String[]{"拷贝"};
        } else {
            titles = new String[]{"拨打电话", "拷贝"};
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this, titles, null);
        dialog.title(content);
        dialog.titleTextSize_SP(13f);
        dialog.itemTextColor(getResources().getColor(R.color.Y1));
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onUserInfoItemClick(phoneNumber, content, dialog, parent, view, position, id));
    }

    /**
     * The dialog is dismissed for any position, including positions with no action.
     */
    private void onUserInfoItemClick(String phoneNumber, String content, ActionSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        if (phoneNumber == null) {
            if (position == 0) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the full content, which for name, org and dept taps is the displayed text
                // itself.
                clipboardManager.setText(content);
            }
        } else {
            if (position == 0) {
                HailuoUtils.callPhone(this, phoneNumber);
            } else if (position == 1) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(content);
            }
        }
        dialog.dismiss();
    }

    /**
     * Builds the rows in a fixed order and skips empty fields. All three phone fields use the same
     * label and are callable. The motto row goes last, which updateMottoItem depends on. When
     * every field is empty the adapter gets an empty list.
     */
    private void fillContactItems(UserSummary summary, VCardDetail cardDetail) {
        List<UserCardItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(cardDetail.mobile)) {
            UserCardItem mobile = new UserCardItem();
            mobile.label = getString(R.string.tel_label);
            mobile.content = cardDetail.mobile;
            mobile.isPhoneNum = true;
            items.add(mobile);
        }

        if (!TextUtils.isEmpty(cardDetail.mobile2)) {
            UserCardItem mobile = new UserCardItem();
            mobile.label = getString(R.string.tel_label);
            mobile.content = cardDetail.mobile2;
            mobile.isPhoneNum = true;
            items.add(mobile);
        }

        if (!TextUtils.isEmpty(cardDetail.telephone)) {
            UserCardItem telephone = new UserCardItem();
            telephone.label = getString(R.string.tel_label);
            telephone.content = cardDetail.telephone;
            telephone.isPhoneNum = true;
            items.add(telephone);
        }

        if (!TextUtils.isEmpty(cardDetail.email)) {
            UserCardItem email = new UserCardItem();
            email.label = getString(R.string.email_label);
            email.content = cardDetail.email;
            email.isPhoneNum = false;
            items.add(email);
        }

        if (!TextUtils.isEmpty(cardDetail.address)) {
            UserCardItem address = new UserCardItem();
            address.label = getString(R.string.addr_label);
            address.content = cardDetail.address;
            address.isPhoneNum = false;
            items.add(address);
        }

        if (!TextUtils.isEmpty(cardDetail.fax)) {
            UserCardItem fax = new UserCardItem();
            fax.label = getString(R.string.fax_label);
            fax.content = cardDetail.fax;
            fax.isPhoneNum = false;
            items.add(fax);
        }

        if (!TextUtils.isEmpty(cardDetail.wechat)) {
            UserCardItem wechat = new UserCardItem();
            wechat.label = getString(R.string.wechat_label);
            wechat.content = cardDetail.wechat;
            wechat.isPhoneNum = false;
            items.add(wechat);
        }

        if (!TextUtils.isEmpty(cardDetail.qq)) {
            UserCardItem qq = new UserCardItem();
            qq.label = getString(R.string.qq_label);
            qq.content = cardDetail.qq;
            qq.isPhoneNum = false;
            items.add(qq);
        }
        if (!TextUtils.isEmpty(cardDetail.website)) {
            UserCardItem qq = new UserCardItem();
            qq.label = getString(R.string.website_label);
            qq.content = cardDetail.website;
            qq.isPhoneNum = false;
            items.add(qq);
        }

        if (!TextUtils.isEmpty(cardDetail.text)) {
            UserCardItem qq = new UserCardItem();
            qq.label = getString(R.string.motto_label);
            qq.content = cardDetail.text;
            qq.isPhoneNum = false;
            items.add(qq);
        }
        // Replaces the whole list, so rows from a previous bind do not linger.
        adapter.setData(items);
    }

    /**
     * Position 0 creates a new contact and position 1 adds to an existing one, as decoded in
     * onAddContactItemClick.
     */
    private void showSaveContactSheet(GetVCardDetailResponse response) {
        String[] titles = {"创建新联系人", "添加到现有联系人"};
        ActionSheetDialog dialog = new ActionSheetDialog(this, titles, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(getResources().getColor(R.color.Y3));
        dialog.itemTextSize(16f);
        dialog.cancelTextSize(16f);
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onAddContactItemClick(response, dialog, parent, view, position, id));
    }

    private void onAddContactItemClick(GetVCardDetailResponse response, ActionSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            ContactsHelper.createNewContact(activityContext, response.userSummary, response.cardDetail);
        } else if (position == 1) {
            ContactsHelper.addToExistingContact(activityContext, response.userSummary, response.cardDetail);
        }
        dialog.dismiss();
    }

    /**
     * Zips the two cached entities by userId into one response. Either half stays null when its
     * entity is null. defaultIfEmpty still delivers an empty response, so onCardResponse runs and
     * starts the server fetch even with an empty cache. An error is only logged, and no fetch
     * follows.
     */
    private void loadCardData() {
        Disposable disposable = Observable.zip(cardDetailRepository.observeById(userId), summaryRepository
                .observeById(userId), (contactEntity, cardDetailEntity) -> {
            GetVCardDetailResponse mResponse = new GetVCardDetailResponse();
            if (cardDetailEntity != null) {
                mResponse.cardDetail = GetVCardDetailResponse.convertToVcardDetail(cardDetailEntity);
                mResponse.orgColor = cardDetailEntity.getOrgColor();
                mResponse.orgLogo = cardDetailEntity.getOrgLogo();
            }
            if (contactEntity != null) {
                mResponse.userSummary = GetVCardDetailResponse.convertToUserSummary(contactEntity);
            }
            return mResponse;
        }).defaultIfEmpty(new GetVCardDetailResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onCardResponse(response), LogUtils::logException);
        disposables.add(disposable);
    }

    /**
     * The server fetch starts before the cached data is bound. The cached card shows at once, and
     * the fetched one arrives later through handleCardDetail.
     */
    private void onCardResponse(GetVCardDetailResponse response) throws Exception {
        fetchCardDetail(response);
        // A partial cache, for example a summary with no card detail, is not bound, because
        // bindCardDetail dereferences both.
        if (response.userSummary != null && response.cardDetail != null) {
            bindCardDetail(response);
        }
    }

    /**
     * Maps the server result through CardDetailMapper together with the cached response and writes
     * it to the cache in doOnNext, before the main-thread switch. handleCardDetail then decides
     * whether to bind it or hold it as pending. A failure here leaves the cached view as it is.
     */
    private void fetchCardDetail(GetVCardDetailResponse response) {
        Disposable disposable = RestClient.getInstance().getCardRecService().viewDetailInfo(userId)
                .map(new CardDetailMapper(response))
                .doOnNext(fetched -> cacheCardResponse(fetched))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(fetched -> handleCardDetail(fetched), new ErrorAction(activityContext) {

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
        disposables.add(disposable);
    }

    private void cacheCardResponse(GetVCardDetailResponse fetched) throws Exception {
        HailuoUtils.saveVCardDetail(fetched, cardDetailRepository, summaryRepository);
    }
}
