/*
 * Connects the chat library's adapter callbacks to the app's own services: user lookup, avatar
 * display, unread friend-message counts, conversation-id lookup, product info, update checks and
 * contact navigation. fetchUserDetailByUserId reads the local UserInfoRepository first and falls
 * back to the user service, storing what it fetches so the next lookup hits the cache. The
 * four-argument displayUserAvatar subscribes to that lookup and binds the result on the main
 * thread. fetchConversationId follows the same cache-then-network pattern, using the shared
 * ConversationHelper.convsMap as its cache.
 */
package la.xinghui.hailuo.service.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.GetMemberByIdsResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.highlight.AppUpdater;
import la.xinghui.hailuo.service.UserMapper;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudienceAnswerAudioPlayer;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.RecentConversationRepository;
import la.xinghui.repository.store.UserInfoRepository;

public class ChatAdapterImpl implements ChatManagerAdapter {

    @Override
    public void cacheUserInfoByIdsInBackground(List<String> userIds) {
        UserMapper.handleIds(userIds);
    }

    @Override
    @SuppressLint("CheckResult")
    public void displayUserAvatar(final Context context, final TextView textView, final SimpleDraweeView imageView, String userId) {
        // The repository read inside fetchUserDetailByUserId runs on the calling thread when the
        // chain is built, because subscribeOn only moves the subscription. The empty error handler
        // swallows failures and leaves both views unchanged.
        fetchUserDetailByUserId(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((userInfo2) -> bindUserViewSafely(context, imageView, textView, userInfo2),
                        (t)->{});
    }
    private void bindUserViewSafely(final Context context, final SimpleDraweeView imageView, final TextView textView,  UserInfo2 userInfo2) throws Exception{
        bindUserView(userInfo2, context, imageView, textView);
    }
    /**
     * A non-empty alias wins over the name. An alias of "" or null falls through, so the name is
     * shown.
     */
    private void bindUserView(final UserInfo2 userInfo,final Context context, final SimpleDraweeView imageView, final TextView textView) {

        QNImageLoaderFactory.getInstance().createQNImageLoader(context, imageView).addUserAvatarUrl(userInfo.getAvatarUrl()).display();
        if (TextUtils.isEmpty(userInfo.getAlias())) {
            textView.setText(userInfo.getName());
        } else {
            textView.setText(userInfo.getAlias());
        }
    }

    @Override
    public void stopCommentAudio() {
        AudienceAnswerAudioPlayer.getInstance().stopAudio();
    }

    @Override
    public void handleNewFriendMsgCount(int cnt) {
        // The count is passed through unchanged as an Update for the friend-message tab.
        MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.CONVERSATION_TAB_FRI_MSG, TipMessageCountChangeEvent.Oper.Update, cnt);
    }

    @Override
    public void handleReadFriendMsgCount(String userId) {
        // The persisted unread state for this user is cleared first, then a count of 0 is posted
        // for the friend-message tab.
        new RecentConversationRepository().clearUnread(userId);
        MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.CONVERSATION_TAB_FRI_MSG, TipMessageCountChangeEvent.Oper.Update, 0);
    }

    @Override
    public void checkAppUpdate(Context context) {
        AppUpdater updater = new AppUpdater(context);
        updater.checkUpdate(true);
    }

    @Override
    public void requestAddFriend(final Context context, final String userId) {
        ContactDetailActivity.start(context, userId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void displayUserAvatar(Context context, SimpleDraweeView imageView, String userId) {
        // The URL comes only from formatting userId into the avatar URL template, with no lookup;
        // getUserAvatar builds the same string.
        String userAvatar = String.format(AppConstants.WebUrls.userAvatarUrl, userId);
        QNImageLoaderFactory.getInstance().createQNImageLoader(context, imageView).addUserAvatarUrl(userAvatar).display();
    }

    @Override
    public Observable<AVIMProductMessage.Product> getProductInfo(String entityId) {
        // The response is mapped to a Product through ContactHelperResponse::convertProduct.
        return RestClient.getInstance().getMessageService().contactHelper(1, entityId)
                .map(MessageService.ContactHelperResponse::convertProduct);
    }

    @Override
    public String getUserAvatar(String userId) {
        return String.format(AppConstants.WebUrls.userAvatarUrl, userId);
    }

    @Override
    public Observable<UserInfo2> fetchUserDetailByUserId(String userId) {
        UserInfoRepository repository = new UserInfoRepository();
        // This lookup runs synchronously when the method is called, not when the returned
        // Observable is subscribed.
        UserInfo2 cachedUser = repository.selectByPrimaryKey(userId);
        Observable<UserInfo2> userCacheObservable;
        if (cachedUser == null) {
            // An empty source completes at once, so concat moves straight on to the network
            // request.
            userCacheObservable = Observable.empty();
        } else {
            userCacheObservable = Observable.just(cachedUser);
        }

        UserService.IdsForm idsForm = new UserService.IdsForm();
        idsForm.ids.add(userId);
        // The network path requests a single id, keeps only the first user in the response list,
        // converts it, and stores it with insertOrReplace. If the cache misses and the list is
        // empty, concat emits nothing and firstOrError signals NoSuchElementException.
        Observable<UserInfo2> userNetWorkObservable = RestClient.getInstance().getUserService()
                .listUsersById(idsForm)
                .flatMap(new Function<GetMemberByIdsResponse, ObservableSource<RTCSimplyUserView>>() {
                    @Override
                    public Observable<RTCSimplyUserView> apply(final GetMemberByIdsResponse userInfoResponse) throws Exception {
                        // An empty list completes without items, and then firstElement completes
                        // empty.
                        return Observable.fromIterable(userInfoResponse.list);
                    }
                })
                .firstElement()
                .flatMapObservable(new Function<RTCSimplyUserView, ObservableSource<UserInfo2>>() {
                    @Override
                    public ObservableSource<UserInfo2> apply(RTCSimplyUserView simplyUser) throws Exception {
                        return RxUtils.just(UserMapper.fromSimplyUserView(simplyUser));
                    }
                })
                .doOnNext(user -> repository.insertOrReplace(user));

        // Cached user first, otherwise the first user loaded from the server
        return Observable
                .concat(userCacheObservable, userNetWorkObservable)
                .firstOrError()
                .toObservable();
    }

    /**
     * 获取与某个好友的对话id
     */
    @Override
    public Observable<GetConversationIdResponse> fetchConversationId(String contactId) {

        // Concat subscribes to the network request only after the map source completes without
        // emitting. firstElement then takes whichever value arrives first. If neither source
        // emits, the result completes empty rather than failing.
        return Observable.concat(RxUtils.just(ConversationHelper.convsMap.get(contactId)),
                RestClient.getInstance().getMessageService()
                .fetchConversationId(contactId)
                .doOnNext(response->{
                    // An id is stored only if absent, so an entry that was stored meanwhile is not
                    // overwritten.
                    if(!ConversationHelper.convsMap.containsKey(contactId)){
                       ConversationHelper.convsMap.put(contactId, response);
                    }
                }))
                .firstElement().toObservable();
    }
}
