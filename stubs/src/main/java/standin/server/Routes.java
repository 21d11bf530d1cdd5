/*
 * Part of the stand-in server (see StandInServer): the endpoints it answers, one handler each,
 * grouped by the app's services (AuthRoutes, HomeRoutes, LectureRoutes, CommunityRoutes,
 * MessageRoutes) and LeanCloud's file upload. Also puts the seeded images (files/sample-N.png) and the
 * seed's "files" into the state.
 */
package standin.server;

final class Routes {

    private Routes() {
    }

    static void register(StandInServer server, State state) {
        for (int i = 1; i <= 3; i++) {
            state.putFileAt("sample-" + i + ".png", Api.PNG);
        }
        // The seed's "files": name -> text content, served under /files/name (videos, audios to download).
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> file : state.object("files").entrySet()) {
            state.putFileAt(file.getKey(), file.getValue().getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // LeanCloud's file upload (the AVFile stand-in saves there): keeps the file, answers its id and served url.
        server.route("POST", "/1.1/files", r -> {
            String url = Api.keepFiles(state, r);
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("objectId", url.substring(url.lastIndexOf('/') + 1));
            o.addProperty("url", url);
            return o;
        });
        AuthRoutes.register(server, state);
        HomeRoutes.register(server, state);
        LectureRoutes.register(server, state);
        BookrRoutes.register(server, state);
        LectureRoomRoutes.register(server, state);
        CommunityRoutes.register(server, state);
        MessageRoutes.register(server, state);
        ContactRoutes.register(server, state);
    }
}
