/*
 * Edits the current user's business card. The verified fields (name, org, branch, department,
 * mobile) are shown read-only, and the free fields are edit boxes. onActivityCreated wires the
 * clicks, sets the verify-status banner from the stored card status, then requests the card
 * detail, and bindCard fills the views. saveCard copies the trimmed box contents into the loaded
 * response and sends it to the server. Only after the server accepts it does onCardSaved store the
 * card locally, broadcast CardUpdatedEvent and close the activity. The loaded response is the
 * state shared between loading and saving.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.CardUpdatedEvent;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.store.ContactListRepository;
import la.xinghui.repository.store.VCardExtraInfoRepository;

/**
 * 编辑我的名片：上面是认证过的姓名、机构、部门、手机（只读，点击看修改说明），
 * 下面是可以自己填的电话、传真、邮箱、职位、网址、地址，以及“添加更多”展开的第二电话、微信、QQ。
 * 名片从 vcard/detail 读取；保存写进本地的联系人和名片表。
 * 视图由 CardEditFragment_ViewBinding 绑定。
 */
public class CardEditFragment extends BaseFragment {
    TextView labelTel;
    EditText editTel;
    LinearLayout llTel;
    TextView labelFax;
    EditText editFax;
    LinearLayout llFax;
    TextView labelEmail;
    EditText editEmail;
    LinearLayout llEmail;
    TextView labelPost;
    EditText editPost;
    LinearLayout llPost;
    TextView labelWebsite;
    EditText editWebsite;
    LinearLayout llWebsite;
    TextView labelAddr;
    EditText editAddr;
    LinearLayout llAddr;
    TextView labelTel2;
    EditText editTel2;
    LinearLayout llTel2;
    TextView labelWechat;
    EditText editWechat;
    LinearLayout llWechat;
    TextView labelQq;
    EditText editQq;
    LinearLayout llQq;
    View lineTel2;
    View lineWechat;
    View lineQq;
    IconButton addMoreBtn;
    EditText editSubDepartment;
    EditText editMottoTv;
    TextView verifyLabelTv;
    TextView verifyStatusTv;
    TextView verifyInfoAreaForward;
    LinearLayout llSubDepartment;
    RelativeLayout verifyInfoArea;
    SettingItemView userNameView;
    SettingItemView orgView;
    SettingItemView subOrgView;
    SettingItemView departmentView;
    SettingItemView subDepartmentView;
    SettingItemView mobileView;
    FrameLayout flSave;
    ScrollView cardScrollView;

    /**
     * Holds the last loaded response so that a save changes only the editable fields and keeps the
     * verified ones as loaded; it stays null until the request returns.
     */
    private GetVCardDetailResponse cardResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_edit_fragment, container, false);
        // The unbinder is kept in the base fragment's field and is presumably released when the
        // view goes away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The extra rows start collapsed; bindCard may expand them later once data arrives, so
        // this call must come before loadCard.
        showMoreRows(false);
        addMoreBtn.setOnClickListener(v -> showMoreRows(true));
        flSave.setOnClickListener(v -> saveCard());
        // Each read-only verified row opens the help page instead of allowing edits; mobileView
        // and subDepartmentView get no listener here.
        View.OnClickListener verifiedHelp = v -> ReVerifiedCardActivity.openUpdateHelp(activity);
        userNameView.setOnClickListener(verifiedHelp);
        orgView.setOnClickListener(verifiedHelp);
        subOrgView.setOnClickListener(verifiedHelp);
        departmentView.setOnClickListener(verifiedHelp);
        bindVerifyStatus();
        loadCard();
    }

    @Override
    protected String getPageName() {
        return "card_edit";
    }

    /**
     * Shows or hides the second phone, WeChat and QQ rows together with their divider lines. The
     * "add more" button always takes the opposite state, so it disappears once the rows are open.
     */
    private void showMoreRows(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        llTel2.setVisibility(visibility);
        lineTel2.setVisibility(visibility);
        llWechat.setVisibility(visibility);
        lineWechat.setVisibility(visibility);
        llQq.setVisibility(visibility);
        lineQq.setVisibility(visibility);
        addMoreBtn.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void bindVerifyStatus() {
        // A missing status is treated as Empty, which falls through to the default "not verified"
        // branch and offers the verify dialog.
        UserAccount.CardStatus cardStatus = HailuoUtils.getCardStatus(activity);
        if (cardStatus == null) {
            cardStatus = UserAccount.CardStatus.Empty;
        }
        switch (cardStatus) {
            case Verified:
                verifyStatusTv.setText(R.string.card_verified_desc);
                verifyInfoAreaForward.setText(R.string.how_to_modify_verify_help_txt);
                verifyInfoArea.setOnClickListener(v -> ReVerifiedCardActivity.openUpdateHelp(activity));
                break;
            case Uploaded:
                verifyStatusTv.setText(R.string.in_verify_txt);
                verifyInfoAreaForward.setText(R.string.how_to_modify_verify_help_txt);
                verifyInfoArea.setOnClickListener(v -> HailuoUtils.showCardWaitingDialog(activity));
                break;
            default:
                verifyStatusTv.setText(R.string.not_verified);
                verifyInfoAreaForward.setText(R.string.verify_action_now_txt);
                verifyInfoArea.setOnClickListener(v -> HailuoUtils.showCardVerifyDialog(activity));
                break;
        }
    }

    /**
     * Requests the current user's card on an IO thread and delivers it on the main thread. The
     * subscription is registered with the fragment so it can be disposed with the page; failures
     * go to ErrorAction.
     */
    private void loadCard() {
        Disposable disposable = RestClient.getInstance().getCardRecService()
                .viewDetailInfo(HailuoUtils.getCurrentUserId())
                .compose(RxUtils.io_main())
                .subscribe(this::bindCard, new ErrorAction(context));
        addDisposable(disposable);
    }

    private void bindCard(GetVCardDetailResponse response) {
        // The response is stored before the view check, so a save can still use it even if the
        // views were gone when it arrived.
        cardResponse = response;
        // userNameView is null when the response arrives after the views were unbound; in that
        // case nothing is drawn.
        if (userNameView == null || response == null) {
            return;
        }
        UserSummary user = response.userSummary;
        VCardDetail detail = response.cardDetail;
        if (user != null) {
            userNameView.setForwardText(user.name);
        }
        // Without a detail only the name can be shown; every other field keeps its empty layout
        // state.
        if (detail == null) {
            return;
        }
        orgView.setForwardText(detail.orgName);
        subOrgView.setForwardText(detail.orgBranchName);
        departmentView.setForwardText(detail.department);
        subDepartmentView.setForwardText(detail.subDepartment);
        editSubDepartment.setText(detail.subDepartment);
        mobileView.setForwardText(detail.mobile);
        editTel.setText(detail.telephone);
        editFax.setText(detail.fax);
        editEmail.setText(detail.email);
        editPost.setText(detail.pos);
        editWebsite.setText(detail.website);
        editAddr.setText(detail.address);
        editTel2.setText(detail.mobile2);
        editWechat.setText(detail.wechat);
        editQq.setText(detail.qq);
        editMottoTv.setText(detail.text);
        // The extra rows are opened when any one of the three extra fields has a value; for
        // example, a card with only a QQ number still expands all three rows.
        if (!TextUtils.isEmpty(detail.mobile2) || !TextUtils.isEmpty(detail.wechat) || !TextUtils.isEmpty(detail.qq)) {
            showMoreRows(true);
        }
    }

    private static String textOf(EditText editText) {
        String text = editText.getText() == null ? "" : editText.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * 把输入框的内容写回名片，存到服务端后再存进本地库并告知名片页重新读取，然后关闭页面。
     */
    private void saveCard() {
        // If save is pressed before the load has returned, an empty response and detail are
        // created, so only the editable fields below will have values.
        if (cardResponse == null) {
            cardResponse = new GetVCardDetailResponse();
        }
        if (cardResponse.cardDetail == null) {
            cardResponse.cardDetail = new VCardDetail();
        }
        VCardDetail detail = cardResponse.cardDetail;
        detail.subDepartment = textOf(editSubDepartment);
        detail.telephone = textOf(editTel);
        detail.fax = textOf(editFax);
        detail.email = textOf(editEmail);
        detail.pos = textOf(editPost);
        detail.website = textOf(editWebsite);
        detail.address = textOf(editAddr);
        detail.mobile2 = textOf(editTel2);
        detail.wechat = textOf(editWechat);
        detail.qq = textOf(editQq);
        detail.text = textOf(editMottoTv);
        // The same detail object is sent to the server and later written locally, so what is
        // stored matches what was sent.
        Disposable disposable = RestClient.getInstance().getCardRecService()
                .updateCard(detail)
                .compose(RxUtils.io_main())
                .subscribe(response -> onCardSaved(), new ErrorAction(context));
        addDisposable(disposable);
    }

    private void onCardSaved() {
        // Local storage is only updated after the server confirms, so a failed request leaves the
        // local card as it was.
        HailuoUtils.saveVCardDetail(cardResponse, new ContactListRepository(), new VCardExtraInfoRepository());
        EventBus.getDefault().post(new CardUpdatedEvent());
        ToastUtils.showToast(context, "名片已保存");
        // The fragment may already be detached when the response arrives, so the activity is
        // checked before closing it.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
