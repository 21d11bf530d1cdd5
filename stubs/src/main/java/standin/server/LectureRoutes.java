/*
 * Part of the stand-in server (see StandInServer): browsing lectures and the message room
 * (LectureService), the questions and answers of every room (LectureService and ALectureService
 * share the qa paths) and the live rooms (LiveService), all computed from the lectures of
 * "lectureRooms" (see LectureRoomRoutes), the seed's "lectureCategories", "lectureSeries",
 * "lectureGifts" and the lives of "lives" (liveId, convId, title, desc, poster, host userId, start,
 * status, statusDesc, address, hlsAddress, playbacks, roomToken, barrages, likeNum).
 * Barrages are the transient messages of a room's conversation: the IM stand-in's message hook
 * hands each one here and it is kept with its lecture or live; likes sent that way are counted.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.avos.avoscloud.im.v2.AVIMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.server.Api.BASE;
import static standin.server.LectureRoomRoutes.array;
import static standin.server.LectureRoomRoutes.contains;
import static standin.server.LectureRoomRoutes.lecture;
import static standin.server.LectureRoomRoutes.page;
import static standin.server.LectureRoomRoutes.summaryOf;
import static standin.server.LectureRoomRoutes.text;
import static standin.server.PostRoutes.find;

final class LectureRoutes {

    private LectureRoutes() {
    }

    static void register(StandInServer s, State st) {
        AVIMClient.setMessageHook((convId, from, msgId, ts, content, isTransient) -> {
            synchronized (st) {
                if (isTransient) {
                    barrage(st, convId, from, msgId, ts, content);
                }
                LectureRoomRoutes.callIn(st, convId, from, ts, content);
            }
        });
        // ---- browsing ----
        s.route("GET", BASE + "lecture/list/category", r -> {
            JsonObject o = new JsonObject();
            o.add("list", st.array("lectureCategories").deepCopy());
            return o;
        });
        // A category's lectures (全部: all), with the tag when one is given; those going on come
        // apart (goings) with the first page.
        s.route("GET", BASE + "lecture/list/more/split", r -> {
            String category = r.param("category");
            String tag = r.param("tag");
            JsonArray goings = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonElement e : st.array("lectureRooms")) {
                JsonObject lecture = e.getAsJsonObject();
                boolean inCategory = category == null || category.isEmpty() || "全部".equals(category)
                        || category.equals(text(lecture, "category"));
                boolean tagged = tag == null || tag.isEmpty() || contains(array(lecture, "tags"), tag);
                if (inCategory && tagged) {
                    ("Ongoing".equals(lecture.get("status").getAsString()) ? goings : others).add(listItem(st, lecture));
                }
            }
            int skip = r.intParam("skip", 0);
            JsonObject o = page(others, skip, Api.PAGE);
            o.add("goings", skip == 0 ? goings : new JsonArray());
            return o;
        });
        s.route("GET", BASE + "lecture/term/list", r -> {
            String term = r.param("term") == null ? "" : r.param("term").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : st.array("lectureRooms")) {
                JsonObject lecture = e.getAsJsonObject();
                if (lecture.get("name").getAsString().contains(term)) {
                    JsonObject item = new JsonObject();
                    JsonObject row = listItem(st, lecture);
                    for (String f : new String[]{"lectureId", "name", "time", "speaker", "actionUrl"}) {
                        item.add(f, row.get(f));
                    }
                    found.add(item);
                }
            }
            return page(found, r.intParam("skip", 0), r.intParam("count", Api.PAGE));
        });
        s.route("GET", BASE + "lecture/series/list", r -> {
            JsonObject o = page(st.array("lectureSeries").deepCopy(), r.intParam("skip", 0), Api.PAGE);
            o.addProperty("lastUpdateTime", System.currentTimeMillis());
            return o;
        });
        // The lectures the user was in, the last first, each opening the room or its replay.
        s.route("GET", BASE + "lecture/history/list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject lecture : LectureRoomRoutes.viewedBy(st, Api.me(st, r).get("userId").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("lectureId", lecture.get("lectureId"));
                o.add("name", lecture.get("name"));
                o.add("icon", lecture.get("poster"));
                o.add("speaker", speaker(st, lecture));
                o.addProperty("url", "End".equals(lecture.get("status").getAsString()) && lecture.get("style").getAsInt() == 2
                        ? "bookr://club.bookr/lecture_playback?lectureId=" + lecture.get("lectureId").getAsString() : roomUrl(lecture));
                rows.add(o);
            }
            return page(rows, r.intParam("skip", 0), r.intParam("pageCount", Api.PAGE));
        });
        // ---- the message room ----
        s.route("POST", BASE + "lecture/join", r -> {
            JsonObject lecture = lecture(st, r);
            String me = Api.me(st, r).get("userId").getAsString();
            LectureRoomRoutes.join(lecture, me);
            LectureRoomRoutes.view(lecture, me);
            JsonObject o = new JsonObject();
            JsonArray slides = new JsonArray();
            JsonArray urls = array(lecture, "slides");
            for (int i = 0; i < urls.size(); i++) {
                JsonObject slide = new JsonObject();
                slide.addProperty("materialId", lecture.get("lectureId").getAsString() + "-slide" + (i + 1));
                slide.add("lectureId", lecture.get("lectureId"));
                slide.add("url", urls.get(i));
                slide.addProperty("sort", i + 1);
                slides.add(slide);
            }
            o.add("materials", slides);
            o.add("detail", roomDetail(st, lecture, me));
            o.addProperty("isLandscape", true);
            o.add("voteId", lecture.get("voteId"));
            return o;
        });
        s.route("POST", BASE + "lecture/quit", r -> {
            lecture(st, r);
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/like", r -> {
            String me = Api.me(st, r).get("userId").getAsString();
            JsonObject liked = r.param("liveId") != null ? live(st, "liveId", r.param("liveId")) : lecture(st, r);
            liked.addProperty("likeNum", (liked.has("likeNum") ? liked.get("likeNum").getAsInt() : 0) + r.intParam("num", 1));
            if (!contains(array(liked, "likers"), me)) {
                array(liked, "likers").add(me);
            }
            return new JsonObject();
        });
        // The host's prepared materials of type t (0 slides, 1 texts, 2 votes); the first not yet
        // sent is the one picked.
        s.route("GET", BASE + "lecture/material", r -> {
            JsonObject lecture = LectureRoomRoutes.hostsOnly(st, r);
            JsonArray list = new JsonArray();
            int firstUnsent = -1;
            for (JsonElement e : array(lecture, "materials")) {
                JsonObject m = e.getAsJsonObject();
                if (r.param("t") == null || m.get("type").getAsString().equals(r.param("t"))) {
                    JsonObject item = new JsonObject();
                    for (String f : new String[]{"materialId", "type", "content", "isSent"}) {
                        item.add(f, m.get(f));
                    }
                    item.add("lectureId", lecture.get("lectureId"));
                    if (firstUnsent < 0 && !m.get("isSent").getAsBoolean()) {
                        firstUnsent = list.size();
                    }
                    list.add(item);
                }
            }
            JsonObject o = page(list, 0, list.size());
            o.addProperty("firstUnsentPos", Math.max(firstUnsent, 0));
            return o;
        });
        // A material was sent in the room; a vote sent becomes the room's current vote.
        s.route("POST", BASE + "lecture/material/mark", r -> {
            String me = Api.me(st, r).get("userId").getAsString();
            for (JsonElement e : st.array("lectureRooms")) {
                JsonObject lecture = e.getAsJsonObject();
                JsonObject m = find(array(lecture, "materials"), "materialId", r.param("materialId"));
                if (m != null && LectureRoomRoutes.hosts(lecture, me)) {
                    m.addProperty("isSent", true);
                    if (m.get("type").getAsInt() == 2) {
                        lecture.add("voteId", m.get("materialId"));
                    }
                    return new JsonObject();
                }
            }
            throw Api.error("素材不存在");
        });
        s.route("GET", BASE + "lecture/vote/detail", r -> vote(st, r.param("voteId"), Api.me(st, r).get("userId").getAsString()));
        s.route("POST", BASE + "lecture/vote", r -> {
            String me = Api.me(st, r).get("userId").getAsString();
            JsonObject form = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            String voteId = form.has("voteId") ? form.get("voteId").getAsString() : r.param("voteId");
            JsonObject vote = voteMaterial(st, voteId);
            JsonObject ballots = LectureRoomRoutes.object(vote, "ballots");
            if (ballots.has(me)) {
                throw Api.error("你已经投过票了");
            }
            JsonArray chosen = new JsonArray();
            if (form.has("options")) {
                for (JsonElement i : form.getAsJsonArray("options")) {
                    if (i.getAsInt() >= 0 && i.getAsInt() < array(vote, "options").size() && !chosen.contains(i)) {
                        chosen.add(i.getAsInt());
                    }
                }
            }
            if (chosen.size() == 0 || vote.has("isSingle") && vote.get("isSingle").getAsBoolean() && chosen.size() > 1) {
                throw Api.error("请选择投票选项");
            }
            ballots.add(me, chosen);
            return vote(st, voteId, me);
        });
        s.route("GET", BASE + "lecture/gift/detail", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            JsonArray lecturers = new JsonArray();
            List<JsonObject> people = new ArrayList<>();
            people.add(lecture.getAsJsonObject("host"));
            for (JsonElement sp : array(lecture, "speakers")) {
                people.add(sp.getAsJsonObject());
            }
            for (JsonObject p : people) {
                JsonObject who = summaryOf(st, p.get("userId").getAsString());
                JsonObject item = new JsonObject();
                item.add("userId", who.get("userId"));
                item.add("name", who.get("nickname"));
                item.add("avatar", who.get("avatar"));
                lecturers.add(item);
            }
            o.add("lecturers", lecturers);
            o.add("list", st.array("lectureGifts").deepCopy());
            o.addProperty("points", AuthRoutes.balance(st, Api.me(st, r)));
            o.addProperty("tips", "送出礼物将花费你的学分");
            return o;
        });
        // A gift costs the giver its price in points (学分); it is kept for the lecturer it went to.
        s.route("POST", BASE + "lecture/gift/buy", r -> {
            JsonObject user = Api.me(st, r);
            JsonObject gift = st.find("lectureGifts", "giftId", r.param("giftId"));
            if (gift == null) {
                throw Api.error("礼物不存在");
            }
            int left = AuthRoutes.balance(st, user) - gift.get("price").getAsInt();
            if (left < 0) {
                throw Api.error("学分不足");
            }
            AuthRoutes.spend(st, user, gift.get("price").getAsInt());
            JsonObject sent = new JsonObject();
            sent.add("giftId", gift.get("giftId"));
            sent.add("from", user.get("userId"));
            sent.addProperty("to", r.param("userId"));
            sent.addProperty("ts", System.currentTimeMillis());
            st.array("lectureGiftsSent").add(sent);
            JsonObject o = new JsonObject();
            o.addProperty("points", left);
            o.addProperty("tips", "送出了" + gift.get("name").getAsString());
            return o;
        });
        // ---- questions and answers ----
        s.route("GET", BASE + "lecture/qa/list", r -> {
            JsonObject lecture = lecture(st, r);
            String me = Api.me(st, r).get("userId").getAsString();
            JsonArray rows = new JsonArray();
            for (boolean top : new boolean[]{true, false}) {
                for (JsonElement q : array(lecture, "questions")) {
                    if (flag(q.getAsJsonObject(), "isTop") == top) {
                        rows.add(question(st, lecture, q.getAsJsonObject(), me));
                    }
                }
            }
            JsonObject o = page(rows, r.intParam("skip", 0), r.param("skip") == null ? rows.size() : Api.PAGE);
            o.addProperty("count", rows.size());
            o.add("speakerIds", speakerIds(lecture));
            o.addProperty("hostId", LectureRoomRoutes.hostId(lecture));
            return o;
        });
        s.route("POST", BASE + "lecture/qa/add", r -> {
            JsonObject form = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            String lectureId = form.has("lectureId") ? form.get("lectureId").getAsString() : r.param("lectureId");
            String content = form.has("content") ? form.get("content").getAsString() : r.param("content");
            JsonObject lecture = st.find("lectureRooms", "lectureId", lectureId);
            if (lecture == null) {
                throw Api.error("云课堂不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                throw Api.error("请输入问题");
            }
            JsonObject user = Api.me(st, r);
            JsonObject q = new JsonObject();
            q.addProperty("questionId", st.newId("q"));
            q.add("userId", user.get("userId"));
            q.addProperty("content", content.trim());
            q.addProperty("ts", System.currentTimeMillis());
            q.add("likes", new JsonArray());
            q.add("answers", new JsonArray());
            array(lecture, "questions").add(q);
            JsonObject o = new JsonObject();
            o.add("detail", question(st, lecture, q, user.get("userId").getAsString()));
            if (lecture.get("style").getAsInt() != 2) {
                // the video room shows it in its chat (the message room sends its own)
                JsonObject attrs = new JsonObject();
                attrs.addProperty("category", 4);
                attrs.addProperty("isTop", false);
                attrs.addProperty("isHighlight", false);
                attrs.add("lectureQuestion", o.get("detail"));
                LectureRoomRoutes.send(lecture, 100, attrs, false);
            }
            return o;
        });
        s.route("GET", BASE + "lecture/qa/detail", r -> {
            JsonObject[] found = lectureAndQuestion(st, r.param("questionId"));
            JsonObject detail = question(st, found[0], found[1], Api.me(st, r).get("userId").getAsString());
            detail.add("answers", answers(st, found[1]));
            JsonObject o = new JsonObject();
            o.add("detail", detail);
            return o;
        });
        s.route("POST", BASE + "lecture/qa/answer", r -> {
            JsonObject[] found = lectureAndQuestion(st, r.param("questionId"));
            JsonObject user = Api.me(st, r);
            if (!LectureRoomRoutes.hosts(found[0], user.get("userId").getAsString())) {
                throw Api.error("只有主持人和讲师可以回答");
            }
            if (r.param("content") == null || r.param("content").trim().isEmpty()) {
                throw Api.error("请输入回答");
            }
            JsonObject a = new JsonObject();
            a.addProperty("answerId", st.newId("a"));
            a.add("userId", user.get("userId"));
            a.addProperty("content", r.param("content").trim());
            a.addProperty("ts", System.currentTimeMillis());
            array(found[1], "answers").add(a);
            JsonObject o = new JsonObject();
            o.add("answer", answer(st, a));
            return o;
        });
        s.route("POST", BASE + "lecture/qa/answer/delete", r -> {
            JsonObject[] found = lectureAndQuestion(st, r.param("questionId"));
            String me = Api.me(st, r).get("userId").getAsString();
            LectureRoomRoutes.removeWhere(array(found[1], "answers"), a -> a.get("answerId").getAsString().equals(r.param("answerId"))
                    && (me.equals(a.get("userId").getAsString()) || LectureRoomRoutes.hosts(found[0], me)));
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/qa/like", r -> like(st, r, true));
        s.route("POST", BASE + "lecture/qa/unlike", r -> like(st, r, false));
        s.route("GET", BASE + "lecture/question/detail", r -> {
            JsonObject[] found = lectureAndQuestion(st, r.param("qaId"));
            String me = Api.me(st, r).get("userId").getAsString();
            JsonObject o = new JsonObject();
            o.add("qaDetail", question(st, found[0], found[1], me));
            o.add("detail", roomDetail(st, found[0], me));
            return o;
        });
        // ---- members ----
        s.route("GET", BASE + "lecture/enroll/list", r -> members(st, r, null, null));
        s.route("GET", BASE + "lecture/member/search", r -> members(st, r,
                r.param("term") == null ? "" : r.param("term").trim(), r.param("city")));
        s.route("POST", BASE + "lecture/enroll", r -> {
            JsonObject lecture = lecture(st, r);
            LectureRoomRoutes.join(lecture, Api.me(st, r).get("userId").getAsString());
            JsonObject detail = new JsonObject();
            detail.add("code", lecture.get("code"));
            detail.addProperty("enrollId", st.newId("enroll"));
            JsonObject o = new JsonObject();
            o.add("detail", detail);
            return o;
        });
        s.route("POST", BASE + "lecture/playback/enroll/free", r -> {
            LectureRoomRoutes.join(lecture(st, r), Api.me(st, r).get("userId").getAsString());
            return new JsonObject();
        });
        // ---- notes, slides and replay ----
        s.route("GET", BASE + "lecture/ppt", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            o.addProperty("email", text(LectureRoomRoutes.object(lecture, "pptRequests"), Api.me(st, r).get("userId").getAsString()));
            o.addProperty("cmd", text(lecture, "cmd"));
            o.add("list", array(lecture, "slides").deepCopy());
            return o;
        });
        // The slides asked for by email: kept as the user's address for this lecture.
        s.route("POST", BASE + "lecture/material/download", r -> {
            JsonObject lecture = lecture(st, r);
            if (r.param("email") == null || !r.param("email").contains("@")) {
                throw Api.error("请输入正确的邮箱");
            }
            LectureRoomRoutes.object(lecture, "pptRequests").addProperty(Api.me(st, r).get("userId").getAsString(), r.param("email"));
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/playback/detail", r -> {
            JsonObject lecture = lecture(st, r);
            String me = Api.me(st, r).get("userId").getAsString();
            LectureRoomRoutes.view(lecture, me);
            JsonObject detail = new JsonObject();
            detail.add("lectureId", lecture.get("lectureId"));
            detail.add("poster", file(1, lecture.get("poster")));
            detail.add("name", lecture.get("name"));
            detail.add("brief", lecture.get("brief"));
            JsonArray members = array(lecture, "members");
            detail.addProperty("memberNum", members.size());
            JsonArray avatars = new JsonArray();
            for (int i = 0; i < members.size() && i < 5; i++) {
                avatars.add(file(1, LectureRoomRoutes.simple(st, members.get(i).getAsString()).get("avatar")));
            }
            detail.add("memberAvatars", avatars);
            detail.addProperty("isFree", true);
            JsonArray qa = new JsonArray();
            for (JsonElement e : array(lecture, "questions")) {
                JsonObject q = new JsonObject();
                q.add("questionId", e.getAsJsonObject().get("questionId"));
                q.add("question", e.getAsJsonObject().get("content"));
                qa.add(q);
            }
            JsonObject qaList = new JsonObject();
            qaList.addProperty("questionNum", qa.size());
            qaList.add("qaList", qa);
            JsonArray votes = new JsonArray();
            for (JsonElement e : array(lecture, "materials")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("type").getAsInt() == 2 && m.get("isSent").getAsBoolean()) {
                    JsonObject v = vote(st, m.get("materialId").getAsString(), me);
                    JsonObject item = v.getAsJsonObject("detail");
                    item.add("voteId", m.get("materialId"));
                    item.add("title", v.get("title"));
                    votes.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.add("ad", JsonNull.INSTANCE);
            o.add("detail", detail);
            o.add("qaList", qaList);
            o.add("audios", audios(lecture));
            o.add("videos", videos(lecture));
            o.add("votes", votes);
            o.addProperty("isSub", contains(members, me));
            o.add("readings", new JsonArray());
            o.addProperty("couponCount", 0);
            o.add("rate", JsonNull.INSTANCE);
            return o;
        });
        s.route("GET", BASE + "lecture/audios", r -> {
            JsonObject o = new JsonObject();
            o.add("list2", audios(lecture(st, r)));
            o.add("ad", JsonNull.INSTANCE);
            return o;
        });
        s.route("GET", BASE + "lecture/audio", r -> {
            JsonObject lecture = lecture(st, r);
            JsonArray audios = array(lecture, "audios");
            JsonObject o = new JsonObject();
            o.add("audioDuration", audios.size() > 0 ? audios.get(0).getAsJsonObject().get("duration") : null);
            o.add("ppts", array(lecture, "slides").deepCopy());
            o.add("audioUrl", audios.size() > 0 ? audios.get(0).getAsJsonObject().get("url") : null);
            o.add("poster", lecture.get("poster"));
            return o;
        });
        // ---- barrages ----
        s.route("GET", BASE + "lecture/msg/list/transient", r -> barrages(st, r, lecture(st, r)));
        s.route("POST", BASE + "lecture/msg/transient/remove", r -> removeBarrage(st, r, st.array("lectureRooms")));
        s.route("GET", BASE + "live/msg/list/transient", r -> barrages(st, r, live(st, "convId", r.param("convId"))));
        s.route("POST", BASE + "live/msg/transient/remove", r -> removeBarrage(st, r, st.array("lives")));
        // ---- the live rooms ----
        s.route("GET", BASE + "live/detail", r -> {
            JsonObject live = live(st, "liveId", r.param("liveId"));
            JsonObject detail = new JsonObject();
            for (String f : new String[]{"liveId", "title", "desc", "poster"}) {
                detail.add(f, live.get(f));
            }
            detail.add("host", summaryOf(st, live.get("host").getAsString()));
            detail.addProperty("start", new SimpleDateFormat("M月d日 HH:mm").format(new Date(live.get("start").getAsLong())));
            detail.add("startTime", live.get("start"));
            for (String f : new String[]{"status", "statusDesc", "convId", "address", "hlsAddress"}) {
                detail.add(f, live.get(f));
            }
            detail.add("playbacks", array(live, "playbacks").deepCopy());
            detail.addProperty("isOnline", "Ongoing".equals(live.get("status").getAsString()));
            JsonObject o = new JsonObject();
            o.add("detail", detail);
            return o;
        });
        s.route("GET", BASE + "live/check/status", r -> {
            JsonObject live = live(st, "liveId", r.param("liveId"));
            JsonObject o = new JsonObject();
            o.addProperty("isOnline", "Ongoing".equals(live.get("status").getAsString()));
            o.add("address", live.get("address"));
            o.add("status", live.get("status"));
            o.add("statusDesc", live.get("statusDesc"));
            return o;
        });
        s.route("GET", BASE + "live/msg/list", r -> {
            JsonObject live = live(st, "convId", r.param("convId"));
            JsonObject o = new JsonObject();
            o.add("list", LectureRoomRoutes.history(st, live, Long.parseLong(r.param("ts") == null ? "0" : r.param("ts")), r.intParam("maxCount", 20)));
            o.addProperty("hasMore", false);
            return o;
        });
        s.route("GET", BASE + "live/rtc/detail", r -> {
            JsonObject live = live(st, "liveId", r.param("liveId"));
            JsonObject detail = new JsonObject();
            detail.add("liveId", live.get("liveId"));
            detail.add("name", live.get("title"));
            for (String f : new String[]{"poster", "start", "convId"}) {
                detail.add(f, live.get(f));
            }
            detail.add("speaker", summaryOf(st, live.get("host").getAsString()));
            detail.add("status", live.get("status"));
            detail.add("statusDesc", live.get("statusDesc"));
            JsonObject o = new JsonObject();
            o.add("detail", detail);
            o.add("address", live.get("hlsAddress"));
            return o;
        });
        s.route("GET", BASE + "live/rtc/token", r -> {
            JsonObject live = live(st, "liveId", r.param("liveId"));
            if (!"Ongoing".equals(live.get("status").getAsString())) {
                throw Api.error("直播未开始");
            }
            JsonObject o = new JsonObject();
            o.add("roomToken", live.get("roomToken"));
            return o;
        });
    }

    // ---- lectures as the lists show them ----

    /** LectureHomeView of a lecture. */
    private static JsonObject listItem(State st, JsonObject lecture) {
        JsonObject o = new JsonObject();
        o.add("lectureId", lecture.get("lectureId"));
        o.add("name", lecture.get("name"));
        o.add("poster", lecture.get("poster"));
        o.add("smallPoster", lecture.get("poster"));
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lecture.get("start").getAsLong())));
        o.add("speaker", speaker(st, lecture));
        o.add("lectureStatus", lecture.get("status"));
        o.addProperty("actionUrl", roomUrl(lecture));
        o.addProperty("freeType", lecture.has("password") ? 1 : 0);
        o.addProperty("onGoing", false);
        return o;
    }

    /** The link that opens the lecture's room: the message room, or the RTC room of styles 1 and 3. */
    static String roomUrl(JsonObject lecture) {
        String id = lecture.get("lectureId").getAsString();
        int style = lecture.get("style").getAsInt();
        return style == 2 ? "bookr://club.bookr/liveRoom?lectureId=" + id + "&conversationId=" + lecture.get("convId").getAsString()
                : "bookr://club.bookr/aliveRoom?lectureId=" + id + "&style=" + style + "&newCreated=false";
    }

    /** Who speaks: the first speaker, else the host (UserSummary, as the users stand now). */
    private static JsonObject speaker(State st, JsonObject lecture) {
        JsonArray speakers = array(lecture, "speakers");
        return summaryOf(st, speakers.size() > 0 ? speakers.get(0).getAsJsonObject().get("userId").getAsString()
                : LectureRoomRoutes.hostId(lecture));
    }

    private static JsonArray speakerIds(JsonObject lecture) {
        JsonArray ids = new JsonArray();
        for (JsonElement sp : array(lecture, "speakers")) {
            ids.add(sp.getAsJsonObject().get("userId"));
        }
        return ids;
    }

    /** LectureDetailView of the room for the user. */
    private static JsonObject roomDetail(State st, JsonObject lecture, String me) {
        JsonObject d = new JsonObject();
        d.add("lectureId", lecture.get("lectureId"));
        d.add("name", lecture.get("name"));
        d.add("convId", lecture.get("convId"));
        JsonObject poster = new JsonObject();
        poster.add("fileUrl", lecture.get("poster"));
        d.add("poster", poster);
        d.addProperty("period", new SimpleDateFormat("M月d日 HH:mm").format(new Date(lecture.get("start").getAsLong())) + " 开讲");
        JsonArray speakers = new JsonArray();
        for (JsonElement sp : speakerIds(lecture)) {
            speakers.add(summaryOf(st, sp.getAsString()));
        }
        d.add("speakers", speakers);
        d.add("host", summaryOf(st, LectureRoomRoutes.hostId(lecture)));
        d.add("lectureStatus", lecture.get("status"));
        d.addProperty("memberNum", array(lecture, "members").size());
        d.addProperty("likeNum", lecture.has("likeNum") ? lecture.get("likeNum").getAsInt() : 0);
        d.addProperty("questionNum", array(lecture, "questions").size());
        d.addProperty("isLike", contains(array(lecture, "likers"), me));
        d.add("voteId", lecture.get("voteId"));
        d.addProperty("showAudioIcon", array(lecture, "audios").size() > 0);
        d.addProperty("showMaterial", array(lecture, "slides").size() > 0);
        d.addProperty("cmd", text(lecture, "cmd"));
        d.addProperty("email", text(LectureRoomRoutes.object(lecture, "pptRequests"), me));
        d.add("readings", new JsonArray());
        d.addProperty("mode", "Normal");
        d.addProperty("isRate", false);
        return d;
    }

    /** The lecture as the album of its audios and videos. */
    private static JsonObject album(JsonObject lecture) {
        JsonObject album = new JsonObject();
        album.add("albumId", lecture.get("lectureId"));
        album.add("title", lecture.get("name"));
        album.add("brief", lecture.get("brief"));
        album.add("cover", file(1, lecture.get("poster")));
        return album;
    }

    /** The lecture's replay videos ({videoId, title, url, duration}) as VideoView. */
    private static JsonArray videos(JsonObject lecture) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(lecture, "videos")) {
            list.add(media(lecture, e.getAsJsonObject(), "videoId", "video"));
        }
        return list;
    }

    /** The lecture's audios as AudioView (lecture audios, type 3, the lecture as their album). */
    static JsonArray audios(JsonObject lecture) {
        JsonArray list = new JsonArray();
        JsonArray audios = array(lecture, "audios");
        for (int i = 0; i < audios.size(); i++) {
            JsonObject o = media(lecture, audios.get(i).getAsJsonObject(), "audioId", "audio");
            o.addProperty("sort", i + 1);
            o.addProperty("category", text(lecture, "category"));
            o.add("author", lecture.getAsJsonObject("host").get("nickname"));
            list.add(o);
        }
        return list;
    }

    /**
     * What a lecture's audio and video views share: the item's id and title, its file (url, with
     * its duration) under the given name, the lecture's poster, name, start and album, type 3.
     */
    private static JsonObject media(JsonObject lecture, JsonObject item, String id, String name) {
        JsonObject o = new JsonObject();
        o.add(id, item.get(id));
        o.add("title", item.get("title"));
        JsonObject file = file(2, item.get("url"));
        file.getAsJsonObject("meta").add("duration", item.get("duration"));
        o.add(name, file);
        o.add("cover", file(1, lecture.get("poster")));
        o.add("brief", lecture.get("name"));
        o.add("created", lecture.get("start"));
        o.add("album", album(lecture));
        o.addProperty("type", 3);
        return o;
    }

    /** YJFile: type (1 image, 2 audio or video), url, meta. */
    private static JsonObject file(int type, JsonElement url) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("url", url);
        o.add("meta", new JsonObject());
        return o;
    }

    // ---- votes ----

    private static JsonObject voteMaterial(State st, String voteId) {
        for (JsonElement e : st.array("lectureRooms")) {
            JsonObject m = find(array(e.getAsJsonObject(), "materials"), "materialId", voteId);
            if (m != null && m.get("type").getAsInt() == 2) {
                return m;
            }
        }
        throw Api.error("投票不存在");
    }

    /** VoteDetailResponse: the vote's title and options, counted from the ballots cast. */
    private static JsonObject vote(State st, String voteId, String me) {
        JsonObject vote = voteMaterial(st, voteId);
        JsonObject ballots = LectureRoomRoutes.object(vote, "ballots");
        JsonArray options = array(vote, "options");
        int[] counts = new int[options.size()];
        for (java.util.Map.Entry<String, JsonElement> b : ballots.entrySet()) {
            for (JsonElement i : b.getValue().getAsJsonArray()) {
                counts[i.getAsInt()]++;
            }
        }
        JsonArray mine = ballots.has(me) ? ballots.getAsJsonArray(me) : new JsonArray();
        JsonArray shown = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            JsonObject o = new JsonObject();
            o.add("option", options.get(i));
            o.addProperty("num", counts[i]);
            o.addProperty("rate", ballots.size() == 0 ? 0 : Math.round(100f * counts[i] / ballots.size()));
            o.addProperty("isVoted", mine.contains(new JsonPrimitive(i)));
            shown.add(o);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("postVoteId", voteId);
        detail.addProperty("isSingle", flag(vote, "isSingle"));
        detail.addProperty("isVote", ballots.has(me));
        detail.addProperty("voteNum", ballots.size());
        detail.add("options", shown);
        JsonObject o = new JsonObject();
        o.add("title", vote.get("content"));
        o.add("detail", detail);
        return o;
    }

    // ---- questions ----

    /** The lecture and the question of that id. */
    private static JsonObject[] lectureAndQuestion(State st, String questionId) {
        for (JsonElement e : st.array("lectureRooms")) {
            JsonObject q = find(array(e.getAsJsonObject(), "questions"), "questionId", questionId);
            if (q != null) {
                return new JsonObject[]{e.getAsJsonObject(), q};
            }
        }
        throw Api.error("问题不存在");
    }

    /**
     * A question for the user, as the message room reads it (LectureQAView: its answers as
     * messages, those kept here and those sent in the room's conversation in reply to it) and as
     * the video room's list reads it (LectureQAListView: isAnswer).
     */
    private static JsonObject question(State st, JsonObject lecture, JsonObject q, String me) {
        JsonObject o = new JsonObject();
        o.add("questionId", q.get("questionId"));
        o.add("lectureId", lecture.get("lectureId"));
        JsonArray all = array(lecture, "questions");
        int index = 1;
        while (index <= all.size() && all.get(index - 1).getAsJsonObject() != q) {
            index++;
        }
        o.addProperty("index", index);
        o.add("content", q.get("content"));
        o.add("ts", q.get("ts"));
        JsonArray likes = array(q, "likes");
        o.addProperty("likeNum", likes.size());
        o.addProperty("isLike", contains(likes, me));
        o.addProperty("isTop", flag(q, "isTop"));
        o.addProperty("isHighlight", flag(q, "isHighlight"));
        JsonArray answers = new JsonArray();
        String convId = lecture.get("convId").getAsString();
        String questionId = q.get("questionId").getAsString();
        for (JsonElement e : array(q, "answers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject content = new JsonObject();
            content.addProperty("_lctype", -1);
            content.add("_lctext", a.get("content"));
            JsonObject attrs = new JsonObject();
            attrs.addProperty("questionId", questionId);
            attrs.add("lectureId", lecture.get("lectureId"));
            content.add("_lcattrs", attrs);
            answers.add(LectureRoomRoutes.message(st, a.get("answerId").getAsString(), convId, a.get("ts").getAsLong(),
                    a.get("userId").getAsString(), content, me.equals(a.get("userId").getAsString())));
        }
        JsonArray sent = LectureRoomRoutes.history(st, lecture, 0, 1000);
        for (int i = sent.size() - 1; i >= 0; i--) {
            JsonObject m = sent.get(i).getAsJsonObject();
            JsonElement content = m.get("content");
            JsonObject attrs = content.isJsonObject() && content.getAsJsonObject().has("_lcattrs")
                    ? content.getAsJsonObject().getAsJsonObject("_lcattrs") : null;
            if (attrs != null && attrs.has("questionId") && questionId.equals(attrs.get("questionId").getAsString())) {
                answers.add(m);
            }
        }
        o.addProperty("isAnswer", answers.size() > 0);
        o.add("answers", answers);
        return o;
    }

    /** A kept answer as the video room reads it (LectureAnswerView). */
    private static JsonObject answer(State st, JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("answerId", a.get("answerId"));
        o.add("author", LectureRoomRoutes.simple(st, a.get("userId").getAsString()));
        o.add("content", a.get("content"));
        o.add("ts", a.get("ts"));
        return o;
    }

    private static JsonArray answers(State st, JsonObject q) {
        JsonArray list = new JsonArray();
        for (JsonElement a : array(q, "answers")) {
            list.add(answer(st, a.getAsJsonObject()));
        }
        return list;
    }

    private static JsonObject like(State st, StandInServer.Request r, boolean like) {
        JsonObject q = lectureAndQuestion(st, r.param("questionId"))[1];
        String me = Api.me(st, r).get("userId").getAsString();
        JsonArray likes = array(q, "likes");
        if (like && !contains(likes, me)) {
            likes.add(me);
        } else if (!like) {
            likes.remove(new JsonPrimitive(me));
        }
        return new JsonObject();
    }

    // ---- members ----

    /** The lecture's members (UserSummary), those whose nickname or name holds the term and who live in the city when given. */
    private static JsonObject members(State st, StandInServer.Request r, String term, String city) {
        JsonObject lecture = lecture(st, r);
        JsonArray rows = new JsonArray();
        for (JsonElement id : array(lecture, "members")) {
            JsonObject user = st.find("users", "userId", id.getAsString());
            if (user == null) {
                continue;
            }
            JsonObject profile = user.getAsJsonObject("profile");
            boolean named = term == null || text(profile, "nickname").contains(term) || text(profile, "name").contains(term);
            boolean local = city == null || city.isEmpty() || profile.has("location") && profile.get("location").isJsonObject()
                    && city.equals(text(profile.getAsJsonObject("location"), "city"));
            if (named && local) {
                rows.add(Api.summary(user));
            }
        }
        JsonObject o = page(rows, r.intParam("skip", 0), Api.PAGE);
        o.add("speakerIds", speakerIds(lecture));
        o.addProperty("hostId", LectureRoomRoutes.hostId(lecture));
        o.addProperty("count", rows.size());
        o.addProperty("mode", "Normal");
        return o;
    }

    // ---- barrages ----

    private static JsonObject live(State st, String field, String value) {
        JsonObject live = value == null ? null : st.find("lives", field, value);
        if (live == null) {
            throw Api.error("直播不存在");
        }
        return live;
    }

    /** Keeps a transient message of a room's conversation: comments, questions and votes of a lecture, comments and questions of a live. */
    private static void barrage(State st, String convId, String from, String msgId, long ts, String content) {
        JsonObject message;
        try {
            message = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = message.has("_lctype") ? message.get("_lctype").getAsInt() : 0;
        JsonObject attrs = message.has("_lcattrs") && message.get("_lcattrs").isJsonObject() ? message.getAsJsonObject("_lcattrs") : new JsonObject();
        int category = attrs.has("category") ? attrs.get("category").getAsInt() : 0;
        JsonObject liked = category != 3 ? null : type == 100 ? st.find("lectureRooms", "convId", convId)
                : type == 102 ? st.find("lives", "convId", convId) : null;
        if (liked != null && attrs.has("increaseLikeNum")) {
            // likes go as transient messages too: the room counts them
            liked.addProperty("likeNum", (liked.has("likeNum") ? liked.get("likeNum").getAsInt() : 0) + attrs.get("increaseLikeNum").getAsInt());
            if (!contains(array(liked, "likers"), from)) {
                array(liked, "likers").add(from);
            }
        }
        JsonObject room = type == 100 && category >= 4 && category <= 7 ? st.find("lectureRooms", "convId", convId)
                : type == 102 && (category == 4 || category == 5) ? st.find("lives", "convId", convId) : null;
        if (room != null) {
            JsonObject b = new JsonObject();
            b.addProperty("msgId", msgId);
            b.addProperty("userId", from);
            b.addProperty("timestamp", ts);
            b.add("content", message);
            array(room, "barrages").add(b);
        }
    }

    /** The room's barrages, newest first, older than ts when given. */
    private static JsonObject barrages(State st, StandInServer.Request r, JsonObject room) {
        String me = Api.me(st, r).get("userId").getAsString();
        long ts = Long.parseLong(r.param("ts") == null ? "0" : r.param("ts"));
        boolean host = room.has("lectureId") ? LectureRoomRoutes.hosts(room, me) : me.equals(text(room, "host"));
        JsonArray rows = new JsonArray();
        JsonArray all = array(room, "barrages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i).getAsJsonObject();
            if (ts <= 0 || b.get("timestamp").getAsLong() < ts) {
                rows.add(LectureRoomRoutes.message(st, b.get("msgId").getAsString(), room.get("convId").getAsString(),
                        b.get("timestamp").getAsLong(), b.get("userId").getAsString(), b.get("content").deepCopy(),
                        host || me.equals(b.get("userId").getAsString())));
            }
        }
        return page(rows, 0, r.intParam("maxCount", 20));
    }

    private static JsonObject removeBarrage(State st, StandInServer.Request r, JsonArray rooms) {
        String me = Api.me(st, r).get("userId").getAsString();
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject();
            JsonObject b = find(array(room, "barrages"), "msgId", r.param("msgId"));
            if (b != null) {
                boolean host = room.has("lectureId") ? LectureRoomRoutes.hosts(room, me) : me.equals(text(room, "host"));
                if (!host && !me.equals(b.get("userId").getAsString())) {
                    throw Api.error("只能删除自己的弹幕");
                }
                LectureRoomRoutes.removeWhere(array(room, "barrages"), x -> x == b);
                return new JsonObject();
            }
        }
        throw Api.error("弹幕不存在");
    }

    // ---- small helpers ----

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }
}
