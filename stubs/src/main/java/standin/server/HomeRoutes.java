/*
 * Part of the stand-in server (see StandInServer): home, discovery, search, orgs, study, stats, common and pay (HomeService, DiscoveryService, OrgService, StudyService, StatsService, CommonApiService, PayService). Answers come from the seed's
 * "responses" (see Api): lists are paged by skip, details carry the requested ids, adds and edits
 * change the seeded answers so later reads show them.
 */
package standin.server;

import com.google.gson.JsonObject;

import static standin.server.Api.BASE;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInServer s, State st) {
        // ---- HomeService ----
        s.route("GET", BASE + "article/list", r -> Api.page(st, r, "GET " + BASE + "article/list"));
        s.route("GET", BASE + "audio/daily/list", r -> Api.page(st, r, "GET " + BASE + "audio/daily/list"));
        s.route("GET", BASE + "audio/daily/recommend/list", r -> Api.page(st, r, "GET " + BASE + "audio/daily/recommend/list"));
        s.route("GET", BASE + "audio/player/view", r -> Api.echo(st, r, "GET " + BASE + "audio/player/view"));
        s.route("POST", BASE + "audio/player/like", r -> Api.toggle(st, r, "audioId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("GET", BASE + "home/lecture/change", r -> Api.echo(st, r, "GET " + BASE + "home/lecture/change"));
        s.route("GET", BASE + "home/album/change", r -> Api.echo(st, r, "GET " + BASE + "home/album/change"));
        s.route("GET", BASE + "search", r -> search(st, r));
        s.route("GET", BASE + "search/hot", r -> Api.raw(st, "GET " + BASE + "search/hot"));
        // The seeded release when it is newer than the client's version; else the client is up to date.
        s.route("GET", BASE + "system/version/check", r -> {
            JsonObject o = Api.echo(st, r, "GET " + BASE + "system/version/check");
            int client = r.intParam("version", 0);
            if (!o.has("version") || o.get("version").getAsInt() <= client) {
                o.addProperty("version", client);
            }
            return o;
        });
        s.route("GET", BASE + "lecturer/home", r -> Api.echo(st, r, "GET " + BASE + "lecturer/home"));
        s.route("GET", BASE + "lecturer/list", r -> Api.echo(st, r, "GET " + BASE + "lecturer/list"));
        // ---- DiscoveryService ----
        s.route("GET", BASE + "timeline", r -> Api.echo(st, r, "GET " + BASE + "timeline"));
        s.route("GET", BASE + "activity/list", r -> Api.page(st, r, "GET " + BASE + "activity/list"));
        s.route("GET", BASE + "discovery/tab/1", r -> Api.raw(st, "GET " + BASE + "discovery/tab/1"));
        s.route("GET", BASE + "discovery/tab/2", r -> Api.echo(st, r, "GET " + BASE + "discovery/tab/2"));
        // ---- OrgService ----
        s.route("GET", BASE + "orgs/detail", r -> orgDetail(st, r));
        // ---- StudyService ----
        s.route("GET", BASE + "mine/study/home", r -> Api.echo(st, r, "GET " + BASE + "mine/study/home"));
        s.route("GET", BASE + "study/mine/lecture/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/lecture/list"));
        s.route("GET", BASE + "study/mine/lecture/third/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/lecture/third/list"));
        s.route("GET", BASE + "study/mine/album/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/album/list"));
        s.route("GET", BASE + "study/mine/topic/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/topic/list"));
        s.route("GET", BASE + "subscribe/circle/list", r -> Api.page(st, r, "GET " + BASE + "subscribe/circle/list"));
        s.route("GET", BASE + "user/view/list", r -> Api.page(st, r, "GET " + BASE + "user/view/list"));
        s.route("GET", BASE + "user/fav/list", r -> Api.page(st, r, "GET " + BASE + "user/fav/list"));
        s.route("POST", BASE + "user/view/remove", r -> Api.remove(st, r, "id"));
        s.route("POST", BASE + "user/fav/cancel", r -> Api.remove(st, r, "id"));
        s.route("GET", BASE + "mine/study/records/search", r -> Api.page(st, r, "GET " + BASE + "mine/study/records/search"));
        s.route("GET", BASE + "mine/study/records/more", r -> Api.page(st, r, "GET " + BASE + "mine/study/records/more"));
        s.route("POST", BASE + "user/view/clear", r -> Api.ok(st, r));
        // ---- StatsService ----
        s.route("POST", BASE + "stats/collect", r -> Api.ok(st, r));
        s.route("POST", BASE + "stats/collect/batch", r -> Api.ok(st, r));
        s.route("GET", BASE + "settings/sys", r -> Api.echo(st, r, "GET " + BASE + "settings/sys"));
        // ---- CommonApiService ----
        s.route("GET", BASE + "time/sync", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("ts", System.currentTimeMillis());
            return o;
        });
        // ---- PayService ----
        s.route("POST", BASE + "pay/order/gen", r -> {
            Api.ok(st, r);
            JsonObject o = Api.echo(st, r, "POST " + BASE + "pay/order/gen");
            o.addProperty("orderId", st.newId("order"));
            return o;
        });
        s.route("GET", BASE + "pay/order/status/check", r -> {
            JsonObject o = Api.echo(st, r, "GET " + BASE + "pay/order/status/check");
            o.addProperty("success", false);
            return o;
        });
    }

    /**
     * The seeded answer for orgs/detail with the org of the seed's "orgs" list whose orgId is asked
     * for as its detail (name, summary, logo...); an id the list lacks answers "机构不存在". With no
     * "orgs" list, the seeded answer as it is.
     */
    private static JsonObject orgDetail(State st, StandInServer.Request r) {
        JsonObject answer = Api.echo(st, r, "GET " + BASE + "orgs/detail");
        if (st.array("orgs").size() == 0) {
            return answer;
        }
        JsonObject org = st.find("orgs", "orgId", r.param("orgId"));
        if (org == null) {
            throw Api.error("机构不存在");
        }
        JsonObject detail = answer.has("detail") ? answer.getAsJsonObject("detail") : new JsonObject();
        org.entrySet().forEach(e -> detail.add(e.getKey(), e.getValue().deepCopy()));
        answer.add("detail", detail);
        return answer;
    }

    /**
     * The seeded search answer cut to the request: blocks of the asked category only (all for an
     * empty one), items whose title or desc holds the term, a category's items from "skip"; each
     * block's total and the overall total count what matched.
     */
    private static JsonObject search(State st, StandInServer.Request r) {
        JsonObject answer = Api.tpl(st, "GET " + BASE + "search");
        String term = r.param("term") == null ? "" : r.param("term").trim();
        String category = r.param("category") == null ? "" : r.param("category");
        int skip = category.isEmpty() ? 0 : r.intParam("skip", 0);
        com.google.gson.JsonArray blocks = new com.google.gson.JsonArray();
        int total = 0;
        if (answer.has("list")) {
            for (com.google.gson.JsonElement e : answer.getAsJsonArray("list")) {
                JsonObject block = e.getAsJsonObject();
                if (!category.isEmpty() && !category.equals(block.get("category").getAsString())) {
                    continue;
                }
                com.google.gson.JsonArray matched = new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement item : block.getAsJsonArray("list")) {
                    String text = textOf(item.getAsJsonObject(), "title") + " " + textOf(item.getAsJsonObject(), "desc");
                    if (term.isEmpty() || text.contains(term)) {
                        matched.add(item);
                    }
                }
                if (matched.size() == 0) {
                    continue;
                }
                com.google.gson.JsonArray page = new com.google.gson.JsonArray();
                for (int i = skip; i < matched.size() && i < skip + Api.PAGE; i++) {
                    page.add(matched.get(i));
                }
                block.add("list", page);
                block.addProperty("total", matched.size());
                block.addProperty("skip", skip + page.size());
                block.addProperty("hasMore", skip + page.size() < matched.size());
                blocks.add(block);
                total += matched.size();
            }
        }
        answer.add("list", blocks);
        answer.addProperty("total", total);
        return answer;
    }

    private static String textOf(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : "";
    }
}
