/*
 * Dialog for writing a friend request to another user. On show, setUiBeforShow binds a
 * 200-character counter to the message field. It also prefills a greeting from the current user's
 * stored school and department plus the position on their card. It then fetches the friends shared
 * with the target and shows up to four avatars that open a contact page when tapped. Network calls
 * run on the io scheduler, deliver results on the main thread and send errors to ErrorAction. The
 * button passes the text and the dialog to the OnRequestSendListener, which decides what to send
 * and when to dismiss.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.SimpleListAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.view.HorizontalListView;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.repository.store.UserInfoRepository;
import la.xinghui.repository.entity.UserInfo2;

/**
 * 添加好友信息填写Dialog
 */

public class AddFriendDialog extends BaseDialog<AddFriendDialog> {
    private Context context;
    private EditText contentEdit;
    private TextView countLimit;
    private Button addBtn;
    private FriendHistoryAdapter adapter;
    private String targetUserId;
    private LinearLayout recommendLayout;
    private HorizontalListView friendList;
    private LinearLayout contentView;

    /**
     * Maximum message length, used by both the counter and the truncation in the text watcher.
     */
    private int maxLength = 200;
    private OnRequestSendListener listener;

    public AddFriendDialog(Context context, String userId) {
        super(context);
        this.context = context;
        this.targetUserId = userId;
    }

    private class FriendHistoryAdapter extends SimpleListAdapter<UserFriend> {
        public FriendHistoryAdapter(Context context, List<UserFriend> friendList) {
            super(context, R.layout.add_friend_dialog_hist_item, friendList);
        }

        @Override
        protected void convert(ItemViewHelper helper, UserFriend item) {
            SimpleDraweeView imageView = (SimpleDraweeView) helper.findView(R.id.img_user_avatar);
            LinearLayout mLayout = (LinearLayout) helper.getConvertView();
            // Fits four 42dp avatars into the content width minus 30dp and a further 10dp, leaving
            // three equal gaps. The first item gets no left padding and each later one gets one
            // gap. At 1px per dp with a 330-wide content view: 300 - 10 - 168 = 122, so each gap
            // is 40 after integer division. This needs contentView to be laid out already, since
            // getWidth is 0 before layout.
            int windowWidth = contentView.getWidth() - PixelUtils.dp2px(30);
            int imageWidth = PixelUtils.dp2px(42);
            int imageSpaceWidth = (windowWidth - PixelUtils.dp2px(10) - imageWidth * 4) / 3;
            if (helper.getPosition() == 0) {
                mLayout.setPadding(0, 0, 0, 0);
            } else {
                mLayout.setPadding(imageSpaceWidth, 0, 0, 0);
            }
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, imageView).addUserAvatarUrl(item.avatar.fileUrl).display();
            helper.setText(R.id.user_name, item.getNickName());
        }
    }

    /**
     * Shows only the first four friends; an empty list leaves the recommendation row hidden, as
     * set in setUiBeforShow.
     */
    private void showFriends(List<UserFriend> list) {
        if (list.size() >= 4) {
            setupFriendList(list.subList(0, 4));
        } else if (list.size() > 0) {
            setupFriendList(list);
        }
    }

    private void setupFriendList(List<UserFriend> list) {
        recommendLayout.setVisibility(View.VISIBLE);
        adapter = new FriendHistoryAdapter(context, list);
        friendList.setAdapter(adapter);
        friendList.setOnItemClickListener(this::onFriendItemClick);
    }

    private void prefill(UserInfo2 userInfo, String position) {
        String schoolName = userInfo.getSchoolName();
        String departmentName = userInfo.getDepartmentName();
        // Fills the template with school, department and position in that order, then shows the
        // resulting length against maxLength.
        String text = String.format("我是%s%s的%s,想和你交换一下名片.", schoolName, departmentName, position);
        contentEdit.setText(text);
        countLimit.setText(String.format("%d/%d", contentEdit.length(), maxLength));
    }

    @SuppressLint("CheckResult")
    private void loadCommonFriends() {
        // subscribeOn applies to the request wherever it sits in the chain, so the call runs on io
        // and onFriendsLoaded runs on the main thread, where views may be touched.
        RestClient.getInstance().getContactService().listCommonFriend(targetUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onFriendsLoaded, new ErrorAction(context));
    }

    private void onFriendsLoaded(ListFriendsResponse response) throws Exception {
        showFriends(response.list);
    }

    private void onFriendItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's current list, which holds at most four friends.
        ContactDetailActivity.start(context, adapter.getItem(position).userId);
    }

    private void bindTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than maxLength has its tail deleted, which fires this callback again
                // with the trimmed text. For example, pasting up to 205 characters deletes 200 to
                // 205, and the second pass shows 200/200.
                countLimit.setText(s.length() + "/" + maxLength);

                if (s.length() > maxLength) {
                    contentEdit.getText().delete(maxLength, s.length());
                }
            }
        });
        // The send button is wired here too, so it only responds after setUiBeforShow has run.
        addBtn.setOnClickListener(this::onSendClicked);
    }

    private void initViews(View view) {
        contentEdit = ViewUtils.findView(view, R.id.add_friend_content);
        countLimit = ViewUtils.findView(view, R.id.count_limit);
        addBtn = ViewUtils.findView(view, R.id.add_friend_btn);
        recommendLayout = ViewUtils.findView(view, R.id.ll_recommendation_friends);
        friendList = ViewUtils.findView(view, R.id.hListView);
        contentView = ViewUtils.findView(view, R.id.my_content_view);
    }

    /**
     * Passes the current text and this dialog so the listener can dismiss it after sending; a
     * listener has to be set before the button is pressed.
     */
    private void onSendClicked(View view) {
        listener.onRequestSend(contentEdit.getText().toString(), this);
    }

    /**
     * The listener is attached after show(); it only needs to be present before the user taps
     * send.
     */
    public static AddFriendDialog createAndShow(Context context, String userId, OnRequestSendListener listener) {
        AddFriendDialog dialog = new AddFriendDialog(context, userId);
        dialog.show();
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(OnRequestSendListener listener) {
        this.listener = listener;
    }

    public interface OnRequestSendListener {
        void onRequestSend(String content, AddFriendDialog dlg);
    }

    @Override
    public View onCreateView() {
        widthScale(0.90f);

        // Grows from 10% to full size on both axes when shown, and shrinks to zero on dismiss.
        showAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1f)
                );
            }
        });
        dismissAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 1, 0, 0),
                        ObjectAnimator.ofFloat(view, "scaleY", 1, 0, 0)
                );
            }
        });
        View view = View.inflate(mContext, R.layout.add_friend_dialog, null);
        initViews(view);
        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        bindTextWatcher();
        // Hidden until common friends arrive and showFriends finds at least one.
        recommendLayout.setVisibility(View.GONE);
        // Builds the greeting from the current user's school and department stored locally and
        // the position on their card. With no local record, the field and counter stay as in the
        // layout.
        String userId = AppPreferences.newInstance(context).getUserId();
        UserInfo2 userInfo = new UserInfoRepository().selectByPrimaryKey(userId);
        if (userInfo != null) {
            RestClient.getInstance().getCardRecService().viewDetailInfo(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(card -> prefill(userInfo, card.cardDetail.pos), new ErrorAction(context));
        }

        loadCommonFriends();

    }

}
