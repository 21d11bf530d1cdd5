/*
 * Holds app-wide constants: the pixel spacing between images in a nine-grid and, in WebUrls, the
 * addresses of web pages opened inside the app. Entries with %s or %d are templates the caller
 * fills with String.format, so the arguments must match in count, order and kind. For example,
 * collegeMemberUrl takes classId then userId, and introQaUrl's %d needs an integer, because a
 * String there makes String.format throw.
 */
package la.xinghui.hailuo.app;

/**
 * 全局常量：网页地址模板、列表间距
 */
public class AppConstants {
    /** 九宫格图片之间的间距(px) */
    public static final int defaultSpacing = 10;

    /**
     * 应用内打开的网页。带 %s / %d 的是格式串，调用处用 String.format 填入参数。
     */
    public static class WebUrls {
        /**
         * Base of every WebUrls entry built by concatenation; userAvatarUrl has its own absolute
         * address and does not follow a change here. All of these fields are compile-time
         * constants, so callers compiled against them carry the joined text.
         */
        public static final String WEB_HOST = "https://www.company.example/app/web";

        /** 用户头像，参数 userId */
        public static final String userAvatarUrl = "https://www.service.example/api/app/4.0/user/avatar?userId=%s";
        /** 会员权益 */
        public static final String advantageUrl = WEB_HOST + "/member/advantage";
        /** 讲师主页，参数 userId */
        public static final String lecturerUrl = WEB_HOST + "/lecturer?userId=%s";
        /** 课程网页版，参数 lectureId */
        public static final String lectureUrl = WEB_HOST + "/lecture?lectureId=%s";
        /** 课程评价，参数 lectureId */
        public static final String lectureRateUrl = WEB_HOST + "/lecture/rate?lectureId=%s";
        /** 课程评价列表，参数 lectureId */
        public static final String lectureRateListUrl = WEB_HOST + "/lecture/rate/list?lectureId=%s";
        /** 课程数据报告，参数 lectureId */
        public static final String lectureReportUrl = WEB_HOST + "/lecture/report?lectureId=%s";
        /** 常见问题，参数为分类序号 */
        public static final String introQaUrl = WEB_HOST + "/intro/qa?type=%d";
        /** 名片联系页，参数 userId */
        public static final String vcardContactUrl = WEB_HOST + "/vcard/contact?userId=%s";
        /** 积分明细 */
        public static final String pointListUrl = WEB_HOST + "/point/list";
        /** 如何修改认证信息 */
        public static final String howToModifyUrl = WEB_HOST + "/help/modify";
        /** 学院成员，参数 classId、userId */
        public static final String collegeMemberUrl = WEB_HOST + "/college/member?classId=%s&userId=%s";
        /** 学院成员列表，参数 classId */
        public static final String collegeMemberListUrl = WEB_HOST + "/college/member/list?classId=%s";
        /** 学院排行，参数 classId */
        public static final String collegeRankUrl = WEB_HOST + "/college/rank?classId=%s";
        /** 学院勋章，参数 classId */
        public static final String collegeMedalUrl = WEB_HOST + "/college/medal?classId=%s";
        /** 学院成绩，参数 classId */
        public static final String collegeScoreUrl = WEB_HOST + "/college/score?classId=%s";
    }
}
