// Part of the back-end stand-in (see BackendServer).
package backend;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(BackendServer server) {
    }
}
