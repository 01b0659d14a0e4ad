// Part of the back-end stand-in (see BackendServer).
package backend;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(BackendServer server) {
    }
}
