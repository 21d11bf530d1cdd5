/*
 * Client-side access to one circle's posts, answers, comments, questions, members, search and
 * notification settings, built on CircleService plus an optional PayService. Most requests read
 * the public cirlceId and postId fields, set either by the constructors or by callers, so those
 * fields must be set before the requests run. Requests compose with RxUtils.io_main(), report
 * through RequestInf and register their Disposable with it. The list requests share the inherited
 * skipCount/hasMore cursor, which each success handler overwrites from the response before calling
 * loadSuccess. Circle settings and a few flags live in per-user AppPreferences, and circle detail
 * goes through an in-memory RxCache that only the CompositeDisposable constructor builds.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avos.avoscloud.signature.Base64Decoder;
import com.avos.avoscloud.signature.Base64Encoder;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.CircleService;
import la.xinghui.hailuo.api.service.PayService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.cache.strategy.CachePolicy;
import la.xinghui.hailuo.entity.response.DeleteQuestionResponse;
import la.xinghui.hailuo.entity.response.GenOrderResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.QuestionResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.resp.CommentResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMembersResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMorePostResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMoreReplyResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.NoticeSettingResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.PostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingForm;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.HailuoUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CircleApiModel extends BaseModel {

	/**
	 * Null until initPayService runs; getPayOrderInfo depends on it.
	 */
	private PayService payService;

	private CircleService circleService;

	/**
	 * Circle id read by the circle-level requests and used in the "Circle_Main_",
	 * "Circle_Settings_" and "SHOW_REDPACK_" keys; the CompositeDisposable constructor leaves it
	 * null, so callers must assign it.
	 */
	public String cirlceId;
	/**
	 * Post id used by the answer, comment, delete, detail, reply and edit requests; among the
	 * constructors, only the three-argument one sets it.
	 */
	public String postId;

	/**
	 * Selects the first-load cache policy in getCircleDetail until a detail load has been
	 * delivered successfully.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Built only by the CompositeDisposable constructor, so getCircleDetail needs an instance
	 * created that way.
	 */
	private RxCache rxCache;

	public CircleApiModel(Context context) {
		super(context);
		circleService = RestClient.getInstance().create(CircleService.class);
	}

	public CircleApiModel(Context context, String circleId) {
		this(context);
		this.cirlceId = circleId;
	}

	public CircleApiModel(Context context, String circleId, String postId) {
		this(context, circleId);
		this.postId = postId;
	}

	public CircleApiModel(Context context,
						  CompositeDisposable compositeDisposable) {
		// Passes the disposable container to BaseModel; likePost then prefers it over requestInf
		// for registering subscriptions.
		super(context, compositeDisposable);

		RxCache.Builder builder = new RxCache.Builder();
		// At most four entries are held in memory, and disk caching is off; a per-user directory
		// under the app cache dir is still configured.
		builder.setMaxMemoryCount(4);
		builder.setDiskCacheEnabled(false);
		builder.setCacheDir(new File(context.getCacheDir()
				.getPath() + File.separator + "data-cache-" + HailuoUtils.getCurrentUserId()));
		builder.setSerializer(new CacheSerializer());
		rxCache = builder.build();

		circleService = RestClient.getInstance().create(CircleService.class);

	}

	public void addAnswer(String content,
						  int askerOnly, List<String> filePaths,
						  final RequestInf<PostResponse> requestInf) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("circleId", this.cirlceId);
		builder.addFormDataPart("postId", this.postId);
		builder.addFormDataPart("content", content);
		builder.addFormDataPart("askerOnly", String.valueOf(askerOnly));
		// filePaths is iterated directly, so it must be non-null; an empty list posts only the
		// text fields. Each image becomes a "file" part named by its local path.
		for (String path : filePaths) {
			builder.addFormDataPart("file", path, RequestBody.create(MediaType.parse("image/*"),
					new File(path)));
		}
		builder.setType(MultipartBody.FORM);
		Disposable disposable = circleService.answer(builder.build())
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void addPost(String text, List<String> localPictures,
						final RequestInf<PostResponse> requestInf) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("circleId", this.cirlceId);
		builder.addFormDataPart("content", text);
		// localPictures must be non-null for the same reason; an empty list creates a text-only
		// post.
		for (String path : localPictures) {
			builder.addFormDataPart("file", path, RequestBody.create(MediaType.parse("image/*"),
					new File(path)));
		}
		builder.setType(MultipartBody.FORM);
		Disposable disposable = circleService.post(builder.build())
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void addQuestion(String content, int isAnonymous, Integer cost,
							final RequestInf<QuestionResponse> requestInf) {
		Disposable disposable = circleService.question(buildAddQuestionBody(content, isAnonymous, cost))
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void allowCircleNotify(boolean allow) {
		// Stored under one key with no circle id, so the switch applies to every circle for the
		// current user; isAllowCircleNotify reads it with a default of true.
		AppPreferences.forCurrentUser(context).putBoolean("Circle_ALLOW_NOTIFY", allow);
	}

	public void deleteAnswer(String answerId, final RequestInf<ResponseBody> requestInf) {
		Disposable disposable = circleService.deleteAnswer(postId, answerId)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void deleteComment(String commentId, final RequestInf<ResponseBody> requestInf) {
		Disposable disposable = circleService.deleteComment(postId, commentId)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void deletePost(final RequestInf<ResponseBody> requestInf) {
		Disposable disposable = circleService.deletePost(postId)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void deleteQuestion(String questionId, final RequestInf<DeleteQuestionResponse> requestInf) {
		Disposable disposable = circleService.deleteQuestion(questionId)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editAnswer(String answerId, String content,
						   int askerOnly, List<YJFile> existedImages,
						   List<String> localPictures,
						   final RequestInf<PostResponse> requestInf) {
		MultipartBody multipartBody = buildEditMulpartBody(answerId,
				content, askerOnly, existedImages, localPictures);
		Disposable disposable = circleService.editAnswer(multipartBody)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void editPost(String content, List<YJFile> existedImages, List<String> localPictures,
						 final RequestInf<PostResponse> requestInf) {
		MultipartBody multipartBody = buildEditMulpartBody(null,
				content, null, existedImages, localPictures);
		Disposable disposable = circleService.editPost(multipartBody)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void getCircleDetail(long ts, final RequestInf<GetCircleDetailResponse> requestInf) {
		// doOnNext sits on the network observable before the cache transform, so only server
		// responses, not cached copies, overwrite the locally stored settings.
		Observable<GetCircleDetailResponse> remote = circleService.detail(cirlceId, ts)
				.doOnNext(detailResponse -> saveSettingsFromDetail(detailResponse));

		// first load serves the cached copy, later loads refresh from the network
		Disposable disposable = remote.compose(rxCache.load("Circle_Main_" + cirlceId,
						GetCircleDetailResponse.class,
						isFirstLoad ? CachePolicy.policyForFirstLoad() :
								CachePolicy.policyForRefresh()))
				.map(CacheDataUtil::extractData)
				.compose(RxUtils.io_main())
				.subscribe(circleDetailResponse -> onCircleDetailLoaded(requestInf, circleDetailResponse),
						getNoToastErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	private void saveSettingsFromDetail(GetCircleDetailResponse detailResponse) throws Exception {
		saveCircleSettingsToLocal(detailResponse.settings);
	}

	/**
	 * Reverses saveCircleSettingsToLocal by Base64-decoding the stored string and parsing the
	 * JSON; returns null when nothing has been saved for this circle.
	 */
	public CircleSettingView getCircleSettings() {
		String localCirleSettings = AppPreferences.forCurrentUser(context).getString("Circle_Settings_" + cirlceId);
		if (null == localCirleSettings) {
			return null;
		}
		String json = Base64Decoder.decode(localCirleSettings);
		return new Gson().fromJson(json, CircleSettingView.class);
	}

	public long getLastQuestionTs() {
		// Global key rather than per circle; returns 0 when no timestamp has been stored.
		return AppPreferences.forCurrentUser(context).getLong("Circle_LAST_QUESTION_TS", 0l);
	}

	public void getPayOrderInfo(String commodity, String couponId, Integer quantity,
								int payChannel, RequestInf<GenOrderResponse> requestInf) {
		// Requires initPayService first, because payService is otherwise null.
		Disposable disposable = payService.genOrder(couponId, commodity, quantity, payChannel).compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void getPostDetail(final RequestInf<GetPostDetailResponse> requestInf) {
		Disposable disposable = circleService.postDetail(postId)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getHandledErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void initPayService() {
		payService = RestClient.getInstance().create(PayService.class);
	}

	public boolean isAllowCircleNotify() {
		return AppPreferences.forCurrentUser(context).getBooleanWithDefault("Circle_ALLOW_NOTIFY", true);
	}

	public boolean isSetRedPack() {
		// Checks presence, not value: it becomes true once setShowRedPack has stored either true
		// or false, which tells never-set apart from off.
		return AppPreferences.forCurrentUser(context).contains("SHOW_REDPACK_" + cirlceId);
	}

	public boolean isShowRedPack() {
		return AppPreferences.forCurrentUser(context).getBooleanWithDefault("SHOW_REDPACK_" + cirlceId,
				false);
	}

	public void likePost(String postId, final RequestInf<ResponseBody> requestInf) {
		// The postId parameter shadows the field, so this can like any post, not only the one this
		// instance holds.
		Disposable disposable = circleService.likePost(postId)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		// When the model was given a CompositeDisposable, the subscription is tied to that
		// container instead of to requestInf.
		if (null == this.compositeDisposable) {
			requestInf.addDispose(disposable);
		} else {
			this.compositeDisposable.add(disposable);
		}
	}

	public void listAllQuestions(final RequestInf<GetQuestionsResponse> requestInf) {
		// Each list request sends the shared skipCount, and its handler replaces that value with
		// the response's skip, so one instance keeps a single cursor across all of these lists.
		Disposable disposable = circleService.listAllQuestions(cirlceId, skipCount)
				.compose(RxUtils.io_main())
				.subscribe(getQuestionsResponse -> onListAllQuestionsLoaded(requestInf, getQuestionsResponse),
						getNoToastErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void listMembers(final RequestInf<GetMembersResponse> requestInf) {
		Disposable disposable = circleService.members(cirlceId, skipCount)
				.compose(RxUtils.io_main())
				.subscribe(getMembersResponse -> onMembersLoaded(requestInf, getMembersResponse),
						getNoToastErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void listMoreComments(final RequestInf<GetMoreReplyResponse> requestInf) {
		Disposable disposable = circleService.moreComments(postId, skipCount)
				.compose(RxUtils.io_main())
				.subscribe(getMoreReplyResponse -> onMoreRepliesLoaded(requestInf, getMoreReplyResponse),
						getNoToastErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void listMorePost(final RequestInf<GetMorePostResponse> requestInf) {
		Disposable disposable = circleService.more(cirlceId, skipCount)
				.compose(RxUtils.io_main())
				.subscribe(getMorePostResponse -> onMorePostsLoaded(requestInf, getMorePostResponse),
						getNoToastErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void listQuestions(boolean onlyAnswered, final RequestInf<GetQuestionsResponse> requestInf) {
		Disposable disposable = circleService.questions(cirlceId, onlyAnswered, skipCount)
				.compose(RxUtils.io_main())
				.subscribe(getQuestionsResponse -> onQuestionsLoaded(requestInf, getQuestionsResponse),
						requestInf::loadFailed);
		requestInf.addDispose(disposable);
	}

	public void replyComment(String targetId, int lectureStatus,
							 String content, final RequestInf<CommentResponse> requestInf) {
		Map<String, String> data = new HashMap<>();
		data.put("postId", postId);
		// lectureStatus is sent as the "option" field; "commentId" is added only when targetId is
		// non-null.
		data.put("option", String.valueOf(lectureStatus));
		if (null != targetId) {
			data.put("commentId", targetId);
		}
		data.put("content", content);
		Disposable disposable = circleService.reply(data)
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void saveCircleSettingToServer(CircleSettingForm form,
										  RequestInf<NoticeSettingResponse> requestInf) {
		Disposable disposable = circleService.noticeSetting(form)
				.doOnNext(noticeSettingResponse -> applyNoticeSettings(noticeSettingResponse))
				.compose(RxUtils.io_main())
				.subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void saveCircleSettingsToLocal(CircleSettingView circleSettingView) {
		// A null input is ignored. Settings are stored as Base64 of their Gson JSON under a
		// per-circle key, the format that getCircleSettings reads back.
		if (null != circleSettingView) {
			String json = new Gson().toJson(circleSettingView);
			AppPreferences.forCurrentUser(context).putString("Circle_Settings_" + cirlceId,
					Base64Encoder.encode(json));
		}
	}

	public void searchInCircle(String keyword, final RequestInf<PageResponse<CircleSearchView>> requestInf) {
		Disposable disposable = circleService.search(cirlceId, keyword, skipCount)
				.compose(RxUtils.io_main())
				.subscribe(pageResponse -> onSearchResultsLoaded(requestInf, pageResponse),
						getNoToastErrorAction(context, requestInf));
		requestInf.addDispose(disposable);
	}

	public void setShowRedPack(boolean showRedPack) {
		AppPreferences.forCurrentUser(context).putBoolean("SHOW_REDPACK_" + cirlceId,
				showRedPack);
	}

	public void updateCircleNotifySettings(CircleSettingView circleSettingView) {
		// Merges only the four receive flags and questionCosts into the stored settings and keeps
		// their other fields. If nothing is stored yet or the input is null, nothing is written,
		// so settings must first have been saved, for example by a circle detail load.
		CircleSettingView currentSettings = getCircleSettings();
		if (currentSettings != null && circleSettingView != null) {
			currentSettings.setReceiveReplyComment(circleSettingView.isReceiveReplyComment());
			currentSettings.setReceiveReplyQuestion(circleSettingView.isReceiveReplyQuestion());
			currentSettings.setReceiveNewReply(circleSettingView.isReceiveNewReply());
			currentSettings.setReceiveNewTopic(circleSettingView.isReceiveNewTopic());
			currentSettings.questionCosts = circleSettingView.questionCosts;
			String json = new Gson().toJson(currentSettings);
			AppPreferences.forCurrentUser(context).putString("Circle_Settings_" + cirlceId,
					Base64Encoder.encode(json));
		}
	}

	public void updateLastQuestionTs(long ts) {
		AppPreferences.forCurrentUser(context).putLong("Circle_LAST_QUESTION_TS",
				ts);
	}

	/**
	 * A null cost leaves out the "cost" part; isAnonymous is sent as its decimal string.
	 */
	private MultipartBody buildAddQuestionBody(String content, int isAnonymous, Integer cost) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("circleId", this.cirlceId);
		builder.addFormDataPart("content", content);
		builder.addFormDataPart("isAnonymous", String.valueOf(isAnonymous));
		if (null != cost) {
			builder.addFormDataPart("cost", String.valueOf(cost));
		}
		builder.setType(MultipartBody.FORM);
		return builder.build();
	}

	/**
	 * Shared by editPost and editAnswer; editPost passes null answerId and askerOnly, so those
	 * parts are omitted. Kept images go as one JSON "list" part only when the list is non-empty,
	 * and new images go as "file" parts, with none added for a null list.
	 */
	private MultipartBody buildEditMulpartBody(String answerId, String content, Integer askerOnly,
											   List<YJFile> existedImages, List<String> localImages) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("postId", this.postId);
		if (null != answerId) {
			builder.addFormDataPart("answerId", answerId);
		}
		builder.addFormDataPart("content", content);
		if (null != askerOnly) {
			builder.addFormDataPart("askerOnly", String.valueOf(askerOnly));
		}
		if (null != existedImages && !existedImages.isEmpty()) {
			builder.addFormDataPart("list", convertYjFilesToJsonString(existedImages));
		}
		if (null != localImages) {
			for (String path : localImages) {
				builder.addFormDataPart("file", path, RequestBody.create(MediaType.parse("image/*"),
						new File(path)));
			}
		}
		builder.setType(MultipartBody.FORM);
		return builder.build();
	}

	private void onCircleDetailLoaded(RequestInf<GetCircleDetailResponse> requestInf,
									  GetCircleDetailResponse circleDetailResponse) throws Exception {
		// The cursor is updated before loadSuccess so that an immediate next-page request
		// continues from this page.
		skipCount = circleDetailResponse.skip;
		hasMore = circleDetailResponse.hasMore;
		requestInf.loadSuccess(circleDetailResponse);
		// Cleared only after a successful delivery, so a failed first load retries with the
		// first-load policy; later calls use the refresh policy.
		isFirstLoad = false;
	}

	private void onListAllQuestionsLoaded(RequestInf<GetQuestionsResponse> requestInf,
										  GetQuestionsResponse questionsResponse) throws Exception {
		skipCount = questionsResponse.skip;
		hasMore = questionsResponse.hasMore;
		requestInf.loadSuccess(questionsResponse);
	}

	private void onMembersLoaded(RequestInf<GetMembersResponse> requestInf,
								 GetMembersResponse getMembersResponse) throws Exception {
		skipCount = getMembersResponse.skip;
		hasMore = getMembersResponse.hasMore;
		requestInf.loadSuccess(getMembersResponse);
	}

	private void onMoreRepliesLoaded(RequestInf<GetMoreReplyResponse> requestInf,
									 GetMoreReplyResponse getMoreReplyResponse) throws Exception {
		skipCount = getMoreReplyResponse.skip;
		hasMore = getMoreReplyResponse.hasMore;
		requestInf.loadSuccess(getMoreReplyResponse);
	}

	private void onMorePostsLoaded(RequestInf<GetMorePostResponse> requestInf,
								   GetMorePostResponse getMorePostResponse) throws Exception {
		skipCount = getMorePostResponse.skip;
		hasMore = getMorePostResponse.hasMore;
		requestInf.loadSuccess(getMorePostResponse);
	}

	private void onQuestionsLoaded(RequestInf<GetQuestionsResponse> requestInf,
								   GetQuestionsResponse getQuestionsResponse) throws Exception {
		skipCount = getQuestionsResponse.skip;
		hasMore = getQuestionsResponse.hasMore;
		requestInf.loadSuccess(getQuestionsResponse);
	}

	private void applyNoticeSettings(NoticeSettingResponse noticeSettingResponse) throws Exception {
		// Delegates to updateCircleNotifySettings, so a null detail leaves the stored settings
		// unchanged.
		updateCircleNotifySettings(noticeSettingResponse.detail);
	}

	private void onSearchResultsLoaded(RequestInf<PageResponse<CircleSearchView>> requestInf,
									   PageResponse<CircleSearchView> circleSearchViewPageResponse) throws Exception {
		skipCount = circleSearchViewPageResponse.skip;
		hasMore = circleSearchViewPageResponse.hasMore;
		requestInf.loadSuccess(circleSearchViewPageResponse);
	}

	/**
	 * Writes width and height into each YJFile's meta map in place, which changes the caller's
	 * objects, and then serializes the whole list with Gson.
	 */
	private String convertYjFilesToJsonString(List<YJFile> list) {
		for (YJFile temp : list) {
			temp.meta.put("width", temp.getImageWidth());
			temp.meta.put("height", temp.getImageHeight());
		}
		return new Gson().toJson(list);
	}

}
