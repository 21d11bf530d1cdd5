/*
 * Pages through a lecture's transient messages from the message service and hands each page to a
 * RequestInf, either as lecture messages or converted to danmu items. Both retrieve methods share
 * the ts cursor and the inherited hasMore flag. Each response reverses its list, records hasMore,
 * and moves ts to the timestamp of the first entry after reversal, which the next request sends
 * back. Once ts is nonzero and hasMore is false, further calls answer with an empty list without
 * any request. removeInstMsg deletes one message by id through the lecture service.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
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

public class LectureTransientMsgModel extends BaseModel {
    /**
     * Paging cursor sent as the ts argument of listTransient; 0 means no non-empty page has moved
     * it yet.
     */
    public long ts = 0;
    private String lectureId;
    /**
     * Page size passed to listTransient; the constructor always replaces the default of 10.
     */
    private int maxCount = 10;

    public LectureTransientMsgModel(Context context, String lectureId, int count) {
        super(context);
        this.lectureId = lectureId;
        this.maxCount = count;
    }

    public void retrieveDanmuMsg(RequestInf<List<DanmuMessage>> inf) {
        // Skips the request only when a page has already set ts and the last response reported
        // hasMore false; while ts is 0 the fetch runs whatever hasMore holds.
        if (!(ts == 0 || hasMore)) {
            if (inf != null) {
                inf.loadSuccess(new ArrayList<>());
            }
            return;
        }
        // parseRecordList runs first, so ts and hasMore are updated on the worker thread before
        // the danmu conversion and before inf sees the result.
        Disposable lastDispose = RestClient.getInstance().getMessageService().listTransient(lectureId, ts, maxCount)
                .map(this::parseRecordList)
                .map(lmList -> {
                    List<DanmuMessage> danmus = new ArrayList<>();
                    for (AVIMLectureInstantMessage msg : lmList) {
                        danmus.add(MessageConverter.toLectureItem(msg));
                    }
                    return danmus;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(inf::loadSuccess, inf::loadFailed);
        // Giving the Disposable to inf ties cancellation of this request to the caller.
        inf.addDispose(lastDispose);
    }

    public void retrieveMsg(RequestInf<List<AVIMLectureInstantMessage>> inf) {
        if (!(ts == 0 || hasMore)) {
            if (inf != null) {
                inf.loadSuccess(new ArrayList<>());

            }
            return;
        }
        Disposable lastDispose = RestClient.getInstance().getMessageService().listTransient(lectureId, ts, maxCount)
                .map(this::parseRecordListMore)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(inf::loadSuccess, inf::loadFailed);
        inf.addDispose(lastDispose);
    }

    private List<AVIMLectureInstantMessage> parseRecordList(LectureService.GetMsgRecordListResponse response) throws Exception {
        this.hasMore = response.hasMore;
        // Reverses response.list in place: a page [A, B, C] becomes [C, B, A], and ts then takes
        // C's timestamp.
        Collections.reverse(response.list);
        // An empty page leaves ts unchanged, so the next call asks again with the same cursor;
        // hasMore is still updated from the response.
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        return MessageConverter.toLectureMessages(response.list);
    }

    /**
     * Makes the same state updates as parseRecordList; retrieveMsg uses it to deliver the
     * converted messages without the danmu step.
     */
    private List<AVIMLectureInstantMessage> parseRecordListMore(LectureService.GetMsgRecordListResponse response) throws Exception {
        this.hasMore = response.hasMore;
        Collections.reverse(response.list);
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        return MessageConverter.toLectureMessages(response.list);
    }

    public void removeInstMsg(String id, RequestInf<ResponseBody> info){
        Disposable disposable = RestClient.getInstance().getLectureService().removeTransient(id)
                .compose(RxUtils.io_main())
                .subscribe(info::loadSuccess,
                        new ErrorAction(context , false){
                            // This override does not call super, so a failure reaches only
                            // info.loadFailed.
                            @Override
                            public void onError(Throwable e) {
                                info.loadFailed(e);
                            }
                        });
        info.addDispose(disposable);
    }
}
