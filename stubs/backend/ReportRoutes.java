// Part of the back-end stand-in (see BackendServer): the report intake.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Keeps and prints each event posted to /report/event (BC_START and BC_USER targets). */
public final class ReportRoutes {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final List<Map<String, Object>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private ReportRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/report/event", req -> {
            if (!"POST".equals(req.method)) {
                return new BackendServer.Response(405, "application/json", "{\"code\":405,\"message\":\"POST only\"}".getBytes());
            }
            // numbers stay as sent (1001, not 1001.0)
            Map<String, Object> event = GSON.fromJson(new String(req.body, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {}.getType());
            if (event == null) event = new java.util.LinkedHashMap<>();
            if (!(event.get("action") instanceof String) || !(event.get("target") instanceof String)) {
                return "{\"code\":1,\"message\":\"action and target are required\"}";
            }
            EVENTS.add(event);
            BackendServer.log("report " + event.get("target") + " " + event.get("action") + " " + event.get("properties"));
            return "{\"code\":0,\"message\":\"ok\",\"count\":" + EVENTS.size() + "}";
        });
    }

    /** Every event received so far, in order (for tests and the console). */
    public static List<Map<String, Object>> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** The received events with this action. */
    public static List<Map<String, Object>> events(String action) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events()) {
            if (action.equals(e.get("action"))) out.add(e);
        }
        return out;
    }
}
