/*
 * Keeps the current user's friend list in a local contact table and syncs it with the server,
 * using a timestamp kept per user in AppPreferences. loadAllFriendsFromRemote fetches from
 * timestamp 0 and replaces the table. loadFriends combines the cached rows with an incremental
 * server response through RxUtils.aggrCacheAndRemote. cachedSortFriends is shared state: the cache
 * path sets it and the remote path merges into it and re-sorts it. vCards are saved locally only
 * for friends that have none stored yet. Breaking off a friend also removes that user's contact
 * row and any recent conversation with its badge and chat records.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.converter.ContactConverter;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ContactService;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.store.ContactListRepository;
import la.xinghui.repository.store.RecentConversationRepository;
import la.xinghui.repository.store.VCardExtraInfoRepository;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ContactApiModel extends BaseModel {
    private static final String LAST_UPDATE_CONTACT_TIME = "LAST_UPDATE_CONTACT_TIME";
    /**
     * Loaded from preferences in the constructor, 0 if never stored. It is advanced to the
     * response ts after each successful sync.
     */
    private long lastTimeStamp = 0;

    private ContactService contactService;

    private ContactListRepository contactListTblManager;
    private VCardExtraInfoRepository vcardExtraInfoManager;
    private ContactConverter contactConverter;

    /**
     * resortFriends returns this list itself, so a later merge changes a list a caller already
     * received.
     */
    private List<SortFriend> cachedSortFriends;

    public ContactApiModel(Context context) {
        super(context);
        contactService = RestClient.getInstance().getContactService();
        contactListTblManager = new ContactListRepository();
        vcardExtraInfoManager = new VCardExtraInfoRepository();
        contactConverter = new ContactConverter();
        lastTimeStamp = AppPreferences.forCurrentUser(context).getLong(LAST_UPDATE_CONTACT_TIME, 0);

    }

    public void loadAllFriendsFromRemote(RequestInf<List<SortFriend>> requestInf) {
        // Requests from timestamp 0. The response is persisted in doOnNext before being converted
        // for the caller.
        requestInf.addDispose(contactService.getMyFriends(0)
                .doOnNext(this::persistFriendsResponse)
                .flatMap(this::toCachedFriendsSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestInf::loadSuccess, requestInf::loadFailed));
    }

    public void loadFriends(RequestInf<List<SortFriend>> requestInf) {
        Observable<List<SortFriend>> cachedDataSource = contactListTblManager.observeExcept(HailuoUtils.getCurrentUserId())
                .flatMap(this::buildSortedFriends)
                .onErrorResumeNext((Throwable e) -> Observable.empty());

        // lastTimeStamp is read when loadFriends is called, so only changes since the last stored
        // sync are requested.
        Observable<List<SortFriend>> remoteDataSource = contactService.getMyFriends(lastTimeStamp)
                .doOnNext(this::syncFriendsResponse)
                .flatMap(this::toRemoteFriendsSource)
                .map(this::resortFriends);

        requestInf.addDispose(RxUtils.aggrCacheAndRemote(cachedDataSource, remoteDataSource)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * A null list yields a new empty list and leaves cachedSortFriends unchanged.
     */
    private ObservableSource<List<SortFriend>> buildSortedFriends(List friends) throws Exception {
        if (friends != null) {
            cachedSortFriends = contactConverter.toSortFriends(friends);
            return Observable.just(cachedSortFriends);
        } else {
            return Observable.just(new ArrayList<>());
        }
    }

    private void persistFriendsResponse(ListFriendsResponse r) throws Exception {
        // The full list replaces the table: a friend it no longer holds leaves it.
        contactListTblManager.deleteAll();
        contactListTblManager.insertOrReplaceList(contactConverter.toContactEntities(r.list));
        // The timestamp is stored only after the table writes, so if they throw, the next call
        // asks for the same range again.
        lastTimeStamp = r.ts;
        AppPreferences.forCurrentUser(context).putLong(LAST_UPDATE_CONTACT_TIME, lastTimeStamp);
        syncLocalUserVcards(r.list);
    }

    /**
     * Saves a friend's cardInfo only when no vCard row exists for that userId, so stored vCards
     * are never overwritten here. Deleted friends and friends without cardInfo are skipped.
     */
    private void syncLocalUserVcards(List<UserFriend> list) {
        if (list != null) {
            for (UserFriend userFriend : list) {
                if (userFriend != null && !userFriend.deleted) {
                    GetVCardDetailResponse vCardDetail = userFriend.cardInfo;
                    if (vCardDetail != null) {
                        vcardExtraInfoManager.observeById(userFriend.userId).isEmpty().subscribe(notStored -> {
                            saveVcardIfNeeded(vCardDetail, notStored);
                        });
                    }
                }
            }
        }
    }

    private void saveVcardIfNeeded(GetVCardDetailResponse vCardDetail, Boolean notStored) throws Exception {
        if (notStored) {
            HailuoUtils.saveVCardDetail(vCardDetail, contactListTblManager, vcardExtraInfoManager);
        }
    }

    /**
     * Differs from toRemoteFriendsSource only in the boolean passed to convertFriends.
     */
    private ObservableSource<List<SortFriend>> toCachedFriendsSource(ListFriendsResponse r) throws Exception {
        return RxUtils.just(contactConverter.convertFriends(r.list, true));
    }

    private void syncFriendsResponse(ListFriendsResponse r) throws Exception {
        syncLocalUserVcards(r.list);

        // Every entry is upserted, deleted ones included. Rows for friends absent from this delta
        // are left untouched.
        contactListTblManager.insertOrReplaceList(contactConverter.toContactEntities(r.list));
        // 已删除的好友(对方删了我)从本地表移除，下次打开不再从缓存里出现
        if (r.list != null) {
            for (UserFriend friend : r.list) {
                if (friend != null && friend.deleted) {
                    contactListTblManager.deleteByKey(friend.userId);
                }
            }
        }

        // As in persistFriendsResponse, the timestamp advances only after all local writes
        // succeed.
        lastTimeStamp = r.ts;

        AppPreferences.forCurrentUser(context).putLong(LAST_UPDATE_CONTACT_TIME, lastTimeStamp);
    }

    private ObservableSource<List<SortFriend>> toRemoteFriendsSource(ListFriendsResponse r) throws Exception {
        return RxUtils.just(contactConverter.convertFriends(r.list, false));
    }

    private List<SortFriend> resortFriends(List<SortFriend> data) throws Exception {
        // If the remote result arrives before any cache emission, merging starts from an empty
        // list, so only the remote entries are merged and sorted.
        if (cachedSortFriends == null) {
            cachedSortFriends = new ArrayList<>();
        }
        contactConverter.mergeFriends(cachedSortFriends, data);
        Collections.sort(cachedSortFriends, contactConverter.getComparator());
        return cachedSortFriends;
    }

    public void getRecommendationSummary(RequestInf<ListRecommendationResponse> requestInf) {
         // Uses RestClient.applySchedulers instead of RxUtils.io_main for threading.
         requestInf.addDispose(RestClient.getInstance().applySchedulers(
                contactService.getRecommendationSummary())
                 .subscribe(requestInf::loadSuccess,getErrorAction(context,requestInf)));
    }

    public void breakOffOneFriend(String userId,int position,RequestInf<ResponseBody> requestInf) {
          requestInf.addDispose(RestClient.getInstance().getContactService().breakOff(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onBreakOffSuccess(requestInf,userId,r),new ErrorAction(context) {
                    // Runs ErrorAction's own handling first, then reports the failure to the
                    // caller.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    private void onBreakOffSuccess(RequestInf<ResponseBody> requestInf,String userId, ResponseBody r) throws Exception {
        // The caller is told of success before the local cleanup below runs.
        requestInf.loadSuccess(r);
        // The contact row is removed whether or not a conversation exists.
        contactListTblManager.deleteByKey(userId);
        RecentConversationRepository recentConversationRepository = new RecentConversationRepository();
        String convid = recentConversationRepository.findConvIdByUserId(userId);
        // Conversation cleanup happens only when a recent conversation with this user is found.
        // RefreshConvsEvent is then posted so EventBus subscribers can reload their lists.
        if (convid!=null){
            ConversationHelper.deleteBadgeNumberOfOneConv(convid);
            recentConversationRepository.deleteByKey(convid);
            ConversationHelper.deleteBadgeNumberOfOneConv(convid);
            ConversationHelper.deleteChatRecordByConversavationId(convid);
            EventBus.getDefault().post(new RefreshConvsEvent());
        }
    }

}
