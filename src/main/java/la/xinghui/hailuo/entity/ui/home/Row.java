/*
 * Timeline row pairing a type with its data, which is kept as a raw JsonElement to be read
 * according to type.
 */
package la.xinghui.hailuo.entity.ui.home;

import com.google.gson.JsonElement;

public class Row {
    public Type type;
    public JsonElement data;

    public Row() {

    }

    /**
     * Returns the enum's ordinal, not its constructor value: GroupHeader gives 0, Banner gives 2
     * and QuestionPost gives 37. type must be set, since it is dereferenced.
     */
    public int getType() {
        return type.ordinal();
    }


    public enum Type {


        //-2
        GroupHeader(-2),
        //-1
        MORELINK(-1),
        Banner(0),
        HotTopic(1),
        //单个音频
        Audio(2),
        //一个直播
        Lecture(3),
        //广告
        Adv(4),
        Article(5),
        //活动
        Activity(6),
        //新直播
        NewLecture(7),
        //报名课程
        LectureEnrolled(8),
        //新专辑
        NewAlbum(9),
        //订阅的专辑
        AlbumSubscribed(10),
        //新帖子
        NewPost(11),
        //帖子回复
        NewPostReply(12),
        //昵称，头像更新
        UserInfoChange(13),
        UserRecommend(14),
        NewFriend(15),
        Entrance(16),
        Style1(17),
        Style2(18),
        Style3(19),
        Style4(20),
        Style5(21),
        Style6(22),
        Style7(23),
        KnowledgeCard(24),
        Friend(25),
        HotArticle(26),
        RecentLectures(27),
        AdvH(28),
        Lecture2(29),
        Album2(30),
        FreeLecture(31),
        TopLecture(32),
        NewArticle(33),
        Post(34),
        QuestionPost(35);


        /**
         * Set by the constructor to values ranging from -2 to 35.
         */
        private int value;

        Type(int value) {
            this.value = value;
        }
    }
}
