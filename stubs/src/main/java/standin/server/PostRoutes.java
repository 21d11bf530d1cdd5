/*
 * Part of the stand-in server (see StandInServer): posts and topics (PostService, TopicService) and
 * the class message board (the board endpoints of CollegeService), answered from the state.
 * The seed's "posts" hold every post: type (Topic, College), refKey (its topic or class), author
 * (a userId), isAnonymous, text, link, images (urls), vote ({isSingle, options: [names]} with
 * "ballots" [{userId, options: [indexes]}]), date, isTop, likers and comments. A comment is
 * {commentId, author, text, images, date, likers}; a reply to it sits in the same list with
 * "parent" (the commentId it answers) and "replyTo" (the user answered). "topics" hold each
 * topic: name, icon, btnText and mainPost (the postId of its vote post). Both services read the
 * same posts: PostService nests replies under their comment, TopicService lists the comments
 * flat with whom each one answers, and its two-sided topic vote is the main post's vote.
 * Lists are newest first and hold what was added on their first page; likes, votes and
 * favourites are kept per user.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static standin.server.Api.BASE;

/**
 * Registers handlers on StandInServer that answer post, topic and class-board requests from the
 * JSON arrays "posts", "topics", "users" and "checkIns" in State. The write paths (addPost,
 * addComment, removeComment, like, vote) change those arrays in place. The read routes filter and
 * sort posts with newest, shape them through the PostService, TopicService or board views, and cut
 * the result with page. Comments and replies share one "comments" array per post, linked by
 * "parent": commentPage nests replies under their comment, while topicCommentPage lists them flat.
 * The topic vote routes read and write the main post's ballots and build their answer through
 * voteView.
 */
final class PostRoutes {

    private PostRoutes() {
    }

    static void register(StandInServer s, State st) {
        // ---- PostService ----
        s.route("POST", BASE + "post/add", r -> {
            JsonObject post = addPost(st, r, r.param("type") == null ? "Topic" : r.param("type"), r.param("refKey"));
            return named("detail", postView(st, post, r.userId));
        });
        s.route("GET", BASE + "topic/new/detail", r -> {
            JsonObject topic = topic(st, r.param("topicId"));
            JsonObject o = postPage(st, r, p -> "Topic".equals(str(p, "type")) && topic.get("topicId").getAsString().equals(str(p, "refKey"))
                    && !p.get("postId").getAsString().equals(str(topic, "mainPost")), 0);
            JsonObject detail = new JsonObject();
            detail.add("topicId", topic.get("topicId"));
            detail.add("name", topic.get("name"));
            detail.add("icon", image(str(topic, "icon")));
            detail.addProperty("timelineNum", count(st, topic));
            JsonObject main = find(st.array("posts"), "postId", str(topic, "mainPost"));
            detail.add("mainPost", main == null ? JsonNull.INSTANCE : postView(st, main, r.userId));
            detail.add("shareConfig", share(str(topic, "name"), str(topic, "btnText"), str(topic, "icon"), topicUrl(topic)));
            o.add("detail", detail);
            JsonObject toolbar = new JsonObject();
            toolbar.addProperty("postType", "Topic");
            toolbar.add("refKey", topic.get("topicId"));
            toolbar.addProperty("at", true);
            toolbar.addProperty("image", true);
            toolbar.addProperty("link", false);
            o.add("toolbar", toolbar);
            return o;
        });
        s.route("GET", BASE + "topic/new/posts", r -> {
            JsonObject topic = topic(st, r.param("topicId"));
            return postPage(st, r, p -> "Topic".equals(str(p, "type")) && topic.get("topicId").getAsString().equals(str(p, "refKey"))
                    && !p.get("postId").getAsString().equals(str(topic, "mainPost")), r.intParam("skip", 0));
        });
        s.route("GET", BASE + "post/detail", r -> {
            JsonObject post = post(st, r.param("postId"));
            JsonObject o = commentPage(st, post, r.userId, 0);
            o.add("detail", postView(st, post, r.userId));
            return o;
        });
        s.route("GET", BASE + "post/comment/more", r -> commentPage(st, post(st, r.param("postId")), r.userId, r.intParam("skip", 0)));
        s.route("POST", BASE + "post/remove", r -> {
            JsonObject post = post(st, r.param("postId"));
            own(post, r);
            st.array("posts").remove(post);
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "post/like", r -> like(st, r, post(st, r.param("postId"))));
        s.route("POST", BASE + "post/comment/like", r -> like(st, r, comment(st, r.param("commentId"))));
        s.route("POST", BASE + "post/reply/like", r -> like(st, r, comment(st, r.param("replyId"))));
        s.route("POST", BASE + "post/comment/add", r -> {
            JsonObject post = post(st, r.param("postId"));
            JsonObject comment = addComment(st, r, post, null);
            return named("detail", commentView(st, post, comment));
        });
        s.route("POST", BASE + "post/reply/add", r -> {
            JsonObject post = postOfComment(st, r.param("commentId"));
            // a reply to a reply answers its author, under the same comment
            JsonObject to = comment(st, r.param("replyId") != null ? r.param("replyId") : r.param("commentId"));
            JsonObject reply = addComment(st, r, post, to);
            return named("detail", replyView(st, reply));
        });
        s.route("POST", BASE + "post/comment/remove", r -> removeComment(st, r, r.param("commentId")));
        s.route("POST", BASE + "post/reply/remove", r -> removeComment(st, r, r.param("replyId")));
        s.route("GET", BASE + "post/at/members", r -> {
            String term = r.param("term") == null ? "" : r.param("term");
            JsonArray members = new JsonArray();
            for (JsonElement e : st.array("users")) {
                JsonObject user = e.getAsJsonObject();
                JsonObject summary = Api.summary(user);
                String nickname = nickname(user);
                if (!user.get("userId").getAsString().equals(r.userId) && (nickname.contains(term) || str(summary, "name").contains(term))) {
                    JsonObject m = new JsonObject();
                    m.add("userId", user.get("userId"));
                    m.addProperty("nickname", nickname);
                    m.addProperty("avatar", avatarUrl(user));
                    members.add(m);
                }
            }
            return AuthRoutes.pageOf(r, members);
        });
        s.route("POST", BASE + "post/vote", r -> {
            JsonObject form = r.json.getAsJsonObject();
            JsonObject post = post(st, form.get("postId").getAsString());
            if (!post.has("vote")) {
                throw Api.error("该帖子没有投票");
            }
            vote(post, r.userId, form.getAsJsonArray("options"));
            Api.ok(st, r);
            return named("detail", voteView(post, r.userId));
        });

        // ---- TopicService ----
        s.route("GET", BASE + "topic/detail", r -> {
            JsonObject topic = topic(st, r.param("topicId"));
            JsonObject o = topicPostPage(st, r, topic, 0);
            o.add("posts", o.remove("list"));
            JsonObject detail = new JsonObject();
            detail.add("topicId", topic.get("topicId"));
            detail.add("title", topic.get("name"));
            detail.addProperty("shareUrl", topicUrl(topic));
            detail.add("btnText", topic.get("btnText"));
            o.add("detail", detail);
            JsonObject main = find(st.array("posts"), "postId", str(topic, "mainPost"));
            o.add("vote", main == null ? JsonNull.INSTANCE : twoSidedVote(main, r.userId));
            o.addProperty("isFav", has(topic, "favs", r.userId));
            return o;
        });
        s.route("GET", BASE + "topic/post/more", r -> topicPostPage(st, r, topic(st, r.param("topicId")), r.intParam("skip", 0)));
        s.route("GET", BASE + "topic/aggregate/detail", r -> {
            JsonObject o = aggregate(st, r, 0);
            JsonArray banners = new JsonArray();
            for (JsonElement e : st.array("topics")) {
                JsonObject topic = e.getAsJsonObject();
                JsonObject banner = new JsonObject();
                banner.add("topicId", topic.get("topicId"));
                banner.add("title", topic.get("name"));
                banner.add("image", image(str(topic, "icon")));
                banner.addProperty("url", topicUrl(topic));
                banners.add(banner);
            }
            o.add("banners", banners);
            o.addProperty("ts", System.currentTimeMillis());
            return o;
        });
        s.route("GET", BASE + "topic/aggregate/more", r -> aggregate(st, r, r.intParam("skip", 0)));
        s.route("POST", BASE + "topic/vote", r -> {
            JsonObject topic = topic(st, r.param("topicId"));
            JsonObject main = post(st, str(topic, "mainPost"));
            JsonArray sel = new JsonArray();
            sel.add(r.intParam("sel", 0));
            vote(main, r.userId, sel);
            Api.ok(st, r);
            return twoSidedVote(main, r.userId);
        });
        s.route("GET", BASE + "topic/post/detail", r -> {
            JsonObject post = post(st, r.param("postId"));
            JsonObject o = topicCommentPage(st, post, 0);
            o.add("comments", o.remove("list"));
            o.add("detail", topicPostView(st, post, r.userId));
            JsonObject topic = find(st.array("topics"), "topicId", str(post, "refKey"));
            o.addProperty("isFav", topic != null && has(topic, "favs", r.userId));
            return o;
        });
        s.route("GET", BASE + "topic/post/comment/more", r -> topicCommentPage(st, post(st, r.param("postId")), r.intParam("skip", 0)));
        s.route("POST", BASE + "topic/post", r -> {
            JsonObject post = addPost(st, r, "Topic", r.param("topicId"));
            return named("detail", topicPostView(st, post, r.userId));
        });
        s.route("POST", BASE + "topic/post/like", r -> like(st, r, post(st, r.param("postId"))));
        s.route("POST", BASE + "topic/post/comment", r -> {
            JsonObject post = post(st, r.param("postId"));
            JsonObject to = r.param("commentId") == null || r.param("commentId").isEmpty() ? null : comment(st, r.param("commentId"));
            JsonObject comment = addComment(st, r, post, to);
            return named("comment", topicCommentView(st, post, comment));
        });
        s.route("POST", BASE + "topic/fav", r -> {
            JsonObject topic = topic(st, r.param("topicId"));
            if (!topic.has("favs")) {
                topic.add("favs", new JsonArray());
            }
            JsonPrimitive me = new JsonPrimitive(Api.me(st, r).get("userId").getAsString());
            if (!topic.getAsJsonArray("favs").remove(me)) {
                topic.getAsJsonArray("favs").add(me);
            }
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "topic/post/comment/delete", r -> removeComment(st, r, r.param("commentId")));
        s.route("POST", BASE + "topic/post/delete", r -> {
            JsonObject post = post(st, r.param("postId"));
            own(post, r);
            st.array("posts").remove(post);
            return Api.ok(st, r);
        });

        // ---- CollegeService: the class board (its messages are posts of type College) ----
        s.route("GET", BASE + "college/msg/board/list", r -> {
            JsonObject college = CommunityRoutes.college(st, r.param("classId"));
            String classId = college.get("classId").getAsString();
            JsonObject o = postPage(st, r, p -> "College".equals(str(p, "type")) && classId.equals(str(p, "refKey")), r.intParam("skip", 0));
            JsonObject detail = CommunityRoutes.board(st, college);
            detail.add("classId", college.get("classId"));
            detail.add("className", college.get("className"));
            detail.remove("msgs");
            // the board's news: who checked in, the latest first
            JsonArray events = new JsonArray();
            JsonArray checkIns = st.array("checkIns");
            for (int i = checkIns.size() - 1; i >= 0 && events.size() < 5; i--) {
                JsonObject c = checkIns.get(i).getAsJsonObject();
                JsonObject user = find(st.array("users"), "userId", str(c, "userId"));
                if (classId.equals(str(c, "classId")) && user != null) {
                    JsonObject event = new JsonObject();
                    event.addProperty("msgId", "checkin-" + i);
                    event.add("avatar", Api.summary(user).get("avatar"));
                    event.addProperty("name", nickname(user));
                    event.addProperty("content", nickname(user) + " " + str(c, "day") + " 完成了打卡");
                    events.add(event);
                }
            }
            detail.add("events", events);
            o.add("detail", detail);
            JsonObject toolbar = new JsonObject();
            toolbar.addProperty("postType", "College");
            toolbar.addProperty("refKey", classId);
            toolbar.addProperty("at", false);
            toolbar.addProperty("image", true);
            toolbar.addProperty("link", true);
            o.add("toolbar", toolbar);
            return o;
        });
        s.route("POST", BASE + "college/msg/board/post", r -> {
            JsonObject post = addPost(st, r, "College", CommunityRoutes.college(st, r.param("classId")).get("classId").getAsString());
            return named("detail", msgView(st, post));
        });
        s.route("GET", BASE + "college/msg/board/detail", r -> named("detail", msgView(st, post(st, r.param("msgId")))));
        s.route("POST", BASE + "college/msg/board/reply", r -> {
            JsonObject post = post(st, r.param("msgId"));
            JsonObject reply = addComment(st, r, post, null);
            return named("detail", msgReplyView(st, reply));
        });
    }

    // ---- keeping ----

    /** A new post from the form: text (content), link, images (the files), @ users, vote. */
    private static JsonObject addPost(State st, StandInServer.Request r, String type, String refKey) {
        JsonObject me = Api.me(st, r);
        String text = r.param("content") == null ? "" : r.param("content").trim();
        List<String> images = Api.keepAllFiles(st, r);
        if (text.isEmpty() && images.isEmpty()) {
            throw Api.error("请输入内容");
        }
        JsonObject post = new JsonObject();
        post.addProperty("postId", st.newId("post"));
        post.addProperty("type", type);
        post.addProperty("refKey", refKey);
        post.add("author", me.get("userId"));
        post.addProperty("isAnonymous", "true".equals(r.param("isAnonymous")) || "0".equals(r.param("option")));
        post.addProperty("text", text);
        if (r.param("link") != null && !r.param("link").isEmpty()) {
            JsonObject link = new JsonObject();
            link.addProperty("title", r.param("linkTitle") == null ? r.param("link") : r.param("linkTitle"));
            link.addProperty("url", r.param("link"));
            post.add("link", link);
        }
        post.add("images", strings(images));
        post.add("atUsers", strings(r.values("atUsers")));
        post.addProperty("date", System.currentTimeMillis());
        post.addProperty("isTop", false);
        post.add("likers", new JsonArray());
        post.add("comments", new JsonArray());
        st.array("posts").add(post);
        Api.ok(st, r);
        return post;
    }

    /**
     * A comment on the post from the form (content, images); answering "to" (a comment or reply)
     * makes it a reply under to's comment, to its author.
     */
    private static JsonObject addComment(State st, StandInServer.Request r, JsonObject post, JsonObject to) {
        JsonObject me = Api.me(st, r);
        String text = r.param("content") == null ? "" : r.param("content").trim();
        List<String> images = Api.keepAllFiles(st, r);
        if (text.isEmpty() && images.isEmpty()) {
            throw Api.error("请输入评论内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", st.newId(to == null ? "comment" : "reply"));
        c.add("author", me.get("userId"));
        c.addProperty("isAnonymous", "true".equals(r.param("isAnonymous")) || "0".equals(r.param("option")));
        c.addProperty("text", text);
        c.add("images", strings(images));
        c.addProperty("date", System.currentTimeMillis());
        c.add("likers", new JsonArray());
        if (to != null) {
            c.add("parent", to.has("parent") ? to.get("parent") : to.get("commentId"));
            c.add("replyTo", to.get("author"));
        }
        post.getAsJsonArray("comments").add(c);
        Api.ok(st, r);
        return c;
    }

    /** Takes out one's own comment or reply (a comment with its replies). */
    private static JsonObject removeComment(State st, StandInServer.Request r, String commentId) {
        JsonObject post = postOfComment(st, commentId);
        JsonObject c = comment(st, commentId);
        own(c, r);
        JsonArray comments = post.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject other = comments.get(i).getAsJsonObject();
            if (commentId.equals(str(other, "commentId")) || commentId.equals(str(other, "parent"))) {
                comments.remove(i);
            }
        }
        return Api.ok(st, r);
    }

    private static void own(JsonObject item, StandInServer.Request r) {
        if (!str(item, "author").equals(r.userId)) {
            throw Api.error("只能删除自己发布的内容");
        }
    }

    /** The user likes the item (post, comment): once; a second like changes nothing. */
    static JsonObject like(State st, StandInServer.Request r, JsonObject item) {
        JsonPrimitive me = new JsonPrimitive(Api.me(st, r).get("userId").getAsString());
        if (!item.has("likers")) {
            item.add("likers", new JsonArray());
        }
        if (!item.getAsJsonArray("likers").contains(me)) {
            item.getAsJsonArray("likers").add(me);
        }
        return Api.ok(st, r);
    }

    /** The user's ballot replaces any earlier one. */
    private static void vote(JsonObject post, String userId, JsonArray options) {
        if (!post.has("ballots")) {
            post.add("ballots", new JsonArray());
        }
        JsonArray ballots = post.getAsJsonArray("ballots");
        for (int i = ballots.size() - 1; i >= 0; i--) {
            if (userId.equals(str(ballots.get(i).getAsJsonObject(), "userId"))) {
                ballots.remove(i);
            }
        }
        JsonObject ballot = new JsonObject();
        ballot.addProperty("userId", userId);
        ballot.add("options", options.deepCopy());
        ballots.add(ballot);
    }

    // ---- finding ----

    static JsonObject post(State st, String postId) {
        JsonObject post = find(st.array("posts"), "postId", postId);
        if (post == null) {
            throw Api.error("内容不存在或已删除");
        }
        return post;
    }

    private static JsonObject topic(State st, String topicId) {
        JsonObject topic = find(st.array("topics"), "topicId", topicId);
        if (topic == null) {
            throw Api.error("话题不存在");
        }
        return topic;
    }

    private static JsonObject comment(State st, String commentId) {
        return find(postOfComment(st, commentId).getAsJsonArray("comments"), "commentId", commentId);
    }

    private static JsonObject postOfComment(State st, String commentId) {
        for (JsonElement e : st.array("posts")) {
            if (find(e.getAsJsonObject().getAsJsonArray("comments"), "commentId", commentId) != null) {
                return e.getAsJsonObject();
            }
        }
        throw Api.error("评论不存在或已删除");
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The posts that pass, newest first (the topped ones before them). */
    static List<JsonObject> newest(JsonArray all, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> "true".equals(str(a, "isTop")) != "true".equals(str(b, "isTop"))
                ? ("true".equals(str(a, "isTop")) ? -1 : 1) : Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return list;
    }

    private static int count(State st, JsonObject topic) {
        return newest(st.array("posts"), p -> "Topic".equals(str(p, "type")) && topic.get("topicId").getAsString().equals(str(p, "refKey"))).size();
    }

    // ---- PostService shapes ----

    private static JsonObject postPage(State st, StandInServer.Request r, Predicate<JsonObject> test, int skip) {
        JsonArray views = new JsonArray();
        for (JsonObject p : newest(st.array("posts"), test)) {
            views.add(postView(st, p, r.userId));
        }
        return page(views, skip);
    }

    /** PostListView: the post with its author, content and the asking user's like. */
    static JsonObject postView(State st, JsonObject post, String me) {
        JsonObject o = new JsonObject();
        o.add("postId", post.get("postId"));
        o.add("refKey", post.get("refKey"));
        o.add("author", postAuthor(st, str(post, "author"), post.get("isAnonymous").getAsBoolean()));
        JsonObject content = new JsonObject();
        JsonObject text = new JsonObject();
        text.add("text", post.get("text"));
        text.add("link", post.get("link"));
        content.add("content", text);
        content.add("link", post.get("link"));
        JsonArray images = images(post);
        if (images.size() > 0) {
            JsonObject image = new JsonObject();
            image.add("images", images);
            content.add("image", image);
        }
        if (post.has("vote")) {
            content.add("vote", voteView(post, me));
        }
        content.addProperty("type", post.has("vote") ? "Vote" : images.size() > 0 ? "Image" : post.has("link") ? "Link" : "Text");
        o.add("content", content);
        o.add("date", post.get("date"));
        o.addProperty("isTop", "true".equals(str(post, "isTop")));
        o.addProperty("isLike", has(post, "likers", me));
        o.addProperty("likeNum", post.getAsJsonArray("likers").size());
        o.addProperty("commentNum", post.getAsJsonArray("comments").size());
        o.add("shareConfig", share(shareTitle(post), str(post, "text"), images.size() > 0 ? images.get(0).getAsJsonObject().get("url").getAsString() : null,
                "bookr://club.bookr/post_comment?postId=" + post.get("postId").getAsString()));
        return o;
    }

    /** VoteDataView: each option's count and share of the voters, and what the user chose. */
    private static JsonObject voteView(JsonObject post, String me) {
        JsonObject vote = post.getAsJsonObject("vote");
        JsonArray names = vote.getAsJsonArray("options");
        int[] counts = new int[names.size()];
        List<Integer> mine = new ArrayList<>();
        JsonArray ballots = post.has("ballots") ? post.getAsJsonArray("ballots") : new JsonArray();
        for (JsonElement e : ballots) {
            for (JsonElement option : e.getAsJsonObject().getAsJsonArray("options")) {
                int i = option.getAsInt();
                if (i >= 0 && i < counts.length) {
                    counts[i]++;
                    if (str(e.getAsJsonObject(), "userId").equals(me)) {
                        mine.add(i);
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("postVoteId", "vote-" + post.get("postId").getAsString());
        o.add("isSingle", vote.get("isSingle"));
        o.addProperty("isVote", !mine.isEmpty());
        o.addProperty("voteNum", ballots.size());
        JsonArray options = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            JsonObject option = new JsonObject();
            option.add("option", names.get(i));
            option.addProperty("num", counts[i]);
            option.addProperty("rate", ballots.size() == 0 ? 0 : Math.round(counts[i] * 100f / ballots.size()));
            option.addProperty("isVoted", mine.contains(i));
            options.add(option);
        }
        o.add("options", options);
        return o;
    }

    /** The post's comments (newest first) from skip, each with its replies (oldest first). */
    private static JsonObject commentPage(State st, JsonObject post, String me, int skip) {
        JsonArray views = new JsonArray();
        JsonArray comments = post.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (!c.has("parent")) {
                views.add(commentView(st, post, c));
            }
        }
        return page(views, skip);
    }

    private static JsonObject commentView(State st, JsonObject post, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("commentId", c.get("commentId"));
        o.add("author", postAuthor(st, str(c, "author"), c.has("isAnonymous") && c.get("isAnonymous").getAsBoolean()));
        JsonObject content = new JsonObject();
        content.addProperty("type", images(c).size() > 0 ? "Image" : "Text");
        JsonObject text = new JsonObject();
        text.add("text", c.get("text"));
        content.add("content", text);
        if (images(c).size() > 0) {
            JsonObject image = new JsonObject();
            image.add("images", images(c));
            content.add("image", image);
        }
        o.add("content", content);
        o.add("date", c.get("date"));
        JsonArray replies = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("comments")) {
            if (c.get("commentId").getAsString().equals(str(e.getAsJsonObject(), "parent"))) {
                replies.add(replyView(st, e.getAsJsonObject()));
            }
        }
        o.add("replies", replies);
        return o;
    }

    /** ReplyView: a reply with its author, whom it answers and its text or image. */
    private static JsonObject replyView(State st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("replyId", c.get("commentId"));
        o.add("author", postAuthor(st, str(c, "author"), false));
        o.add("replyTo", c.has("replyTo") ? postAuthor(st, str(c, "replyTo"), false) : JsonNull.INSTANCE);
        JsonObject content = new JsonObject();
        JsonObject text = new JsonObject();
        text.add("text", c.get("text"));
        content.add("content", text);
        content.add("image", images(c).size() > 0 ? images(c).get(0) : JsonNull.INSTANCE);
        o.add("content", content);
        o.add("date", c.get("date"));
        return o;
    }

    /** PostAuthorView: nickname, the org and role as its title, the avatar. */
    private static JsonObject postAuthor(State st, String userId, boolean anonymous) {
        JsonObject o = new JsonObject();
        JsonObject user = find(st.array("users"), "userId", userId);
        o.addProperty("isAnonymous", anonymous);
        if (anonymous || user == null) {
            o.addProperty("nickname", "匿名用户");
            return o;
        }
        o.addProperty("userId", userId);
        o.addProperty("nickname", nickname(user));
        o.addProperty("title", title(user));
        o.add("avatar", image(avatarUrl(user)));
        return o;
    }

    // ---- TopicService shapes ----

    private static JsonObject topicPostPage(State st, StandInServer.Request r, JsonObject topic, int skip) {
        JsonArray views = new JsonArray();
        for (JsonObject p : newest(st.array("posts"), p -> "Topic".equals(str(p, "type"))
                && topic.get("topicId").getAsString().equals(str(p, "refKey")) && !p.get("postId").getAsString().equals(str(topic, "mainPost")))) {
            views.add(topicPostView(st, p, r.userId));
        }
        return page(views, skip);
    }

    private static JsonObject aggregate(State st, StandInServer.Request r, int skip) {
        JsonArray views = new JsonArray();
        for (JsonObject p : newest(st.array("posts"), p -> "Topic".equals(str(p, "type")) && find(st.array("topics"), "mainPost", str(p, "postId")) == null)) {
            views.add(topicPostView(st, p, r.userId));
        }
        JsonObject o = page(views, skip);
        o.addProperty("count", views.size());
        return o;
    }

    /** TopicPostListView: the post, its author, the user's like and its first two comments. */
    private static JsonObject topicPostView(State st, JsonObject post, String me) {
        JsonObject topic = find(st.array("topics"), "topicId", str(post, "refKey"));
        JsonObject o = new JsonObject();
        o.add("postId", post.get("postId"));
        o.add("topicId", post.get("refKey"));
        o.add("topicTitle", topic == null ? JsonNull.INSTANCE : topic.get("name"));
        o.add("date", post.get("date"));
        o.add("content", post.get("text"));
        o.add("images", images(post));
        o.addProperty("isLike", has(post, "likers", me));
        o.addProperty("likeNum", post.getAsJsonArray("likers").size());
        o.addProperty("commentNum", post.getAsJsonArray("comments").size());
        o.addProperty("shareUrl", "https://www.service.example/topic/post?postId=" + post.get("postId").getAsString());
        o.add("authorId", post.get("author"));
        o.add("author", topicAuthor(st, str(post, "author"), post.get("isAnonymous").getAsBoolean()));
        JsonArray comments = topicCommentPage(st, post, 0).getAsJsonArray("list");
        JsonArray firstTwo = new JsonArray();
        for (int i = 0; i < comments.size() && i < 2; i++) {
            firstTwo.add(comments.get(i));
        }
        o.add("comments", firstTwo);
        return o;
    }

    /** The post's comments and replies in one list, newest first, each saying whom it answers. */
    private static JsonObject topicCommentPage(State st, JsonObject post, int skip) {
        JsonArray views = new JsonArray();
        JsonArray comments = post.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            views.add(topicCommentView(st, post, comments.get(i).getAsJsonObject()));
        }
        return page(views, skip);
    }

    private static JsonObject topicCommentView(State st, JsonObject post, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("postId", post.get("postId"));
        o.add("topicId", post.get("refKey"));
        o.add("commentId", c.get("commentId"));
        o.add("content", c.get("text"));
        o.add("date", c.get("date"));
        o.add("author", topicAuthor(st, str(c, "author"), c.has("isAnonymous") && c.get("isAnonymous").getAsBoolean()));
        o.add("replyTo", c.has("replyTo") ? topicAuthor(st, str(c, "replyTo"), false) : JsonNull.INSTANCE);
        return o;
    }

    /** AuthorView: real name with the org, or anonymous. */
    private static JsonObject topicAuthor(State st, String userId, boolean anonymous) {
        JsonObject o = new JsonObject();
        JsonObject user = find(st.array("users"), "userId", userId);
        o.addProperty("isAnonymous", anonymous);
        o.addProperty("option", anonymous ? 0 : 2);
        if (anonymous || user == null) {
            o.addProperty("name", "匿名用户");
            return o;
        }
        JsonObject summary = Api.summary(user);
        o.addProperty("userId", userId);
        o.addProperty("authorId", userId);
        o.addProperty("name", nickname(user));
        o.addProperty("orgName", summary.has("org") && summary.get("org").isJsonObject() ? str(summary.getAsJsonObject("org"), "value") : "");
        o.addProperty("verified", "Verified".equals(str(summary, "cardStatus")));
        o.add("avatar", image(avatarUrl(user)));
        return o;
    }

    /** The topic's two-sided vote (its main post's first two options) and the user's side. */
    private static JsonObject twoSidedVote(JsonObject main, String me) {
        JsonObject view = voteView(main, me);
        JsonObject o = new JsonObject();
        JsonArray options = new JsonArray();
        int sel = -1;
        JsonArray all = view.getAsJsonArray("options");
        for (int i = 0; i < all.size() && i < 2; i++) {
            JsonObject option = new JsonObject();
            option.add("name", all.get(i).getAsJsonObject().get("option"));
            option.add("count", all.get(i).getAsJsonObject().get("num"));
            options.add(option);
            if (all.get(i).getAsJsonObject().get("isVoted").getAsBoolean()) {
                sel = i;
            }
        }
        o.add("options", options);
        o.addProperty("sel", sel);
        return o;
    }

    // ---- board message shapes (the board's other version) ----

    private static JsonObject msgView(State st, JsonObject post) {
        JsonObject o = new JsonObject();
        o.add("msgId", post.get("postId"));
        o.add("author", msgAuthor(st, str(post, "author")));
        o.add("content", post.get("text"));
        o.add("created", post.get("date"));
        o.add("link", post.get("link"));
        o.add("image", images(post).size() > 0 ? images(post).get(0) : JsonNull.INSTANCE);
        JsonArray replies = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("comments")) {
            replies.add(msgReplyView(st, e.getAsJsonObject()));
        }
        o.addProperty("replyCount", replies.size());
        o.add("reply", replies.size() > 0 ? replies.get(replies.size() - 1) : JsonNull.INSTANCE);
        o.add("replies", replies);
        return o;
    }

    private static JsonObject msgReplyView(State st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("replyId", c.get("commentId"));
        o.add("author", msgAuthor(st, str(c, "author")));
        o.add("replyTo", c.has("replyTo") ? msgAuthor(st, str(c, "replyTo")) : JsonNull.INSTANCE);
        o.add("content", c.get("text"));
        o.add("created", c.get("date"));
        return o;
    }

    private static JsonObject msgAuthor(State st, String userId) {
        JsonObject user = find(st.array("users"), "userId", userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        if (user != null) {
            o.addProperty("name", nickname(user));
            o.add("avatar", Api.summary(user).get("avatar"));
        }
        o.addProperty("role", "Student");
        return o;
    }

    // ---- small shared pieces ----

    static JsonObject named(String name, JsonElement e) {
        JsonObject o = new JsonObject();
        o.add(name, e);
        return o;
    }

    /** A PageResponse: the items from skip, a page long. */
    static JsonObject page(JsonArray all, int skip) {
        return LectureRoomRoutes.page(all, skip, Api.PAGE);
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : "";
    }

    static boolean has(JsonObject o, String list, String value) {
        return value != null && o.has(list) && o.getAsJsonArray(list).contains(new JsonPrimitive(value));
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    /** A YJFile of an image url (null for none). */
    static JsonElement image(String url) {
        if (url == null || url.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("url", url);
        o.add("meta", new JsonObject());
        return o;
    }

    /** The images of an item (post, comment) as YJFiles. */
    static JsonArray images(JsonObject item) {
        JsonArray a = new JsonArray();
        if (item.has("images")) {
            for (JsonElement url : item.getAsJsonArray("images")) {
                a.add(image(url.getAsString()));
            }
        }
        return a;
    }

    static String nickname(JsonObject user) {
        JsonObject summary = Api.summary(user);
        return str(summary, "nickname").isEmpty() ? str(summary, "name") : str(summary, "nickname");
    }

    static String avatarUrl(JsonObject user) {
        JsonObject summary = Api.summary(user);
        return summary.has("avatar") && summary.get("avatar").isJsonObject() ? str(summary.getAsJsonObject("avatar"), "fileUrl") : null;
    }

    /** "org job title" (the card's "pos"), how a user is introduced under a name. */
    static String title(JsonObject user) {
        JsonObject summary = Api.summary(user);
        String org = summary.has("org") && summary.get("org").isJsonObject() ? str(summary.getAsJsonObject("org"), "value") : "";
        return (org + " " + str(user.getAsJsonObject("cardDetail"), "pos")).trim();
    }

    private static String shareTitle(JsonObject post) {
        String text = str(post, "text");
        return text.length() > 20 ? text.substring(0, 20) : text;
    }

    private static String topicUrl(JsonObject topic) {
        return "bookr://club.bookr/topic_posts?topicId=" + topic.get("topicId").getAsString();
    }

    /** A ShareConfigView with the common item (the platforms take it when they have none). */
    static JsonObject share(String title, String text, String image, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("type", 1);
        item.addProperty("title", title);
        item.addProperty("shareText", text);
        item.addProperty("imageURL", image);
        item.addProperty("actionURL", url);
        JsonObject o = new JsonObject();
        o.add("common", item);
        return o;
    }
}
