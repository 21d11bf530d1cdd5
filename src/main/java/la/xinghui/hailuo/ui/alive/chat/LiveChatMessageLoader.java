/*
 * Loads one page of older live-lecture chat messages and returns them as display messages through
 * a callback on the main thread. loadMessages builds the pipeline: a 20-item request goes through
 * convertResponse, may be zipped with locally stored failed messages, may be delayed, and then
 * passes through LoadResultMapper, which calls addTipsToList to append the etiquette tip. State
 * carries over between calls: hasMore comes from the last response, and showEtiquette decides both
 * the tip and the early exit. The caller must assign disposable, and messageTblManager when failed
 * messages should be merged, before calling loadMessages.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.content.Context;

import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.lecture.live_room.LiveMessageLoader;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;

import lombok.SneakyThrows;

public class LiveChatMessageLoader {

  private Context context;
  /**
   * Set only by convertResponse, so it is false until the first page arrives; loadMessages reads
   * it to skip the request.
   */
  protected boolean hasMore;
  protected boolean shouldMergeFailed;
  private ALectureService lectureService;
  public CompositeDisposable disposable;
  public boolean showEtiquette = true;
  protected MessageTblManager messageTblManager;

  public LiveChatMessageLoader(Context context) {
    this.context = context;
    lectureService = RestClient.getInstance().create(ALectureService.class);
  }

  /**
   * Saves the server's hasMore for the next loadMessages call. It then reverses response.list in
   * place before converting, so a server list [c, b, a] is converted as [a, b, c].
   */
  private List convertResponse(LectureService.GetMsgRecordListResponse response) throws Exception {
    hasMore = response.hasMore;
    Collections.reverse(response.list);
    List avimTypedMessages = MessageConverter.toTypedMessages(response.list);
    List<ExtraAVIMMessage> messages = MessageHelper.toLiveExtraAVIMMessages(avimTypedMessages,null);
    return messages;
  }

  /**
   * Appends the tip at the end of the list it is given and returns that same list. The text is the
   * stored "LECTURE_ETIQUETTE" preference, or the lecture_etiquette_txt resource when no value is
   * stored.
   */
  private List addEtiquetteTip(List messageList) throws Exception {
    if (showEtiquette) {
      // 添加礼仪tips
      LectureTipsMessage etiquetteMsg = LectureTipsMessage.createTipsMessage(
              AppPreferences.newInstance(context).getStringWithDefault("LECTURE_ETIQUETTE",
                      context.getResources().getString(R.string.lecture_etiquette_txt)));
      messageList.add(new ExtraAVIMMessage(etiquetteMsg));
    }
    return messageList;
  }

  public void loadMessages(String lectureId, long time, String conversationId,
      final LiveMessageLoader.MsgLoadCallback callback, long delay) {
    // hasMore defaults to false, but showEtiquette starts true, so the first call always reaches
    // the request; after that, a call with tips off and no more pages delivers an empty list
    // without a network call.
    if (!showEtiquette && !hasMore) {
      if (callback != null) {
        callback.onLoaded(new ArrayList<ExtraAVIMMessage>());
      }
      return; // 本地数据已经全部加载完成，直接返回空列表
    }
    // 查询一页旧消息
    Observable<List<ExtraAVIMMessage>> observable =
        lectureService.getMsgList(lectureId, time, true, 20).map(new Function<LectureService.GetMsgRecordListResponse, List<ExtraAVIMMessage>>() {
          @Override
          public List<ExtraAVIMMessage> apply(LectureService.GetMsgRecordListResponse it) throws Exception {
            return convertResponse(it);
          }
        });
    // merge failed messages
    if (shouldMergeFailed && messageTblManager != null && showEtiquette) {
      observable = Observable.zip(observable,
          messageTblManager.listFailedMessages(conversationId)
              .map(failedList -> MessageHelper.toLiveExtraAVIMMessages(failedList, null)),
          (loaded, failed) -> {
            loaded.addAll(failed);
            return loaded;
          });
    }
    // A zero or negative delay adds no timer.
    if (delay > 0) {
      observable = observable.delay(delay, TimeUnit.MILLISECONDS);
    }
    // The conversion and tip mapping run on the computation scheduler, and the callback runs on
    // the main thread. An error in any step is logged and reported through onError, and onLoaded
    // is not called.
    io.reactivex.disposables.Disposable disposable =
        observable.map(new LoadResultMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe(result -> {
                  if (callback != null) callback.onLoaded(result);
                },
                throwable -> {
                  LogUtils.logException(throwable);
                  if (callback != null) callback.onError(throwable);
                });
    // Throws if the caller never assigned the public disposable field.
    this.disposable.add(disposable);
  }

  @SneakyThrows
  public List addTipsToList(List list) {
    this.addEtiquetteTip(list);
    return list;
  }
}
