/*
 * Part of the stand-in server (see StandInServer): the endpoints it answers, one handler each,
 * grouped by the app's services (AuthRoutes, HomeRoutes, LectureRoutes, CommunityRoutes,
 * MessageRoutes). Also puts the seeded images (files/sample-N.png) into the state.
 */
package standin.server;

final class Routes {

    private Routes() {
    }

    static void register(StandInServer server, State state) {
        for (int i = 1; i <= 3; i++) {
            state.putFileAt("sample-" + i + ".png", Api.PNG);
        }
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
