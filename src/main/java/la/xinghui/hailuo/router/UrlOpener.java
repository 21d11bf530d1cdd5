/*
 * openUrl is the entry point. It trims the url, sends signed-out external callers to the splash
 * screen, asks buildIntent for a target and starts it, placing the home screen underneath when
 * needed. buildIntent tries four sources in order: the web page for http(s), the system for
 * schemes that Validator.isSystemSchema accepts, the ROUTES table keyed by routeOf, and then any
 * activity of this package whose manifest filter matches. It returns an intent only if
 * PackageManager can resolve it. A null intent makes openUrl return false, after an upgrade prompt
 * when Validator.isNativeSchema accepts the url.
 */
package la.xinghui.hailuo.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Validator;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.util.ViewUtils;

/**
 * 按 url 打开页面。
 * 应用自己的链接(scheme://host/path?参数)按 path 找到页面，url 作为 Intent 的 data 传入，
 * 页面从 queryParams 读参数；http(s) 链接在应用内网页打开；tel、sms 等交给系统。
 */
public class UrlOpener {

    private static final String UI = "la.xinghui.hailuo.ui.";
    /** 应用内网页 */
    private static final String WEB_PAGE = UI + "base.CommonWebviewActivity";
    /** path -> 页面类名(按名字引用，页面不在构建里时该链接打不开而不影响其它链接) */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("liveRoom", UI + "lecture.LectureEntryActivity");
        ROUTES.put("aliveRoom", UI + "alive.main.RtcLectureEntryActivity");
        ROUTES.put("lecture_playback", UI + "lecture.replay.LecturePlaybackActivity");
        ROUTES.put("lectureList", UI + "lecture.all.AllLecturesListActivity");
        ROUTES.put("lectureQuestions", UI + "lecture.comment_room.LectureQAListActivity");
        ROUTES.put("lecture_qa_detail", UI + "lecture.comment_room.LectureQADetailActivity");
        ROUTES.put("lecture_members_search", UI + "lecture.members.LectureMembersSearchActivity");
        ROUTES.put("lectureInfo", UI + "lecture.bookr.enter.EnterInfoActivity");
        ROUTES.put("lectureNote", UI + "lecture.live_room.LectureNoteActivity");
        ROUTES.put("lectureMembers", UI + "lecture.members.LectureMembersActivity");
        ROUTES.put("videoLive", UI + "live.VideoLiveEntryActivity");
        ROUTES.put("rtcLive", UI + "rtc.RtcLiveEntryActivity");
        ROUTES.put("audio_play", UI + "main.eachdayaudio.AudioDetailPlayActivity");
        ROUTES.put("albumAudioListView", UI + "main.eachdayaudio.RecommendAudioListActivity");
        ROUTES.put("circle_detail", UI + "circle.main.CircleDetailActivity");
        ROUTES.put("circle_post_detail", UI + "circle.detail.CirclePostDetailActivity");
        ROUTES.put("circleMembers", UI + "circle.CircleMembersActivity");
        ROUTES.put("topic_posts", UI + "post.topic.TopicPostListActivity");
        ROUTES.put("topic_detail", UI + "topic.TopicActivity");
        ROUTES.put("post_detail", UI + "topic.TopicPostDetailActivity");
        ROUTES.put("add_post", UI + "topic.TopicAddPostActivity");
        ROUTES.put("post_comment", UI + "post.comment.PostCommentListActivity");
        ROUTES.put("college_main", UI + "college.main.CollegeMainActivity");
        ROUTES.put("board_detail", UI + "college.board.BoardDetailActivity");
        ROUTES.put("college_checkin", UI + "college.checkin.CheckInActivity");
        ROUTES.put("study_plan", UI + "college.plan.StudyPlanSettingActivity");
        ROUTES.put("user_card", UI + "card.UserCardActivity");
        ROUTES.put("user_friends", UI + "contact.ContactActivity");
        ROUTES.put("likeUsers", UI + "contact.LikeUserListActivity");
        ROUTES.put("user_detail", UI + "contact.ContactDetailActivity");
        ROUTES.put("org_detail", UI + "main.OrgDetailActivity");
        ROUTES.put("conversationRoom", UI + "chat.ChatRoomActivity");
        ROUTES.put("downloads", UI + "download.detail.DownloadActitivity");
        ROUTES.put("search", UI + "search.GlobalSearchActivity");
        ROUTES.put("main", UI + "MainActivity");
        ROUTES.put("popView", UI + "CommonPopViewActivity");
    }

    /**
     * @param fromApp 是否由应用内页面发起。为 false(推送、外部链接)时：未登录先进启动页；
     *                首页没在运行则把首页放在目标页下面，返回时回到首页。
     * @return 是否打开了页面
     */
    public static boolean openUrl(Context context, String url, boolean fromApp) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        // The token is checked only for external callers. The method reports true because the
        // splash screen was opened, even though the requested page was not.
        if (!fromApp && TextUtils.isEmpty(AppPreferences.newInstance(context).getUserToken())) {
            start(context, new Intent(context, EntrySplashActivity.class));
            return true;
        }
        Intent target = buildIntent(context, url);
        if (target == null) {
            if (Validator.isNativeSchema(url)) {
                SysUtils.promptUpgradeApp(context);
            }
            return false;
        }
        Intent home = ViewUtils.getHomeIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Home goes below the target only for an external open, when home is not running, and when
        // the target is not home itself. For example, a push link whose path is liveRoom on a cold
        // start launches [home, LectureEntryActivity], so Back lands on home.
        if (!fromApp && !ViewUtils.isHomeActivityAlive(context) && !home.getComponent().equals(target.getComponent())) {
            context.startActivities(new Intent[]{home, target});
        } else {
            start(context, target);
        }
        return true;
    }

    /**
     * url 对应的 Intent，没有页面能打开时为 null
     */
    public static Intent buildIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A string with no scheme, such as a bare path, cannot be routed.
        if (scheme == null) {
            return null;
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Intent intent = new Intent();
            intent.setClassName(context, WEB_PAGE);
            // The url travels in the URL_KEY extra.
            intent.putExtra("URL_KEY", url);
            // resolveActivity returns null when the named class is not in this build, so a missing
            // page becomes a null intent instead of a crash on start.
            return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
        }
        if (Validator.isSystemSchema(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
        }
        String page = ROUTES.get(routeOf(uri));
        if (page != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The uri stays as the intent data while setClassName picks the page, so the query
            // string reaches the page unchanged.
            intent.setClassName(context, page);
            return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
        }
        // 表里没有的链接交给清单里声明了该链接的页面
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits resolution to this app's own activities, so an unknown link is never
        // handed to another app.
        intent.setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /**
     * 链接的页面名：path 去掉首尾的 "/"
     */
    private static String routeOf(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return "";
        }
        // Strips any number of leading and trailing slashes: "/liveRoom/" gives "liveRoom", and
        // "/a/b/" gives "a/b", which matches nothing in ROUTES.
        return path.replaceAll("^/+|/+$", "");
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context such as a service or an application has no task of its own, so
        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
