/*
 * Wraps the class-scoped college endpoints of CollegeService and hands each result to a RequestInf
 * callback, registering every subscription with requestInf.addDispose so the owner can cancel it.
 * Nearly every request is keyed by the classId field given at construction. Message board paging
 * carries the server's skip and hasMore into the inherited skipCount and hasMore fields between
 * calls. The college detail passes through rxCache under a per-class key, with a policy chosen by
 * isFirstLoad, which turns false once a remote result arrives. It is then turned into a part,
 * catalog and chapter tree whose expand states come from the caller's previous tree or, on a first
 * build, from the last studied video in local listen progress.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.CollegeService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.strategy.CachePolicy;
import la.xinghui.hailuo.entity.response.college.ExamAnswerResponse;
import la.xinghui.hailuo.entity.response.college.GetCheckInResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeChapterDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeStudyPlanResponse;
import la.xinghui.hailuo.entity.response.college.GetCourseDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetExamQuestionResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.response.college.ReplyMsgResponse;
import la.xinghui.hailuo.entity.ui.college.CourseCatalogView;
import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.entity.ui.college.CoursePartView;
import la.xinghui.hailuo.ui.view.tree.TreeNode;
import la.xinghui.repository.store.AudioListenProgressRepository;
import la.xinghui.repository.entity.AudioListenProgress;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CollegeApiModel extends BaseModel {
    /**
     * Picks the cache policy in getCollegeDetail. Only onCacheResult clears it, and only for a
     * result whose source is Remote, so a cache-only emission keeps the first-load policy for the
     * next call.
     */
    private boolean isFirstLoad = true;

    public static final String CHAPTERID = "chapterId";
    public static final String LINK = "link";
    public static final String LINKTITLE = "linkTitle";
    public static final String CONTENT = "content";

    /**
     * May be null when the one-argument constructor is used. Java string concatenation then makes
     * the cache key "COLLEGE_null", and the null is passed to every class-scoped service call.
     */
    public String classId;

    public String postId;

    public String commentId;

    private CollegeService collegeService;

    private RxCache rxCache;

    /**
     * The request methods share one shape: service call, then RxUtils.io_main(), then subscribe
     * with loadSuccess and an error action from BaseModel, with the Disposable handed to
     * requestInf.
     */
    public void checkIn(RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(collegeService.checkIn(classId).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    public void getExamDetail(String videoId, RequestInf<GetExamQuestionResponse> requestInf) {
        requestInf.addDispose(collegeService.getExamDetail(classId, videoId).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    /**
     * Unlike most read calls here, this write and addBoardMsg subscribe with getErrorAction rather
     * than getNoToastErrorAction.
     */
    public void replyComment(String originId, String commentContent, RequestInf<ReplyMsgResponse> requestInf) {
        requestInf.addDispose(collegeService.addBoardMsgReply(classId, originId, commentContent).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * The parameter shadows the public postId field, so that field is not read here.
     */
    public void getBoardMsgDetail(String postId, RequestInf<GetMsgDetailResponse> requestInf) {
        requestInf.addDispose(collegeService.getBoardMsgDetail(classId, postId).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    public void addBoardMsg(Map<String, String> params, List<String> imagePathList, RequestInf<GetMsgDetailResponse> requestInf) {
        // The body is assembled on the calling thread before subscription. As a side effect,
        // classId is written into the caller's params map.
        MultipartBody body = buildBoardMsgMultiPartBody(params, imagePathList);
        requestInf.addDispose(collegeService.addBoardMsg(body)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * Expects a non-null params map and image list. An empty image list gives a body holding only
     * the form fields.
     */
    private MultipartBody buildBoardMsgMultiPartBody(Map<String, String> params, List<String> imagePathList) {
        if (params != null) {
            // classId travels as an ordinary form field and overwrites any classId entry the
            // caller put in the map.
            params.put("classId", classId);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (String item : imagePathList) {
            builder.addFormDataPart("file", item, RequestBody
                    .create(MediaType.parse("image/*"), new File(item)));
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    public CollegeApiModel(Context context) {
        this(context, null);
    }

    public CollegeApiModel(Context context, String classId) {
        super(context);
        this.classId = classId;
        // Both collaborators are set up once per model: the service from the RestClient singleton,
        // and the cache from BaseModel.createRxCache.
        this.collegeService = RestClient.getInstance().create(CollegeService.class);
        this.rxCache = createRxCache();
    }

    private void handleBoardMsgPage(RequestInf<GetMsgBoardResponse> requestInf, GetMsgBoardResponse response) throws Exception {
        // Stores the server's skip as the offset for the next loadMore call. If the first page
        // returns skip 20, the next loadMore requests from 20.
        skipCount = response.skip;
        // hasMore is only recorded for the caller. listBoardMsgs does not check it before sending
        // another request.
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    public void listBoardMsgs(boolean loadMore, RequestInf<GetMsgBoardResponse> requestInf) {
        // A non-loadMore call restarts from offset 0. A loadMore call reuses whatever skipCount
        // the last page stored.
        if (!loadMore) {
            skipCount = 0;
        }
        requestInf.addDispose(collegeService.listBoardMsgs(classId, skipCount).compose(RxUtils.io_main())
                .subscribe((response) -> handleBoardMsgPage(requestInf, response),
                        getNoToastErrorAction(context, requestInf)));
    }

    public void getStudyPlanDetail(RequestInf<GetCollegeStudyPlanResponse> requestInf) {
        requestInf.addDispose(collegeService.getStudyPlanDetail(classId).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    public void getCheckinInfo(RequestInf<GetCheckInResponse> requestInf) {
        requestInf.addDispose(collegeService.getCheckinInfo(classId).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    public void saveStudyPlan(int planTime, int hour, int minute, RequestInf<ResponseBody> requestInf) {
        // Every field is sent as a string without padding. For example, planTime 3, hour 8 and
        // minute 5 are sent as "3", "8" and "5".
        Map<String, String> map = new HashMap<>();
        map.put("classId", classId);
        map.put("planTime", String.valueOf(planTime));
        map.put("hour", String.valueOf(hour));
        map.put("minute", String.valueOf(minute));
        requestInf.addDispose(collegeService.saveStudyPlan(map)
                .compose(RxUtils.io_main()).subscribe(requestInf::loadSuccess,
                        getNoToastErrorAction(context, requestInf)));
    }

    /**
     * treeNode is the caller's current flat tree list, or null. Its expand states are copied onto
     * the freshly built tree attached to the response.
     */
    public void getCollegeDetail(final List<TreeNode> treeNode, final RequestInf<GetCollegeDetailResponse> requestInf) {
        requestInf.addDispose(collegeService.getCollegeDetail(classId)
                .compose(rxCache.transformer("COLLEGE_" + classId,
                        GetCollegeDetailResponse.class, isFirstLoad ? CachePolicy.firstLoadStrategy() : CachePolicy.reloadStrategy()))
                .doOnNext(this::onCacheResult)
                .map(CacheDataUtil::getData)
                .map(response -> combineTreeChecked(treeNode, response))
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getHandledErrorAction(context, requestInf))
        );
    }

    public void getChapterDetail(final String videoId, final RequestInf<GetCollegeChapterDetailResponse> requestInf) {
        requestInf.addDispose(collegeService.getChapterDetail(videoId)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    private void onCacheResult(CacheDataUtil<GetCollegeDetailResponse> r) throws Exception {
        if (r.getFrom() == ResultFrom.Remote) {
            isFirstLoad = false;
        }
    }

    /**
     * Converts combineTree's checked Exception into an exception the mapper can throw without
     * wrapping, so onError receives the original throwable.
     */
    public GetCollegeDetailResponse combineTreeChecked(List list, GetCollegeDetailResponse r) {
        try {
            combineTree(list, r);
            return r;
        } catch (Throwable throwable) {
            // rethrow always throws. The throw keyword only gives the compiler a terminating
            // statement for this branch.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and T is inferred as an unchecked type at the call
        // site, so a checked exception escapes untouched.
        throw (T) thrown;
    }

    private GetCollegeDetailResponse combineTree(List list, GetCollegeDetailResponse r) throws Exception {
        combineTreeNodes(list, r);
        return r;
    }

    /**
     * Rebuilds schedule.nodes from scratch on each call, as parts holding catalogs holding
     * chapters. Expand state is looked up by part name, catalog title and chapterId, so two
     * catalogs with the same title share one saved state.
     */
    private void combineTreeNodes(List<TreeNode> treeNodeList, GetCollegeDetailResponse collegeDetailResponse) {
        Map<String, Boolean> treeNodeMap = getTreeNodeExpandMap(treeNodeList);
        collegeDetailResponse.detail.schedule.nodes = new ArrayList<>();
        // Looked up once per build and used only when no previous states exist.
        String lastStudyVideoId = getLastStudyVideoId();
        for (int i = 0; i < collegeDetailResponse.detail.schedule.parts.size(); i++) {
            CoursePartView coursePartItem = collegeDetailResponse.detail.schedule.parts.get(i);
            Boolean isExpand = treeNodeMap.get(coursePartItem.part);
            boolean defaultExpand = isExpand == null ? false : isExpand.booleanValue();
            TreeNode<CoursePartView> partNode = new TreeNode<>(coursePartItem, defaultExpand);
            List<TreeNode> partDirChildren = new ArrayList<>();
            for (int j = 0; j < coursePartItem.catalogs.size(); j++) {
                CourseCatalogView item = coursePartItem.catalogs.get(j);
                Boolean expandBool = treeNodeMap.get(item.title);
                boolean defaultCatalogExpand = expandBool == null ? false : expandBool.booleanValue();
                TreeNode<CourseCatalogView> catalogItem = new TreeNode<>(item, defaultCatalogExpand);
                List<TreeNode> chapterChildren = new ArrayList<>();
                for (int k = 0; k < item.chapters.size(); k++) {
                    CourseChapterView chapterItem = item.chapters.get(k);
                    // Every chapter receives a reference to the same parts list of the response,
                    // not a copy.
                    chapterItem.parts = collegeDetailResponse.detail.schedule.parts;
                    Boolean chapterExpandBool = treeNodeMap.get(chapterItem.chapterId);
                    // The map does not change inside the loops, so this branch covers the whole
                    // build when no previous states were passed. With no listen progress, only the
                    // chapter at i=0, j=0, k=0 opens. Otherwise, only chapters whose video id
                    // equals the last studied one open. Chapters failing isValidVideo stay null
                    // and so closed.
                    if (treeNodeMap.isEmpty()) { // init expand state
                        if (lastStudyVideoId == null) { // no studied video
                            chapterExpandBool = k == 0 && j == 0 && i == 0;
                        } else if (chapterItem.isValidVideo() && chapterItem.video.video.videoId != null) {
                            chapterExpandBool = chapterItem.video.video.videoId.equals(lastStudyVideoId);
                        }
                    }
                    // An open chapter forces its catalog and part open, even if their saved state
                    // was collapsed.
                    if (chapterExpandBool != null && chapterExpandBool) {
                        catalogItem.expand = true;
                        partNode.expand = true;
                    }
                    boolean defaultChapterExpand = chapterExpandBool == null ? false : chapterExpandBool.booleanValue();
                    chapterChildren.add(new TreeNode<>(chapterItem, defaultChapterExpand));
                }
                catalogItem.setChildren(chapterChildren);
                partDirChildren.add(catalogItem);
            }
            partNode.setChildren(partDirChildren);
            collegeDetailResponse.detail.schedule.nodes.add(partNode);
        }
    }

    /**
     * Reads the listen-progress record stored for classId and returns its video id, or null when
     * there is no record.
     */
    private String getLastStudyVideoId() {
        AudioListenProgressRepository audioListenProgressRepository = new AudioListenProgressRepository();
        audioListenProgressRepository.queryByClassId(classId);
        AudioListenProgress audioListenProgress = audioListenProgressRepository.queryByClassId(classId);
        return audioListenProgress != null ? audioListenProgress.getVideoId() : null;
    }

    /**
     * Keys are part name for level 0, catalog title for level 1 and chapter id for level 2; other
     * levels are ignored. A null list gives an empty map, which combineTreeNodes treats as a first
     * build.
     */
    private Map<String, Boolean> getTreeNodeExpandMap(List<TreeNode> treeNodeList) {
        Map<String, Boolean> map = new HashMap<>();
        if (treeNodeList == null) {
            return map;
        }
        // Only each node's level, data and expand are read, and children are not walked. The list
        // must therefore already contain every node whose state should carry over.
        for (int i = 0; i < treeNodeList.size(); i++) {
            TreeNode treeNode = treeNodeList.get(i);
            // The data cast follows the level. A node whose data type does not match its level
            // throws ClassCastException.
            if (treeNode.level == 0) {
                CoursePartView coursePartView = (CoursePartView) treeNode.data;
                map.put(coursePartView.part, treeNode.expand);
            } else if (treeNode.level == 1) {
                CourseCatalogView catalogView = (CourseCatalogView) treeNode.data;
                map.put(catalogView.title, treeNode.expand);
            } else if (treeNode.level == 2) {
                CourseChapterView chapterView = (CourseChapterView) treeNode.data;
                map.put(chapterView.chapterId, treeNode.expand);
            }
        }
        return map;
    }

    public void submitAnswer(CollegeService.AnswerForm answerForm, RequestInf<ExamAnswerResponse> requestInf) {
        requestInf.addDispose(collegeService.submitAnswer(answerForm).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    public void getCourseItemDetail(String courseItemId, RequestInf<GetCourseDetailResponse> requestInf) {
        // The item is fetched within the current class, with classId sent alongside courseItemId.
        requestInf.addDispose(collegeService.courseDetail(classId, courseItemId).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }
}
