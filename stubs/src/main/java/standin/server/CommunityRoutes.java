/*
 * Part of the stand-in server (see StandInServer): circles, college, posts, topics, contacts and messages (CircleService, CollegeService, PostService, TopicService, ContactService, MessageService). Answers come from the seed's
 * "responses" (see Api): lists are paged by skip, details carry the requested ids, adds and edits
 * change the seeded answers so later reads show them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.Api.BASE;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    /**
     * A new post joins its topic's list; a class board message (type College) joins its board's
     * list instead and is answered as listed there, with the posted link.
     */
    static JsonObject addPost(State st, StandInServer.Request r) {
        boolean board = "College".equals(r.param("type"));
        String listKey = "GET " + BASE + (board ? "college/msg/board/list" : "topic/new/posts");
        JsonObject o = Api.add(st, r, "POST " + BASE + "post/add", "detail", listKey, "postId");
        if (board) {
            JsonObject item = st.object("responses").getAsJsonObject(listKey).getAsJsonArray("list").get(0).getAsJsonObject();
            if (r.param("link") != null) {
                JsonObject link = new JsonObject();
                link.addProperty("title", r.param("linkTitle"));
                link.addProperty("url", r.param("link"));
                item.getAsJsonObject("content").add("link", link);
            }
            o.add("detail", item.deepCopy());
        }
        return o;
    }

    /**
     * A circle's questions: reply=true lists those answered (marked "answered" by circle/answer/add
     * or the seed), reply=false the others; paged by skip like Api.page.
     */
    static JsonObject questions(State st, StandInServer.Request r) {
        JsonObject o = Api.echo(st, r, "GET " + BASE + "circle/questions");
        boolean reply = Boolean.parseBoolean(r.param("reply"));
        JsonArray all = new JsonArray();
        for (JsonElement q : o.getAsJsonArray("list")) {
            JsonObject item = q.getAsJsonObject();
            boolean answered = item.has("answered") && item.get("answered").getAsBoolean();
            if (answered == reply) {
                all.add(item);
            }
        }
        int skip = r.intParam("skip", 0);
        JsonArray page = new JsonArray();
        for (int i = skip; i < all.size() && i < skip + Api.PAGE; i++) {
            page.add(all.get(i));
        }
        o.add("list", page);
        o.addProperty("skip", skip + page.size());
        o.addProperty("hasMore", skip + page.size() < all.size());
        return o;
    }

    /** Searching a circle: the seeded results whose question or content holds the term. */
    static JsonObject search(State st, StandInServer.Request r) {
        JsonObject o = Api.page(st, r, "GET " + BASE + "circle/search");
        String term = r.param("term") == null ? "" : r.param("term").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            for (String field : new String[]{"question", "content"}) {
                if (item.has(field) && item.get(field).isJsonPrimitive() && item.get(field).getAsString().contains(term)) {
                    found.add(item);
                    break;
                }
            }
        }
        o.add("list", found);
        return o;
    }

    static void register(StandInServer s, State st) {
        // ---- CircleService ----
        s.route("GET", BASE + "circle/detail", r -> Api.echo(st, r, "GET " + BASE + "circle/detail"));
        s.route("GET", BASE + "circle/post/more", r -> Api.page(st, r, "GET " + BASE + "circle/post/more"));
        s.route("GET", BASE + "circle/members", r -> Api.page(st, r, "GET " + BASE + "circle/members"));
        s.route("GET", BASE + "circle/questions", r -> questions(st, r));
        s.route("GET", BASE + "circle/answer/list", r -> Api.page(st, r, "GET " + BASE + "circle/answer/list"));
        s.route("GET", BASE + "circle/post/detail", r -> Api.echo(st, r, "GET " + BASE + "circle/post/detail"));
        s.route("POST", BASE + "circle/post/delete", r -> Api.remove(st, r, "postId"));
        s.route("POST", BASE + "circle/reply/delete", r -> Api.remove(st, r, "commentId"));
        s.route("GET", BASE + "circle/comment/more", r -> Api.page(st, r, "GET " + BASE + "circle/comment/more"));
        s.route("POST", BASE + "circle/question/add", r -> Api.add(st, r, "POST " + BASE + "circle/question/add", "detail", "GET " + BASE + "circle/questions", "postId"));
        s.route("POST", BASE + "circle/question/delete", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "circle/question/delete");
        });
        s.route("POST", BASE + "circle/reply/add", r -> Api.add(st, r, "POST " + BASE + "circle/reply/add", "detail", "GET " + BASE + "circle/comment/more", "commentId"));
        s.route("POST", BASE + "circle/post/like", r -> Api.toggle(st, r, "postId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("POST", BASE + "circle/answer/add", r -> {
            // the question goes from the unreplied list to the replied one
            JsonElement list = st.object("responses").getAsJsonObject("GET " + BASE + "circle/questions").get("list");
            for (JsonElement q : list.getAsJsonArray()) {
                if (q.getAsJsonObject().has("postId") && q.getAsJsonObject().get("postId").getAsString().equals(r.param("postId"))) {
                    q.getAsJsonObject().addProperty("answered", true);
                }
            }
            return Api.add(st, r, "POST " + BASE + "circle/answer/add", "detail", "GET " + BASE + "circle/answer/list", "postId");
        });
        s.route("POST", BASE + "circle/settings/notice", r -> Api.edit(st, r, "POST " + BASE + "circle/settings/notice"));
        s.route("POST", BASE + "circle/answer/delete", r -> Api.ok(st, r));
        s.route("POST", BASE + "circle/post/add", r -> Api.add(st, r, "POST " + BASE + "circle/post/add", "detail", "GET " + BASE + "circle/post/more", "postId"));
        s.route("POST", BASE + "circle/answer/edit", r -> Api.edit(st, r, "POST " + BASE + "circle/answer/edit"));
        s.route("POST", BASE + "circle/post/edit", r -> Api.edit(st, r, "POST " + BASE + "circle/post/edit"));
        s.route("GET", BASE + "circle/search", r -> search(st, r));
        // ---- CollegeService ----
        s.route("GET", BASE + "college/detail", r -> Api.echo(st, r, "GET " + BASE + "college/detail"));
        s.route("GET", BASE + "college/study/plan/detail", r -> Api.echo(st, r, "GET " + BASE + "college/study/plan/detail"));
        s.route("GET", BASE + "college/course/detail", r -> Api.echo(st, r, "GET " + BASE + "college/course/detail"));
        s.route("GET", BASE + "college/chapter/detail", r -> Api.echo(st, r, "GET " + BASE + "college/chapter/detail"));
        s.route("GET", BASE + "college/exam/detail", r -> Api.echo(st, r, "GET " + BASE + "college/exam/detail"));
        s.route("GET", BASE + "college/event/check/in/detail", r -> Api.echo(st, r, "GET " + BASE + "college/event/check/in/detail"));
        s.route("POST", BASE + "college/event/check/in", r -> {
            // Checked in today: the check-in card and the class page show it from now on.
            for (String key : new String[]{"GET " + BASE + "college/event/check/in/detail", "GET " + BASE + "college/detail"}) {
                JsonObject answer = st.object("responses").getAsJsonObject(key);
                if (answer != null) {
                    (answer.has("detail") ? answer.getAsJsonObject("detail") : answer).addProperty("isCheckIn", true);
                }
            }
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "college/study/plan/save", r -> {
            Api.edit(st, r, "GET " + BASE + "college/study/plan/detail");
            return new JsonObject();
        });
        s.route("POST", BASE + "college/exam/answer", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "college/exam/answer");
        });
        s.route("GET", BASE + "college/msg/board/list", r -> Api.page(st, r, "GET " + BASE + "college/msg/board/list"));
        s.route("POST", BASE + "college/msg/board/post", r -> Api.add(st, r, "POST " + BASE + "college/msg/board/post", "detail", "GET " + BASE + "college/msg/board/list", "msgId"));
        s.route("GET", BASE + "college/msg/board/detail", r -> Api.echo(st, r, "GET " + BASE + "college/msg/board/detail"));
        s.route("POST", BASE + "college/msg/board/reply", r -> Api.add(st, r, "POST " + BASE + "college/msg/board/reply", "detail", null, "replyId"));
        // ---- PostService ----
        s.route("POST", BASE + "post/add", r -> addPost(st, r));
        s.route("GET", BASE + "topic/new/detail", r -> Api.echo(st, r, "GET " + BASE + "topic/new/detail"));
        s.route("GET", BASE + "topic/new/posts", r -> Api.page(st, r, "GET " + BASE + "topic/new/posts"));
        s.route("GET", BASE + "post/detail", r -> Api.echo(st, r, "GET " + BASE + "post/detail"));
        s.route("POST", BASE + "post/remove", r -> Api.remove(st, r, "postId"));
        s.route("POST", BASE + "post/like", r -> Api.toggle(st, r, "postId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("POST", BASE + "post/comment/like", r -> Api.toggle(st, r, "commentId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("POST", BASE + "post/comment/remove", r -> Api.remove(st, r, "commentId"));
        s.route("POST", BASE + "post/reply/like", r -> Api.toggle(st, r, "replyId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("POST", BASE + "post/reply/add", r -> Api.add(st, r, "POST " + BASE + "post/reply/add", "detail", null, "replyId"));
        s.route("POST", BASE + "post/reply/remove", r -> Api.remove(st, r, "replyId"));
        s.route("GET", BASE + "post/comment/more", r -> Api.page(st, r, "GET " + BASE + "post/comment/more"));
        s.route("GET", BASE + "post/at/members", r -> Api.page(st, r, "GET " + BASE + "post/at/members"));
        s.route("POST", BASE + "post/comment/add", r -> Api.add(st, r, "POST " + BASE + "post/comment/add", "detail", "GET " + BASE + "post/comment/more", "commentId"));
        s.route("POST", BASE + "post/vote", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "post/vote");
        });
        // ---- TopicService ----
        s.route("GET", BASE + "topic/detail", r -> Api.echo(st, r, "GET " + BASE + "topic/detail"));
        s.route("GET", BASE + "topic/aggregate/detail", r -> Api.echo(st, r, "GET " + BASE + "topic/aggregate/detail"));
        s.route("POST", BASE + "topic/vote", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "topic/vote");
        });
        s.route("GET", BASE + "topic/post/detail", r -> Api.echo(st, r, "GET " + BASE + "topic/post/detail"));
        s.route("GET", BASE + "topic/post/more", r -> Api.page(st, r, "GET " + BASE + "topic/post/more"));
        s.route("GET", BASE + "topic/aggregate/more", r -> Api.page(st, r, "GET " + BASE + "topic/aggregate/more"));
        s.route("POST", BASE + "topic/post", r -> Api.add(st, r, "POST " + BASE + "topic/post", "detail", "GET " + BASE + "topic/post/more", "postId"));
        s.route("POST", BASE + "topic/post/like", r -> Api.toggle(st, r, "postId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("POST", BASE + "topic/post/comment", r -> Api.add(st, r, "POST " + BASE + "topic/post/comment", "comment", "GET " + BASE + "topic/post/comment/more", "commentId"));
        s.route("GET", BASE + "topic/post/comment/more", r -> Api.page(st, r, "GET " + BASE + "topic/post/comment/more"));
        s.route("POST", BASE + "topic/fav", r -> Api.ok(st, r));
        s.route("POST", BASE + "topic/post/comment/delete", r -> Api.remove(st, r, "commentId"));
        s.route("POST", BASE + "topic/post/delete", r -> Api.remove(st, r, "postId"));
        // ---- ContactService ----
        s.route("GET", BASE + "friends/my", r -> Api.echo(st, r, "GET " + BASE + "friends/my"));
        s.route("POST", BASE + "contact/invite", r -> Api.ok(st, r));
        s.route("GET", BASE + "friend/tags/hot", r -> Api.echo(st, r, "GET " + BASE + "friend/tags/hot"));
        s.route("GET", BASE + "recommendation/summary", r -> Api.echo(st, r, "GET " + BASE + "recommendation/summary"));
        s.route("GET", BASE + "recommendation/list", r -> Api.page(st, r, "GET " + BASE + "recommendation/list"));
        s.route("GET", BASE + "recommendation/new", r -> Api.page(st, r, "GET " + BASE + "recommendation/new"));
        s.route("GET", BASE + "friends/common", r -> Api.echo(st, r, "GET " + BASE + "friends/common"));
        s.route("POST", BASE + "friends/approve", r -> {
            JsonObject user = st.find("users", "userId", r.param("userId"));
            if (user != null) {
                Api.addUser(st, "GET " + BASE + "friends/my", user);
                Api.addUser(st, "GET " + BASE + "friends/list", user);
            }
            return Api.remove(st, r, "userId", "GET " + BASE + "recommendation/list", "GET " + BASE + "recommendation/new", "GET " + BASE + "recommendation/summary");
        });
        s.route("POST", BASE + "friends/request", r -> Api.ok(st, r));
        s.route("POST", BASE + "friends/ignore", r -> Api.remove(st, r, "userId", "GET " + BASE + "recommendation/list", "GET " + BASE + "recommendation/new", "GET " + BASE + "recommendation/summary"));
        s.route("POST", BASE + "recommendation/delete", r -> Api.remove(st, r, "userId", "GET " + BASE + "recommendation/list", "GET " + BASE + "recommendation/new", "GET " + BASE + "recommendation/summary"));
        s.route("POST", BASE + "friends/breakOff", r -> Api.remove(st, r, "userId", "GET " + BASE + "friends/my", "GET " + BASE + "friends/list", "GET " + BASE + "friends/common"));
        s.route("GET", BASE + "friends/list", r -> Api.page(st, r, "GET " + BASE + "friends/list"));
        s.route("GET", BASE + "contact/mobile", r -> Api.page(st, r, "GET " + BASE + "contact/mobile"));
        s.route("POST", BASE + "contacts/sync", r -> Api.ok(st, r));
        // ---- MessageService ----
        s.route("GET", BASE + "common/contact/helper", r -> Api.echo(st, r, "GET " + BASE + "common/contact/helper"));
        s.route("GET", "/chat/chat/status", r -> Api.echo(st, r, "GET /chat/chat/status"));
        s.route("GET", BASE + "conversation/id", r -> Api.echo(st, r, "GET " + BASE + "conversation/id"));
        // ---- MessageService (Call endpoints) ----
        s.route("POST", "/chat/chat/pub", r -> MessageRoutes.publish(st, r));
        s.route("POST", "/chat/common/file/token", r -> Api.echo(st, r, "POST /chat/common/file/token"));
    }
}
