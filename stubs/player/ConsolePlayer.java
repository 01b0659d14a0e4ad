// Stand-in for the Unity player's script side: starts the app under Robolectric with the stand-in servers,
// then takes typed calls the way a game script makes them, one a line:
//   Q1SDKWrapper.guestLogin(listener)       a static call on a class (simple name of a project class, or full name)
//   activity.getPid()                        an instance call on the running Q1UnityActivity
//   Q1UnityActivity.mQ1HwRewardedVideo.m()   a call on the object in a static field; $.m() on the last result
// An instance method of another class is called on one instance of it made with its no-argument constructor.
// Arguments are literals ("text", 12, 3L, 1.5, true, null), ["a", "b"] for a String[], file("path") for a byte[],
// {json} for an object of a class type, $ for the last result,
// the words activity/context/application, bitmap("path"),
// or any name for an interface parameter, which gets a proxy that prints each callback (as AndroidJavaProxy does).
// Other lines: wait N (seconds of idling), help, quit.
package player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;

import backend.BackendServer;
import playstore.PlayStore;

import com.google.gson.Gson;
import com.q1.ext.Q1UnityActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsolePlayer {
    private static final String[] PACKAGES = {"com.q1.support", "com.q1.ext", "com.q1.Adjust", "com.q1.Firebase",
            "com.q1.Huawei", "com.q1.androidtools", "com.q1.basebiz.api", "com.q1.sdk.open", "com.q1.sdk"};

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("player stopped: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private Activity activity;
        private Object last; // "$": the last object a call returned
        private final Map<Class<?>, Object> instances = new HashMap<>();

        @Test
        public void play() throws Exception {
            BackendServer.start();
            PlayStore.start();
            // Robolectric creates, starts and resumes the activity at once. Nothing here pauses or
            // stops it later, whereas Unity's player goes through those steps when the app leaves
            // the foreground.
            activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
            settle(1.5);
            System.out.println("ready: " + activity.getClass().getName() + " started; type a call, help or quit");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while (true) {
                System.out.print("> ");
                System.out.flush();
                if ((line = in.readLine()) == null) break;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.equals("quit") || line.equals("exit")) break;
                if (line.equals("help")) {
                    System.out.println("Class.method(args) | activity.method(args) | wait N | quit");
                    continue;
                }
                try {
                    if (line.startsWith("wait")) {
                        settle(Double.parseDouble(line.substring(4).trim()));
                        continue;
                    }
                    run(line);
                } catch (Throwable t) {
                    Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                    System.out.println("error: " + cause);
                }
                settle(1.5);
            }
        }

        /** Idles the main looper while the SDK's background work posts its results back. */
        private static void settle(double seconds) throws InterruptedException {
            // Robolectric runs the main looper on this same test thread, so no posted callback
            // runs while readLine blocks. Unlike Unity's UI thread, which keeps running, results
            // appear only here: in 50 ms steps until the time is up, and once more after it.
            long end = System.currentTimeMillis() + (long) (seconds * 1000);
            do {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }

        private void run(String line) throws Exception {
            int open = line.indexOf('(');
            if (open < 0 || !line.endsWith(")")) throw new IllegalArgumentException("expected Target.method(args)");
            String head = line.substring(0, open);
            int dot = head.lastIndexOf('.');
            String target = head.substring(0, dot);
            String name = head.substring(dot + 1);
            List<String> args = split(line.substring(open + 1, line.length() - 1));
            Object receiver = target.equals("activity") ? activity : target.equals("$") ? last : null;
            if (receiver == null && target.contains(".")) {
                try { // a static field, as a script reads one with GetStatic
                    int d = target.lastIndexOf('.');
                    receiver = findClass(target.substring(0, d)).getField(target.substring(d + 1)).get(null);
                } catch (ReflectiveOperationException ignored) {
                    // a class name
                }
            }
            Class<?> type = receiver != null ? receiver.getClass() : findClass(target);
            // An overload is chosen by name, by argument count and then by the first whose
            // parameters the typed text converts to, in getMethods order, which Java leaves
            // unspecified. Unity instead picks by the signature of the script's argument types.
            for (Method m : type.getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
                if (receiver == null && !Modifier.isStatic(m.getModifiers())) {
                    // an instance method of a helper class: called on one instance, as AndroidJavaObject does
                    receiver = instances.computeIfAbsent(type, Session::create);
                }
                Object[] values = convert(m.getParameterTypes(), args);
                if (values == null) continue;
                Object out = m.invoke(receiver, values);
                if (!m.getReturnType().isPrimitive()) last = out;
                if (m.getReturnType() != void.class) System.out.println("= " + show(out));
                else System.out.println("ok");
                return;
            }
            throw new NoSuchMethodException(type.getName() + "." + name + " with " + args.size() + " argument(s)");
        }

        private static Object create(Class<?> type) {
            try {
                return type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName() + " has no public no-argument constructor");
            }
        }

        private static Class<?> findClass(String name) throws ClassNotFoundException {
            ClassLoader loader = Session.class.getClassLoader();
            try {
                return Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                for (String p : PACKAGES) {
                    try {
                        return Class.forName(p + "." + name, true, loader);
                    } catch (ClassNotFoundException ignored) {
                        // next package
                    }
                }
                throw e;
            }
        }

        private Object[] convert(Class<?>[] types, List<String> args) {
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                try {
                    values[i] = value(types[i], args.get(i));
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return values;
        }

        private Object value(Class<?> t, String a) {
            if (a.equals("null") && !t.isPrimitive()) return null;
            if (t == String.class) {
                if (!a.startsWith("\"")) throw new IllegalArgumentException();
                return unquote(a);
            }
            if (t == int.class || t == Integer.class) return Integer.parseInt(a);
            if (t == long.class || t == Long.class) return Long.parseLong(a.replaceAll("[lL]$", ""));
            if (t == double.class || t == Double.class) return Double.parseDouble(a);
            if (t == float.class || t == Float.class) return Float.parseFloat(a);
            if (t == boolean.class || t == Boolean.class) {
                if (!a.equals("true") && !a.equals("false")) throw new IllegalArgumentException();
                return Boolean.parseBoolean(a);
            }
            if (a.equals("$") && t.isInstance(last)) return last;
            if (a.startsWith("{") && !t.isInterface() && !t.isPrimitive() && t != String.class) return new Gson().fromJson(a, t);
            if (t == String[].class && a.startsWith("[") && a.endsWith("]")) {
                List<String> items = split(a.substring(1, a.length() - 1));
                String[] out = new String[items.size()];
                for (int i = 0; i < out.length; i++) out[i] = (String) value(String.class, items.get(i));
                return out;
            }
            if (t == byte[].class && a.startsWith("file(")) {
                try {
                    return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(unquote(a.substring(5, a.length() - 1))));
                } catch (java.io.IOException e) {
                    throw new IllegalArgumentException("no file at " + a);
                }
            }
            if (t == Bitmap.class && a.startsWith("bitmap(")) {
                Bitmap b = BitmapFactory.decodeFile(unquote(a.substring(7, a.length() - 1)));
                if (b == null) throw new IllegalArgumentException("no image at " + a);
                return b;
            }
            if (t.isAssignableFrom(activity.getClass()) && (a.equals("activity") || a.equals("context"))) return activity;
            if (Context.class.isAssignableFrom(t) && a.equals("application")) return activity.getApplication();
            if (t.isInterface() && !a.startsWith("\"") && Character.isLetter(a.charAt(0))) return proxy(t);
            throw new IllegalArgumentException();
        }

        private static Object proxy(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("toString") ? type.getSimpleName() + " proxy"
                            : m.getName().equals("hashCode") ? System.identityHashCode(p) : p == args[0];
                }
                System.out.println("[callback] " + type.getSimpleName() + "." + m.getName()
                        + "(" + (args == null ? "" : show(Arrays.asList(args))) + ")");
                Class<?> r = m.getReturnType();
                // Every callback is answered with false, 0 or null, whatever its return type,
                // whereas Unity returns what the script's C# handler returns.
                return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
            });
        }

        private static String show(Object o) {
            if (o instanceof Object[]) return Arrays.deepToString((Object[]) o);
            if (o instanceof int[]) return Arrays.toString((int[]) o);
            if (o instanceof byte[]) return ((byte[]) o).length + " bytes";
            if (o instanceof List) {
                List<String> parts = new ArrayList<>();
                for (Object item : (List<?>) o) parts.add(show(item));
                return String.join(", ", parts);
            }
            try {
                if (o != null && o.getClass().getMethod("toString").getDeclaringClass() == Object.class) {
                    return o.getClass().getSimpleName() + new Gson().toJson(o);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // fall back to toString
            }
            return String.valueOf(o);
        }

        private static String unquote(String a) {
            return a.substring(1, a.length() - 1).replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\");
        }

        /** Splits an argument list on top-level commas, keeping quoted text and brackets whole. */
        private static List<String> split(String s) {
            List<String> out = new ArrayList<>();
            StringBuilder cur = new StringBuilder();
            boolean quoted = false;
            int depth = 0;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\\' && quoted && i + 1 < s.length()) {
                    cur.append(c).append(s.charAt(++i));
                    continue;
                }
                if (c == '"') quoted = !quoted;
                if (!quoted && (c == '(' || c == '[' || c == '{')) depth++;
                if (!quoted && (c == ')' || c == ']' || c == '}')) depth--;
                if (c == ',' && !quoted && depth == 0) {
                    out.add(cur.toString().trim());
                    cur.setLength(0);
                } else {
                    cur.append(c);
                }
            }
            if (cur.toString().trim().length() > 0 || !out.isEmpty()) out.add(cur.toString().trim());
            return out;
        }
    }
}
