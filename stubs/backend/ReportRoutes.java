// Part of the back-end stand-in (see BackendServer).
package backend;

final class ReportRoutes {
    private ReportRoutes() {
    }

    static void register(BackendServer server) {
    }
}
