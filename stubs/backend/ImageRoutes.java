// Part of the back-end stand-in (see BackendServer).
package backend;

final class ImageRoutes {
    private ImageRoutes() {
    }

    static void register(BackendServer server) {
    }
}
