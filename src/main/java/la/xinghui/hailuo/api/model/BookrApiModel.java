/*
 * Wraps the lecture-room endpoints of BookrService so that callers get results through a
 * RequestInf callback. Most methods take the Observable from the service and compose it with
 * RxUtils.io_main(). They then subscribe with requestInf::loadSuccess and an error action from
 * BaseModel, and hand the Disposable to requestInf.addDispose so the caller owns cancellation. The
 * two list methods share the inherited skipCount and hasMore fields: each request sends the
 * current skipCount, and the success handler overwrites both fields from the page response, so
 * successive calls page forward. Three methods return the raw Observable and leave subscribing,
 * scheduling and disposal to the caller.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.BookrService;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.alive.GetLectureSettingsResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.response.lecture.FinishResponse;
import la.xinghui.hailuo.entity.response.lecture.GetLectureLimitResponse;
import la.xinghui.hailuo.entity.response.lecture.InitResponse;
import la.xinghui.hailuo.entity.response.lecture.LectureResponse;
import la.xinghui.hailuo.entity.response.lecture.PreCreateResponse;
import la.xinghui.hailuo.entity.response.lecture.ShareResponse;
import la.xinghui.hailuo.entity.ui.lecture.LectureRecordView;
import la.xinghui.hailuo.service.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BookrApiModel extends BaseModel {

	/**
	 * Service proxy obtained from the RestClient singleton in the constructor; every request in
	 * this class goes through it.
	 */
	private BookrService bookrService;

	public BookrApiModel(Context context) {
		super(context);
		bookrService = RestClient.getInstance().create(BookrService.class);
	}

	public void checkCanCreate(final RequestInf<PreCreateResponse> requestInf) {
		// saveVipStatus runs in doOnNext ahead of the compose, so the VIP preferences are already
		// written when loadSuccess fires; an exception thrown there goes to the error action
		// instead of loadSuccess.
		Disposable disposable = bookrService.checkCanCreate()
				.doOnNext(preCreateResponse -> saveVipStatus(preCreateResponse))
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		// Registering the subscription with requestInf lets the caller cancel the request along
		// with its own lifecycle; the same pattern ends every subscribed method below.
		requestInf.addDispose(disposable);
	}

	/**
	 * Mirrors the server's VIP flag into per-user preferences. A VIP response stores true plus the
	 * deadline, and a non-VIP response removes both keys, so no stale deadline remains after
	 * membership lapses.
	 */
	private void saveVipStatus(PreCreateResponse preCreateResponse) throws Exception {
		if (preCreateResponse.isVip) {
			AppPreferences.forCurrentUser(context).putBoolean("USER_IS_Vip", true);
			AppPreferences.forCurrentUser(context).putLong("USER_VipDeadline", preCreateResponse.deadline);
		} else {
			AppPreferences.forCurrentUser(context).remove("USER_IS_Vip");
			AppPreferences.forCurrentUser(context).remove("USER_VipDeadline");
		}
	}

	public void checkPdfUploaded(String cacheKey, final RequestInf<FinishResponse> requestInf) {
		Disposable disposable = bookrService.checkPdfUploaded(cacheKey).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void createLecture(Map<String, String> data, final RequestInf<GetLectureSettingsResponse> requestInf) {
		Disposable disposable = bookrService.createLecture(data).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void deleteLecture(String lectureId, final RequestInf<ResponseBody> requestInf) {
		Disposable disposable = bookrService.deleteLecture(lectureId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editLectureName(String lectureId, String name, final RequestInf<LectureResponse> requestInf) {
		Disposable disposable = bookrService.editLectureName(lectureId, name).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editLecturePassword(String lectureId, String password, final RequestInf<LectureResponse> requestInf) {
		Disposable disposable = bookrService.editLecturePassword(lectureId, password).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editLecturePlayback(String lectureId, boolean enabled, final RequestInf<LectureResponse> requestInf) {
		// The boolean is sent as an int flag: true becomes 1 and false becomes 0.
		Disposable disposable = bookrService.editLecturePlayback(lectureId,
				enabled ? 1 : 0).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editLecturePoster(String lectureId, List<String> filePaths, final RequestInf<LectureResponse> requestInf) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("lectureId", lectureId);
		if (null != filePaths) {
			for (String filePath : filePaths) {
				builder.addFormDataPart("file", filePath, RequestBody.create(MediaType.parse("image/*"),
						new File(filePath)));
			}
		}
		// FORM makes the body multipart/form-data; without it OkHttp's builder defaults to
		// multipart/mixed.
		builder.setType(MultipartBody.FORM);
		Disposable disposable = bookrService.editLecturePoster(builder.build()).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editLectureStart(String lectureId, String time, final RequestInf<LectureResponse> requestInf) {
		Disposable disposable = bookrService.editLectureTime(lectureId, time).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void endLecture(String lectureId, int lectureStatus, final RequestInf<ResponseBody> requestInf) {
		Disposable disposable = bookrService.endLecture(lectureId, lectureStatus).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void enterPassword(String lectureId, String password, final RequestInf<EnterRoomResponse> requestInf) {
		Disposable disposable = bookrService.enterPassword(lectureId, password).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void enterRoom(String lectureId, final RequestInf<EnterRoomResponse> requestInf) {
		Disposable disposable = bookrService.enterRoom(lectureId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void fillRegistration(Map<String, String> fillForm, final RequestInf<EnterRoomResponse> requestInf) {
		Disposable disposable = bookrService.fillRegistration(fillForm).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * Returned unsubscribed, without io_main or addDispose, so the caller chooses the threads and
	 * must dispose the subscription itself.
	 */
	public Observable<PreCreateResponse> getApplyBookerAuthorityObservable(Map<String, String> data) {
		return bookrService.applyCreateAuthority(data);
	}

	public void getLectureStatus(String lectureId, final RequestInf<EnterRoomResponse> requestInf) {
		Disposable disposable = bookrService.getLectureStatus(lectureId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * The response type matches updateLectureLimit, so the same handler can render both the
	 * fetched and the updated limits.
	 */
	public void getLimitDetail(String lectureId, final RequestInf<GetLectureLimitResponse> requestInf) {
		Disposable disposable = bookrService.limitDetail(lectureId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * Same bookrService.updateLecture endpoint as updateLectureSetting, but handed back
	 * unsubscribed for the caller to compose, schedule and dispose.
	 */
	public Observable<GetLectureSettingsResponse> getUpdateLectureObservable(Map<String, String> data) {
		return bookrService.updateLecture(data);
	}

	public void initPdfUpload(final RequestInf<InitResponse> requestInf) {
		Disposable disposable = bookrService.pdfInitView().compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void lectureConfigDetail(String lectureId, final RequestInf<GetLectureSettingsResponse> requestInf) {
		Disposable disposable = bookrService.lectureConfigDetail(lectureId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * Sends the inherited skipCount as the cursor alongside skipRecord; onCreatedListLoaded then
	 * replaces skipCount with the page's skip, so calling again fetches the next page. Because
	 * listViewLectures uses the same field, interleaving the two lists on one instance makes each
	 * continue from the other's cursor.
	 */
	public void listCreatedList(int skipRecord, final RequestInf<PageResponse<LectureRecordView>> requestInf) {
		Disposable disposable = bookrService.createdList(skipCount, skipRecord).compose(RxUtils.io_main())
				.subscribe(lectureListResponse -> onCreatedListLoaded(requestInf, lectureListResponse),
						getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	private void onCreatedListLoaded(RequestInf<PageResponse<LectureRecordView>> requestInf,
									 PageResponse<LectureRecordView> lectureRecordViewPageResponse) throws Exception {
		// The cursor is updated before loadSuccess, so a callback that immediately asks for the
		// next page already sees the new skipCount and hasMore.
		skipCount = lectureRecordViewPageResponse.skip;
		hasMore = lectureRecordViewPageResponse.hasMore;
		requestInf.loadSuccess(lectureRecordViewPageResponse);
	}


	public void listViewLectures(int skipRecord, final RequestInf<PageResponse<LectureRecordView>> requestInf) {
		// Pages with the same skipCount cursor as listCreatedList; for example, if the first page
		// returns skip 20, the next call sends 20.
		Disposable disposable = bookrService.viewList(skipCount, skipRecord).compose(RxUtils.io_main())
				.subscribe(lectureListResponse -> onViewListLoaded(requestInf, lectureListResponse),
						getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	private void onViewListLoaded(RequestInf<PageResponse<LectureRecordView>> requestInf,
								  PageResponse<LectureRecordView> lectureRecordViewPageResponse) throws Exception {
		// Same ordering as onCreatedListLoaded: the cursor state changes first, then the caller is
		// notified.
		skipCount = lectureRecordViewPageResponse.skip;
		hasMore = lectureRecordViewPageResponse.hasMore;
		requestInf.loadSuccess(lectureRecordViewPageResponse);
	}

	public void refreshPdfUploadInfo(String uploadId, final RequestInf<InitResponse> requestInf) {
		Disposable disposable = bookrService.refreshPdfUploadInfo(uploadId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void shareDetail(String lectureId, final RequestInf<ShareResponse> requestInf) {
		Disposable disposable = bookrService.shareDetail(lectureId).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * The map is passed through unchanged as the request data; the server's updated limits come
	 * back as a GetLectureLimitResponse.
	 */
	public void updateLectureLimit(Map<String, String> data,
								   final RequestInf<GetLectureLimitResponse> requestInf) {
		Disposable disposable = bookrService.updateLectureLimit(data).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * Subscribed counterpart of getUpdateLectureObservable; both call bookrService.updateLecture
	 * with the same map.
	 */
	public void updateLectureSetting(Map<String, String> data, final RequestInf<GetLectureSettingsResponse> requestInf) {
		Disposable disposable = bookrService.updateLecture(data).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	/**
	 * Like the other Observable-returning methods, this one leaves subscription, threading and
	 * disposal to the caller.
	 */
	public Observable<ResponseBody> uploadAppLog(BookrService.AppLogForm appLogForm) {
		return bookrService.uploadAppLog(appLogForm);
	}
}
