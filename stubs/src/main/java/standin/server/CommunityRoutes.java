/*
 * Part of the stand-in server (see StandInServer): circles and college (CircleService,
 * CollegeService), answered from the state; posts, topics and the class board are PostRoutes'.
 * The seed's "circles" hold each circle: circleId, name, principal, guests and members (userIds),
 * brief, start, bg, deadline, price, freeQuestions (a member's free questions), settings (the
 * question fees, cash range and material) and each user's notice switches ("notices" by userId).
 * "circlePosts" hold its posts: postId, circleId, type (Post or Question), author, date, isTop,
 * essence, likers, comments ({commentId, author, replyTo, comment, date}, newest last); a Post has
 * content, images (urls) and askerOnly, a Question its question, cost, isAnonymous, status (of its
 * payment) and answers ({contentId, author, content, images, askerOnly, date}).
 * "classes" hold each class of the college: classId, className, cover, memberCount, its course
 * schedule and the day's quote for checking in; "studyPlans" ({classId, userId, planTime, hour,
 * minute}), "checkIns" ({classId, userId, day}) and "studyTimes" ({classId, userId, days, total,
 * today}) are kept per user.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static standin.server.Api.BASE;
import static standin.server.PostRoutes.find;
import static standin.server.PostRoutes.named;
import static standin.server.PostRoutes.str;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register(StandInServer s, State st) {
        // ---- CircleService ----
        s.route("GET", BASE + "circle/detail", r -> {
            JsonObject circle = circle(st, r.param("circleId"));
            String me = r.userId;
            String role = role(circle, me);
            JsonObject o = PostRoutes.page(postViews(st, circle, me, p -> "Post".equals(str(p, "type")) || answered(p)), 0);
            o.add("postList", o.remove("list"));
            o.add("essenceList", postViews(st, circle, me, p -> p.has("essence") && p.get("essence").getAsBoolean()));
            o.add("detail", circleDetail(st, circle));
            o.addProperty("role", role);
            o.add("settings", settings(circle, me));
            JsonObject newQuestions = new JsonObject();
            int num = 0;
            long ts = r.param("ts") == null ? 0 : Long.parseLong(r.param("ts"));
            // the principal and guests count the questions waiting for them; a member (whose strip
            // opens the replied tab) counts the questions answered since
            boolean answerer = "Principal".equals(role) || "Guest".equals(role);
            if (answerer || "Common".equals(role)) {
                for (JsonObject q : PostRoutes.newest(st.array("circlePosts"), p -> inCircle(p, circle) && "Question".equals(str(p, "type")) && answered(p) != answerer)) {
                    num += q.get("date").getAsLong() > ts ? 1 : 0;
                }
            }
            newQuestions.addProperty("num", num);
            if (answerer) {
                newQuestions.addProperty("tip", num > 0 ? num + "个新问题待回答" : "");
            } else if ("Common".equals(role)) {
                newQuestions.addProperty("tip", num > 0 ? num + "个问题有了新回答" : "查看已回答的问题");
            }
            o.add("newQuestionView", newQuestions);
            String url = "bookr://club.bookr/circle_detail?circleId=" + circle.get("circleId").getAsString();
            o.add("normalShare", PostRoutes.share(str(circle, "name"), str(circle, "brief"), str(circle, "bg"), url));
            o.add("redpackShare", PostRoutes.share(str(circle, "name"), str(circle, "brief"), str(circle, "bg"), url + "&redpack=1"));
            JsonObject product = new JsonObject();
            product.add("price", circle.get("price"));
            product.addProperty("buyUrl", "https://www.service.example/circle/buy?circleId=" + circle.get("circleId").getAsString());
            o.add("product", product);
            return o;
        });
        s.route("GET", BASE + "circle/post/more", r -> {
            JsonObject circle = circle(st, r.param("circleId"));
            return PostRoutes.page(postViews(st, circle, r.userId, p -> "Post".equals(str(p, "type")) || answered(p)), r.intParam("skip", 0));
        });
        s.route("GET", BASE + "circle/members", r -> {
            JsonObject circle = circle(st, r.param("circleId"));
            JsonArray members = new JsonArray();
            for (JsonElement id : circle.getAsJsonArray("members")) {
                JsonObject member = circleUser(st, circle, id.getAsString(), false);
                JsonObject user = find(st.array("users"), "userId", id.getAsString());
                JsonObject summary = user == null ? new JsonObject() : Api.summary(user);
                member.addProperty("orgName", summary.has("org") && summary.get("org").isJsonObject() ? str(summary.getAsJsonObject("org"), "value") : "");
                members.add(member);
            }
            return PostRoutes.page(members, r.intParam("skip", 0));
        });
        s.route("GET", BASE + "circle/questions", r -> {
            JsonObject circle = circle(st, r.param("circleId"));
            String role = role(circle, r.userId);
            boolean reply = Boolean.parseBoolean(r.param("reply"));
            // the principal and guests answer every question; a member follows their own
            boolean all = "Principal".equals(role) || "Guest".equals(role);
            JsonObject o = PostRoutes.page(questionViews(st, circle, p -> answered(p) == reply
                    && (all || str(p, "author").equals(r.userId))), r.intParam("skip", 0));
            o.addProperty("remainFreeQuestionCount", remainFree(st, circle, r.userId));
            return o;
        });
        s.route("GET", BASE + "circle/answer/list", r -> {
            JsonObject circle = circle(st, r.param("circleId"));
            JsonObject o = PostRoutes.page(questionViews(st, circle, CommunityRoutes::answered), r.intParam("skip", 0));
            o.addProperty("remainFreeQuestionCount", remainFree(st, circle, r.userId));
            return o;
        });
        s.route("GET", BASE + "circle/post/detail", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            JsonObject view = postView(st, post, r.userId);
            JsonObject o = PostRoutes.page(view.getAsJsonArray("comments"), 0);
            view.add("comments", o.remove("list"));
            view.add("answers", answerViews(st, post));
            o.add("detail", view);
            return o;
        });
        s.route("GET", BASE + "circle/comment/more", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            return PostRoutes.page(postView(st, post, r.userId).getAsJsonArray("comments"), r.intParam("skip", 0));
        });
        s.route("POST", BASE + "circle/reply/add", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject post = circlePost(st, r.param("postId"));
            String text = r.param("content") == null ? "" : r.param("content").trim();
            if (text.isEmpty()) {
                throw Api.error("请输入评论内容");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", st.newId("comment"));
            comment.add("author", me.get("userId"));
            JsonObject to = r.param("commentId") == null ? null : find(post.getAsJsonArray("comments"), "commentId", r.param("commentId"));
            if (to != null) {
                comment.add("replyTo", to.get("author"));
            }
            comment.addProperty("comment", text);
            comment.addProperty("date", System.currentTimeMillis());
            post.getAsJsonArray("comments").add(comment);
            Api.ok(st, r);
            return named("detail", commentView(st, circle(st, str(post, "circleId")), comment));
        });
        s.route("POST", BASE + "circle/reply/delete", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            JsonObject comment = find(post.getAsJsonArray("comments"), "commentId", r.param("commentId"));
            if (comment != null && mayRemove(circle(st, str(post, "circleId")), comment, r.userId)) {
                post.getAsJsonArray("comments").remove(comment);
            }
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "circle/post/like", r -> PostRoutes.like(st, r, circlePost(st, r.param("postId"))));
        s.route("POST", BASE + "circle/post/add", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject circle = circle(st, r.param("circleId"));
            JsonObject post = newPost(st, circle, me, "Post");
            setContent(st, r, post, "请输入主题内容");
            st.array("circlePosts").add(post);
            Api.ok(st, r);
            return named("detail", postView(st, post, r.userId));
        });
        s.route("POST", BASE + "circle/post/edit", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            own(post, r.userId);
            setContent(st, r, post, "请输入主题内容");
            Api.ok(st, r);
            return named("detail", postView(st, post, r.userId));
        });
        s.route("POST", BASE + "circle/post/delete", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            if (mayRemove(circle(st, str(post, "circleId")), post, r.userId)) {
                st.array("circlePosts").remove(post);
            }
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "circle/question/add", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject circle = circle(st, r.param("circleId"));
            String question = r.param("content") == null ? "" : r.param("content").trim();
            if (question.isEmpty()) {
                throw Api.error("请输入提问内容");
            }
            int cost = r.intParam("cost", 0);
            if (cost == 0 && remainFree(st, circle, me.get("userId").getAsString()) <= 0) {
                throw Api.error("免费提问次数已用完");
            }
            JsonObject post = newPost(st, circle, me, "Question");
            post.addProperty("question", question);
            post.addProperty("cost", cost);
            post.addProperty("isAnonymous", "1".equals(r.param("isAnonymous")) || "true".equals(r.param("isAnonymous")));
            // a paid question waits for its payment, which the stand-in never takes
            post.addProperty("status", cost > 0 ? "Pending" : "Success");
            post.add("answers", new JsonArray());
            st.array("circlePosts").add(post);
            Api.ok(st, r);
            JsonObject o = named("detail", postView(st, post, r.userId));
            o.addProperty("remainFreeQuestionCount", remainFree(st, circle, me.get("userId").getAsString()));
            return o;
        });
        s.route("POST", BASE + "circle/question/delete", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            own(post, r.userId);
            st.array("circlePosts").remove(post);
            Api.ok(st, r);
            JsonObject o = new JsonObject();
            o.addProperty("remainFreeQuestionCount", remainFree(st, circle(st, str(post, "circleId")), r.userId));
            return o;
        });
        s.route("POST", BASE + "circle/answer/add", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject post = circlePost(st, r.param("postId"));
            String role = role(circle(st, str(post, "circleId")), me.get("userId").getAsString());
            if (!"Principal".equals(role) && !"Guest".equals(role)) {
                throw Api.error("只有圈主和嘉宾可以解答");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("contentId", st.newId("answer"));
            answer.add("author", me.get("userId"));
            setContent(st, r, answer, "请填写帖子内容");
            post.getAsJsonArray("answers").add(answer);
            // an answered question comes up in the circle's posts again
            post.addProperty("date", System.currentTimeMillis());
            Api.ok(st, r);
            return named("detail", postView(st, post, r.userId));
        });
        s.route("POST", BASE + "circle/answer/edit", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            JsonObject answer = find(post.getAsJsonArray("answers"), "contentId", r.param("answerId"));
            if (answer == null) {
                throw Api.error("解答不存在");
            }
            own(answer, r.userId);
            setContent(st, r, answer, "请填写帖子内容");
            Api.ok(st, r);
            return named("detail", postView(st, post, r.userId));
        });
        s.route("POST", BASE + "circle/answer/delete", r -> {
            JsonObject post = circlePost(st, r.param("postId"));
            JsonObject answer = find(post.getAsJsonArray("answers"), "contentId", r.param("answerId"));
            if (answer != null) {
                own(answer, r.userId);
                post.getAsJsonArray("answers").remove(answer);
            }
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "circle/settings/notice", r -> {
            JsonObject form = r.json.getAsJsonObject();
            JsonObject circle = circle(st, str(form, "circleId"));
            JsonObject mine = new JsonObject();
            for (String f : NOTICES) {
                mine.addProperty(f, form.has(f) && form.get(f).getAsBoolean());
            }
            if (!circle.has("notices")) {
                circle.add("notices", new JsonObject());
            }
            circle.getAsJsonObject("notices").add(Api.me(st, r).get("userId").getAsString(), mine);
            Api.ok(st, r);
            return named("detail", settings(circle, r.userId));
        });
        s.route("GET", BASE + "circle/search", r -> {
            JsonObject circle = circle(st, r.param("circleId"));
            String term = r.param("term") == null ? "" : r.param("term").trim();
            JsonArray found = new JsonArray();
            for (JsonObject p : PostRoutes.newest(st.array("circlePosts"), p -> inCircle(p, circle))) {
                String text = str(p, "question") + " " + str(p, "content");
                JsonObject answer = firstAnswer(p);
                if (answer != null) {
                    text += " " + str(answer, "content");
                }
                if (!term.isEmpty() && text.contains(term)) {
                    JsonObject item = new JsonObject();
                    item.add("postId", p.get("postId"));
                    item.addProperty("question", str(p, "question"));
                    item.addProperty("content", answer != null ? str(answer, "content") : str(p, "content"));
                    found.add(item);
                }
            }
            return PostRoutes.page(found, r.intParam("skip", 0));
        });

        // ---- CollegeService ----
        s.route("GET", BASE + "college/detail", r -> {
            JsonObject college = college(st, r.param("classId"));
            String me = Api.me(st, r).get("userId").getAsString();
            JsonObject detail = new JsonObject();
            detail.add("classId", college.get("classId"));
            detail.add("className", college.get("className"));
            detail.addProperty("isCheckIn", checkedIn(st, college, me));
            JsonObject time = studyTime(st, college, me);
            JsonObject study = new JsonObject();
            study.add("avatar", Api.summary(Api.me(st, r)).get("avatar"));
            study.addProperty("totalDays", time.get("days").getAsInt());
            study.addProperty("totalTime", time.get("total").getAsInt());
            study.addProperty("todayTime", time.get("today").getAsInt());
            detail.add("study", study);
            JsonObject plan = plan(st, college, me);
            if (plan != null) {
                // how much of the day's planned time is studied
                JsonObject rate = new JsonObject();
                rate.addProperty("rate", Math.min(100, time.get("today").getAsInt() * 100 / Math.max(1, plan.get("planTime").getAsInt())));
                detail.add("plan", rate);
            }
            detail.add("msgBoard", board(st, college));
            detail.add("schedule", college.get("schedule"));
            JsonObject o = named("detail", detail);
            o.add("shareConfig", PostRoutes.share(str(college, "className"), "", str(college, "cover"),
                    "bookr://club.bookr/college_main?classId=" + college.get("classId").getAsString()));
            return o;
        });
        s.route("GET", BASE + "college/study/plan/detail", r -> {
            JsonObject college = college(st, r.param("classId"));
            JsonObject plan = plan(st, college, Api.me(st, r).get("userId").getAsString());
            JsonObject summary = new JsonObject();
            for (String f : new String[]{"classId", "className", "chapterNum", "totalTime", "endDate"}) {
                summary.add(f, college.get(f));
            }
            JsonObject detail = college.getAsJsonObject("planOptions").deepCopy();
            if (plan != null) {
                detail.add("planTime", plan.get("planTime"));
                JsonObject notify = new JsonObject();
                notify.add("hour", plan.get("hour"));
                notify.add("minute", plan.get("minute"));
                notify.addProperty("desc", plan.get("hour").getAsInt() < 12 ? "早上" : plan.get("hour").getAsInt() < 18 ? "下午" : "晚上");
                detail.add("notifyTime", notify);
            }
            JsonObject o = named("classSummary", summary);
            o.add("detail", detail);
            return o;
        });
        s.route("POST", BASE + "college/study/plan/save", r -> {
            JsonObject college = college(st, r.param("classId"));
            String me = Api.me(st, r).get("userId").getAsString();
            JsonObject plan = plan(st, college, me);
            if (plan == null) {
                plan = new JsonObject();
                plan.add("classId", college.get("classId"));
                plan.addProperty("userId", me);
                st.array("studyPlans").add(plan);
            }
            for (String f : new String[]{"planTime", "hour", "minute"}) {
                if (r.param(f) != null) {
                    plan.addProperty(f, Integer.parseInt(r.param(f)));
                }
            }
            return Api.ok(st, r);
        });
        s.route("GET", BASE + "college/event/check/in/detail", r -> {
            JsonObject college = college(st, r.param("classId"));
            JsonObject o = college.getAsJsonObject("quote").deepCopy();
            o.addProperty("time", today());
            o.addProperty("isCheckIn", checkedIn(st, college, Api.me(st, r).get("userId").getAsString()));
            return o;
        });
        s.route("POST", BASE + "college/event/check/in", r -> {
            JsonObject college = college(st, r.param("classId"));
            String me = Api.me(st, r).get("userId").getAsString();
            if (!checkedIn(st, college, me)) {
                JsonObject checkIn = new JsonObject();
                checkIn.add("classId", college.get("classId"));
                checkIn.addProperty("userId", me);
                checkIn.addProperty("day", today());
                st.array("checkIns").add(checkIn);
            }
            return Api.ok(st, r);
        });
        s.route("GET", BASE + "college/course/detail", r -> Api.echo(st, r, "GET " + BASE + "college/course/detail"));
        s.route("GET", BASE + "college/chapter/detail", r -> Api.echo(st, r, "GET " + BASE + "college/chapter/detail"));
        s.route("GET", BASE + "college/exam/detail", r -> Api.echo(st, r, "GET " + BASE + "college/exam/detail"));
        s.route("POST", BASE + "college/exam/answer", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "college/exam/answer");
        });
        PostRoutes.register(s, st);
    }

    private static final String[] NOTICES = {"allowCircleNotify", "receiveNewTopic", "receiveReplyComment", "receiveReplyQuestion", "receiveNewReply"};

    // ---- circles ----

    private static JsonObject circle(State st, String circleId) {
        JsonObject circle = find(st.array("circles"), "circleId", circleId);
        if (circle == null) {
            throw Api.error("圈子不存在");
        }
        return circle;
    }

    private static JsonObject circlePost(State st, String postId) {
        JsonObject post = find(st.array("circlePosts"), "postId", postId);
        if (post == null) {
            throw Api.error("帖子不存在或已删除");
        }
        return post;
    }

    private static String role(JsonObject circle, String userId) {
        if (str(circle, "principal").equals(userId)) {
            return "Principal";
        }
        return PostRoutes.has(circle, "guests", userId) ? "Guest" : PostRoutes.has(circle, "members", userId) ? "Common" : "Visitor";
    }

    private static boolean inCircle(JsonObject post, JsonObject circle) {
        return str(post, "circleId").equals(circle.get("circleId").getAsString());
    }

    private static boolean answered(JsonObject post) {
        return firstAnswer(post) != null;
    }

    private static JsonObject firstAnswer(JsonObject post) {
        return post.has("answers") && post.getAsJsonArray("answers").size() > 0 ? post.getAsJsonArray("answers").get(0).getAsJsonObject() : null;
    }

    /** The free questions the user has left: the circle's allowance less those asked. */
    private static int remainFree(State st, JsonObject circle, String userId) {
        int asked = PostRoutes.newest(st.array("circlePosts"), p -> inCircle(p, circle) && "Question".equals(str(p, "type"))
                && str(p, "author").equals(userId) && p.get("cost").getAsInt() == 0).size();
        return Math.max(0, circle.get("freeQuestions").getAsInt() - asked);
    }

    private static void own(JsonObject item, String userId) {
        if (!str(item, "author").equals(userId)) {
            throw Api.error("只能修改自己发布的内容");
        }
    }

    /** The author, or the circle's principal, may take a post or comment out. */
    private static boolean mayRemove(JsonObject circle, JsonObject item, String userId) {
        if (!str(item, "author").equals(userId) && !"Principal".equals(role(circle, userId))) {
            throw Api.error("只能删除自己发布的内容");
        }
        return true;
    }

    private static JsonObject newPost(State st, JsonObject circle, JsonObject me, String type) {
        JsonObject post = new JsonObject();
        post.addProperty("postId", st.newId("cpost"));
        post.add("circleId", circle.get("circleId"));
        post.addProperty("type", type);
        post.add("author", me.get("userId"));
        post.addProperty("date", System.currentTimeMillis());
        post.addProperty("isTop", false);
        post.addProperty("essence", false);
        post.add("likers", new JsonArray());
        post.add("comments", new JsonArray());
        return post;
    }

    /**
     * The form's text (content), askerOnly and pictures: the kept ones ("list", JSON of YJFiles)
     * and each uploaded file.
     */
    private static void setContent(State st, StandInServer.Request r, JsonObject item, String empty) {
        String text = r.param("content") == null ? "" : r.param("content").trim();
        List<String> uploaded = Api.keepAllFiles(st, r);
        JsonArray images = new JsonArray();
        if (r.param("list") != null) {
            for (JsonElement kept : com.google.gson.JsonParser.parseString(r.param("list")).getAsJsonArray()) {
                images.add(kept.getAsJsonObject().get("url"));
            }
        }
        uploaded.forEach(images::add);
        if (text.isEmpty() && images.size() == 0) {
            throw Api.error(empty);
        }
        item.addProperty("content", text);
        item.add("images", images);
        item.addProperty("askerOnly", "1".equals(r.param("askerOnly")) || "true".equals(r.param("askerOnly")));
        item.addProperty("date", System.currentTimeMillis());
    }

    private static JsonObject circleDetail(State st, JsonObject circle) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"circleId", "name", "brief", "start", "extra", "deadline", "essenceUrl"}) {
            o.add(f, circle.has(f) ? circle.get(f) : JsonNull.INSTANCE);
        }
        JsonObject principal = find(st.array("users"), "userId", str(circle, "principal"));
        o.add("principal", principal == null ? JsonNull.INSTANCE : Api.summary(principal));
        o.add("bg", PostRoutes.image(str(circle, "bg")));
        o.addProperty("memberCount", circle.getAsJsonArray("members").size());
        return o;
    }

    /** CircleSettingView: the circle's fees and the user's own notice switches (all on at first). */
    private static JsonObject settings(JsonObject circle, String userId) {
        JsonObject o = circle.getAsJsonObject("settings").deepCopy();
        JsonObject mine = circle.has("notices") && circle.getAsJsonObject("notices").has(userId)
                ? circle.getAsJsonObject("notices").getAsJsonObject(userId) : null;
        for (String f : NOTICES) {
            o.addProperty(f, mine == null || mine.get(f).getAsBoolean());
        }
        return o;
    }

    private static JsonArray postViews(State st, JsonObject circle, String me, java.util.function.Predicate<JsonObject> test) {
        JsonArray views = new JsonArray();
        for (JsonObject p : PostRoutes.newest(st.array("circlePosts"), p -> inCircle(p, circle) && test.test(p))) {
            views.add(postView(st, p, me));
        }
        return views;
    }

    private static JsonArray questionViews(State st, JsonObject circle, java.util.function.Predicate<JsonObject> test) {
        JsonArray views = new JsonArray();
        for (JsonObject p : PostRoutes.newest(st.array("circlePosts"), p -> inCircle(p, circle) && "Question".equals(str(p, "type")) && test.test(p))) {
            views.add(questionView(st, circle, p));
        }
        return views;
    }

    /**
     * CirclePostDetailView: a post with its content, or a question with its first answer as the
     * content; its comments newest first, the user's like.
     */
    private static JsonObject postView(State st, JsonObject post, String me) {
        JsonObject circle = circle(st, str(post, "circleId"));
        JsonObject o = new JsonObject();
        o.add("type", post.get("type"));
        o.add("postId", post.get("postId"));
        o.add("circleId", post.get("circleId"));
        boolean question = "Question".equals(str(post, "type"));
        if (question) {
            o.add("question", questionView(st, circle, post));
            o.addProperty("answerCount", post.getAsJsonArray("answers").size());
        }
        JsonObject content = question ? firstAnswer(post) : post;
        o.add("content", content == null ? JsonNull.INSTANCE : contentView(st, circle, content, question ? str(content, "contentId") : "c-" + str(post, "postId")));
        JsonArray comments = new JsonArray();
        JsonArray all = post.getAsJsonArray("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            comments.add(commentView(st, circle, all.get(i).getAsJsonObject()));
        }
        o.add("comments", comments);
        o.addProperty("commentNum", comments.size());
        o.addProperty("likeNum", post.getAsJsonArray("likers").size());
        o.addProperty("isLike", PostRoutes.has(post, "likers", me));
        o.add("date", post.get("date"));
        o.addProperty("isTop", "true".equals(str(post, "isTop")));
        return o;
    }

    private static JsonArray answerViews(State st, JsonObject post) {
        JsonArray answers = new JsonArray();
        if (post.has("answers")) {
            JsonObject circle = circle(st, str(post, "circleId"));
            for (JsonElement a : post.getAsJsonArray("answers")) {
                answers.add(contentView(st, circle, a.getAsJsonObject(), str(a.getAsJsonObject(), "contentId")));
            }
        }
        return answers;
    }

    private static JsonObject questionView(State st, JsonObject circle, JsonObject post) {
        JsonObject o = new JsonObject();
        o.add("question", post.get("question"));
        o.add("cost", post.get("cost"));
        o.add("status", post.get("status"));
        o.add("author", circleUser(st, circle, str(post, "author"), post.get("isAnonymous").getAsBoolean()));
        o.add("postId", post.get("postId"));
        o.add("date", post.get("date"));
        o.addProperty("isRead", false);
        return o;
    }

    private static JsonObject contentView(State st, JsonObject circle, JsonObject content, String contentId) {
        JsonObject o = new JsonObject();
        o.addProperty("contentId", contentId);
        o.add("author", circleUser(st, circle, str(content, "author"), false));
        o.add("content", content.get("content"));
        o.add("images", PostRoutes.images(content));
        o.add("askerOnly", content.has("askerOnly") ? content.get("askerOnly") : new JsonPrimitive(false));
        o.add("date", content.get("date"));
        return o;
    }

    private static JsonObject commentView(State st, JsonObject circle, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("commentId", c.get("commentId"));
        o.add("author", circleUser(st, circle, str(c, "author"), false));
        o.add("replyTo", c.has("replyTo") ? circleUser(st, circle, str(c, "replyTo"), false) : JsonNull.INSTANCE);
        o.add("comment", c.get("comment"));
        o.add("date", c.get("date"));
        return o;
    }

    /** CircleBasicUserView: the user's nickname, avatar and role in the circle. */
    private static JsonObject circleUser(State st, JsonObject circle, String userId, boolean anonymous) {
        JsonObject o = new JsonObject();
        o.addProperty("isAnonymous", anonymous);
        JsonObject user = find(st.array("users"), "userId", userId);
        if (anonymous || user == null) {
            o.addProperty("name", "匿名用户");
            o.addProperty("role", "Common");
            return o;
        }
        JsonObject summary = Api.summary(user);
        o.addProperty("userId", userId);
        o.addProperty("name", PostRoutes.nickname(user));
        o.add("avatar", summary.get("avatar"));
        o.addProperty("role", role(circle, userId));
        o.add("userStatus", summary.get("userStatus"));
        return o;
    }

    // ---- college ----

    static JsonObject college(State st, String classId) {
        JsonObject college = find(st.array("classes"), "classId", classId);
        if (college == null) {
            throw Api.error("班级不存在");
        }
        return college;
    }

    /** MsgBoardView: the class's members and its two newest board messages. */
    static JsonObject board(State st, JsonObject college) {
        String classId = college.get("classId").getAsString();
        JsonObject o = new JsonObject();
        o.add("memberCount", college.get("memberCount"));
        JsonArray avatars = new JsonArray();
        JsonArray msgs = new JsonArray();
        for (JsonObject p : PostRoutes.newest(st.array("posts"), p -> "College".equals(str(p, "type")) && classId.equals(str(p, "refKey")))) {
            JsonObject user = find(st.array("users"), "userId", str(p, "author"));
            JsonElement avatar = user == null ? JsonNull.INSTANCE : Api.summary(user).get("avatar");
            if (msgs.size() < 2) {
                JsonObject msg = new JsonObject();
                msg.add("msgId", p.get("postId"));
                msg.add("avatar", avatar);
                msg.addProperty("name", user == null ? "" : PostRoutes.nickname(user));
                msg.add("content", p.get("text"));
                msg.add("created", p.get("date"));
                msgs.add(msg);
            }
            if (avatar != null && !avatar.isJsonNull() && !avatars.contains(avatar)) {
                avatars.add(avatar);
            }
        }
        o.add("avatars", avatars);
        o.add("msgs", msgs);
        return o;
    }

    private static JsonObject plan(State st, JsonObject college, String userId) {
        for (JsonElement e : st.array("studyPlans")) {
            JsonObject plan = e.getAsJsonObject();
            if (str(plan, "classId").equals(college.get("classId").getAsString()) && str(plan, "userId").equals(userId)) {
                return plan;
            }
        }
        return null;
    }

    /** The user's study in the class: days, total and today's minutes (none yet: zeros). */
    private static JsonObject studyTime(State st, JsonObject college, String userId) {
        for (JsonElement e : st.array("studyTimes")) {
            JsonObject time = e.getAsJsonObject();
            if (str(time, "classId").equals(college.get("classId").getAsString()) && str(time, "userId").equals(userId)) {
                return time;
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("days", 0);
        none.addProperty("total", 0);
        none.addProperty("today", 0);
        return none;
    }

    static boolean checkedIn(State st, JsonObject college, String userId) {
        for (JsonElement e : st.array("checkIns")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "classId").equals(college.get("classId").getAsString()) && str(c, "userId").equals(userId)
                    && str(c, "day").equals(today())) {
                return true;
            }
        }
        return false;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
