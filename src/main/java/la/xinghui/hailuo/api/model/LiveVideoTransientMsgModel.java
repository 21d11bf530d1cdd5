/*
 * Pages through a live conversation's transient messages from the live service and hands each page
 * to a RequestInf, either as live messages or converted to danmu items. The two retrieve methods
 * share the ts cursor and the inherited hasMore flag. Each response reverses its list, stores
 * hasMore, and sets ts from the first entry after reversal, so the next listTransient call
 * continues from there. When ts is nonzero and the last page said hasMore was false, calls deliver
 * an empty list and send nothing. removeInstMsg deletes a single message by id.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;

import okhttp3.ResponseBody;

public class LiveVideoTransientMsgModel extends BaseModel {
    /**
     * Cursor for listTransient; it stays 0 until a non-empty page arrives.
     */
    public long ts = 0;
    private String convId;
    /**
     * Page size sent to the service; always overwritten by the constructor's count.
     */
    private int maxCount = 10;

    public LiveVideoTransientMsgModel(Context context, String convId, int count) {
        super(context);
        this.convId = convId;
        this.maxCount = count;
    }

    /**
     * 获取弹幕数据
     */
    public void retrieveDanmuMsg(RequestInf<List<DanmuMessage>> inf) {
        // A request is made while ts is still 0, or while the previous response said more pages
        // exist; otherwise the caller gets an empty list at once.
        if (!(ts == 0 || hasMore)) {
            if (inf != null) {
                inf.loadSuccess(new ArrayList<>());
            }
            return;
        }
        // The parse step updates ts and hasMore on the worker thread, then each live message is
        // turned into a DanmuMessage through MessageConverter.toLiveItem.
        Disposable lastDispose = RestClient.getInstance().getLiveService().listTransient(convId, ts, maxCount)
                .map(this::parseRecordList)
                .map(lmList -> {
                    List<DanmuMessage> danmus = new ArrayList<>();
                    for (AVIMLiveInstantMessage msg : lmList) {
                        danmus.add(MessageConverter.toLiveItem(msg));
                    }
                    return danmus;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(inf::loadSuccess, inf::loadFailed);
        // The caller's RequestInf keeps the Disposable, so it can cancel the request.
        inf.addDispose(lastDispose);
    }

    public void retrieveMsg(RequestInf<List<AVIMLiveInstantMessage>> inf) {
        if (!(ts == 0 || hasMore)) {
            if (inf != null) {
                inf.loadSuccess(new ArrayList<>());

            }
            return;
        }
        Disposable lastDispose = RestClient.getInstance().getLiveService().listTransient(convId, ts, maxCount)
                .map(this::parseRecordListMore)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(inf::loadSuccess, inf::loadFailed);
        inf.addDispose(lastDispose);
    }

    /**
     * Reverses response.list in place: a page [X, Y, Z] becomes [Z, Y, X], and ts becomes Z's
     * timestamp.
     */
    private List<AVIMLiveInstantMessage> parseRecordList(LectureService.GetMsgRecordListResponse response) throws Exception {
        Collections.reverse(response.list);
        this.hasMore = response.hasMore;
        // With an empty page ts is not moved, so the next call repeats the same cursor.
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        return MessageConverter.toLiveMessages(response.list);
    }

    /**
     * Makes the same updates as parseRecordList; retrieveMsg returns its result without converting
     * to danmu items.
     */
    private List<AVIMLiveInstantMessage> parseRecordListMore(LectureService.GetMsgRecordListResponse response) throws Exception {
        Collections.reverse(response.list);
        this.hasMore = response.hasMore;
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        return MessageConverter.toLiveMessages(response.list);
    }

    /**
     * 移除临时消息
     */
    public void removeInstMsg(String id, RequestInf<ResponseBody> info){
        Disposable disposable = RestClient.getInstance().getLiveService().removeTransient(id)
                .compose(RxUtils.io_main())
                .subscribe(info::loadSuccess,
                        new ErrorAction(context , false){
                            // super.onError is not called here, so the failure is passed only to
                            // info.loadFailed.
                            @Override
                            public void onError(Throwable e) {
                                info.loadFailed(e);
                            }
                        });
        info.addDispose(disposable);
    }
}
