/*
 * Drives Q1UnityActivity and Q1SDKWrapper under Robolectric, starting from a fully set-up
 * activity. It covers keyboard height from the window's visible frame, configuration changes,
 * device helpers, APK install with a store fallback, deep links, region storage, asset bytes,
 * restart by alarm, SDK settings, permission requests, the WebActivity screens and saving a PNG
 * through MediaStore. Results are read back from Robolectric shadows: started intents, the latest
 * toast, scheduled alarms, content resolver statements and loaded WebView URLs. The static
 * Q1SDKWrapper calls are made only after the test has built its activity.
 */
package com.q1.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.q1.sdk.business.abroad.callback.PermissionCallback;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.window.WebActivity;
import com.q1.sdk.window.widgets.webview.WebAppInterface;
import com.q1.support.Q1SDKWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The activity's own methods, the web screen and saveImageToGallery, from the app's start. */
@RunWith(RobolectricTestRunner.class)
// The extra instrumented package gives this class a sandbox of its own, where the keyboard shadow takes effect.
@Config(shadows = ActivityJobsTest.ImeShadow.class, instrumentedPackages = "com.q1.ext.ime")
public class ActivityJobsTest {
    /** Plays the soft keyboard, which Robolectric lacks: the window's visible frame loses imeHeight px. */
    @Implements(ViewGroup.class)
    public static class ImeShadow extends ShadowViewGroup {
        /**
         * Shared by every shadowed ViewGroup in the sandbox. The keyboard test sets it back to 0
         * once its checks are done, so later measurements see the full frame.
         */
        static int imeHeight;

        @Implementation
        @Override
        protected void getWindowVisibleDisplayFrame(Rect outRect) {
            // Takes Robolectric's full frame first and then trims only the bottom edge. For
            // example, a frame ending at 1920 px with imeHeight 300 ends at 1620.
            super.getWindowVisibleDisplayFrame(outRect);
            outRect.bottom -= imeHeight;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next started activity intent and renders it as action, data and MIME type separated
     * by spaces; a missing part prints as null. Returns null when nothing was started. Each call
     * consumes one intent, so checks must follow the calls that started them.
     */
    private static String next(Application app) {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getAction() + " " + i.getData() + " " + i.getType();
    }

    @Test
    public void keyboardAndConfigurationChange() {
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // and its view tree observer exist before layout is dispatched.
        ActivityController<Q1UnityActivity> c = Robolectric.buildActivity(Q1UnityActivity.class).setup();
        Q1UnityActivity a = c.get();
        int screen = a.getScreenHeight();
        ImeShadow.imeHeight = 300;
        // Dispatching global layout by hand makes the activity re-measure the visible frame. With
        // 300 px taken, the reported keyboard height is 300.
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(300, a.GetKeyboardHeight());
        ImeShadow.imeHeight = 40; // under a fifth of the screen: no keyboard
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, a.GetKeyboardHeight());
        // The visible bottom is not filtered by the threshold: it is still the screen height less
        // the 40 px.
        assertEquals(screen - 40, a.GetWindowVisibleBottom());
        ImeShadow.imeHeight = 0;

        // A one-element array lets the anonymous callback increment a count that the test reads
        // afterwards.
        final int[] changes = {0};
        a.RegisterCommonCallback(new CommonCallback() {
            @Override public void OnGooglePointData() { }
            @Override public void OnConfigurationChanged() { changes[0]++; }
        });
        // Copies the current configuration and changes only size and orientation, so the rotation
        // is the only difference the activity sees.
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.screenWidthDp = 600;
        turned.screenHeightDp = 300;
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned); // handled by the activity (manifest configChanges), not recreated
        assertSame(a, c.get());
        assertEquals(1, changes[0]);
        // After the change, the screen size equals the new dp size converted by dpToPx; for
        // example, at density 2, 600 dp would be 1200 px.
        assertEquals(a.dpToPx(a, 600), a.getScreenWidth());
        assertEquals(a.dpToPx(a, 300), a.getScreenHeight());
    }

    @Test
    public void appControlAndDeviceInfo() throws Exception {
        Q1UnityActivity a = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        assertEquals(10, a.getPid());
        assertEquals("com.galdaro.na.gp", a.getPackageName());
        assertTrue(a.getStatusbarHeight() > 0 && a.getDisplayWidth() > 0);
        // dpToPx rounds dp times density to the nearest pixel; for example, 24 dp at density 1.5
        // gives 36.
        assertEquals(Math.round(24 * a.getResources().getDisplayMetrics().density), a.dpToPx(a, 24));

        // The file goes under filesDir/update, which the app's file provider serves under its
        // files path, so installApk can turn the file path into a content URI.
        File apk = new File(app.getFilesDir(), "update/game.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes());
        Q1UnityActivity.installApk(apk.getPath());
        Uri uri = Uri.parse("content://com.galdaro.na.gp.fileprovider/files/update/game.apk");
        // A file the provider can serve is opened with ACTION_VIEW on its content URI, using the
        // package-archive MIME type.
        assertEquals("android.intent.action.VIEW " + uri + " application/vnd.android.package-archive", next(app));
        // Reading back through the resolver shows the URI resolves to the written file, not merely
        // that it is well formed.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("apk", new String(in.readAllBytes()));
        }
        // A path the provider does not cover gets no install intent; installApk takes the
        // store-link fallback instead.
        Q1UnityActivity.installApk("/tmp/outside-the-provider.apk");
        assertNull(next(app)); // no store and no browser here
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galdaro.na.gp"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a resolver for the market link lets that fallback actually start; its data
        // is the link and its type is null.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        Q1UnityActivity.installApk("/tmp/outside-the-provider.apk");
        assertEquals("android.intent.action.VIEW market://details?id=com.galdaro.na.gp null", next(app));

        Q1UnityActivity.gotoAppSetting("com.galdaro.na.gp");
        // gotoAppSetting opens the system app-details screen with a package: URI built from the
        // given name.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.galdaro.na.gp null", next(app));
        a.toastMessage("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Links that arrive before any receiver exists wait in deepLinkMsg, in arrival order.
        a.deepLinkMsg.add("galdaro://invite?code=1");
        a.deepLinkMsg.add("galdaro://invite?code=2");
        final List<String> links = new ArrayList<>();
        a.RegisterDeepLink(null); // no receiver yet: the queue is kept
        a.RegisterDeepLink(links::add);
        // The second registration must add nothing, which shows the queue is emptied on first
        // delivery, so each link reaches the game once.
        a.RegisterDeepLink(links::add);
        assertEquals("[galdaro://invite?code=1, galdaro://invite?code=2]", links.toString());

        a.OpenFbEventLog(); // the Facebook stand-in has no log to turn on: this must just not fail

        // -1 means no region has been saved yet; saveLocalRegionID stores the value that
        // getSaveRegionID then returns.
        assertEquals(-1, a.getSaveRegionID());
        a.saveLocalRegionID(2);
        assertEquals(2, a.getSaveRegionID());
        // Given a path inside the APK, LoadBytes reads the part after "!/" as an asset, so the
        // result must match the source asset file byte for byte. A missing asset yields null.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/billing_products.json")),
                a.LoadBytes("/data/app/base.apk!/assets/billing_products.json"));
        assertNull(a.LoadBytes("/data/app/base.apk!/assets/missing.bin"));

        // reboot schedules an alarm whose PendingIntent relaunches Q1UnityActivity, then finishes
        // the current activity.
        a.reboot();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(Q1UnityActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue("Android 12+ needs a mutability flag", shadowOf(alarm.operation).isImmutable());
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsAndInterruptedPermissionRequest() {
        Q1UnityActivity a = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        // These values come from the test app's settings. imeiMD5 is checked only for its shape,
        // 32 lower-case hex digits, and getSPStr gives an empty string rather than null for an
        // unknown key.
        assertEquals("q1testappkey0001", Q1SDKWrapper.appKey());
        assertEquals("1", Q1SDKWrapper.radid());
        assertEquals("1", Q1SDKWrapper.rsid());
        assertTrue(Q1SDKWrapper.imeiMD5().matches("[0-9a-f]{32}"));
        assertEquals("", Q1SDKWrapper.getSPStr("no_such_key"));
        assertEquals("Back end", Q1SDKWrapper.getString("app_name"));
        // setRegion changes the environment only for a region that has one, so region 3 leaves the
        // earlier value 2 in place.
        Q1SDKWrapper.setRegion(2);
        assertEquals(2, AppParameter.getEnvironment());
        Q1SDKWrapper.setRegion(3); // no environment of its own
        assertEquals(2, AppParameter.getEnvironment());
        Q1SDKWrapper.setChannelType(3);
        assertEquals(3, Q1SDKWrapper.getChannelType());
        // Puts the channel type back to 1 so later tests do not see 3.
        Q1SDKWrapper.setChannelType(1);

        final List<String> seen = new ArrayList<>();
        // Each callback records its kind together with the permission list, so both order and
        // payload can be checked as one string.
        PermissionCallback cb = new PermissionCallback() {
            @Override public void onPermissionsGranted(List<String> p) { seen.add("granted" + p); }
            @Override public void onPermissionsDenied(List<String> p) { seen.add("denied" + p); }
            @Override public void onPermissionsPermanentlyDenied(List<String> p) { seen.add("never" + p); }
        };
        Q1SDKWrapper.requestPermission("camera", new String[]{Manifest.permission.CAMERA}, cb);
        // Keeps the first request's code and permissions; answering it later must still reach the
        // right callback even though a second request came in between.
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        // a second request while the first is open comes back empty from Android: the game hears "denied"
        Q1SDKWrapper.requestPermission("storage", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, cb);
        assertEquals("[denied[android.permission.READ_EXTERNAL_STORAGE]]", seen.toString());
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, so the pending camera request
        // resolves as granted.
        a.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{0});
        assertEquals("granted[android.permission.CAMERA]", seen.get(1));
    }

    @Test
    public void webScreens() {
        // Only the activity is needed here; the wrapper starts each WebActivity from it.
        Robolectric.buildActivity(Q1UnityActivity.class).setup();
        Q1SDKWrapper.openUrl("http://127.0.0.1:18765/notice.html");
        Q1SDKWrapper.openH5Url("http://127.0.0.1:18765/half.html", true);
        Q1SDKWrapper.openUrlAddLoading("http://127.0.0.1:18765/shop.html", false, true);
        List<Intent> started = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) started.add(0, i);
        assertEquals(3, started.size());

        // Building WebActivity from a captured intent replays what the app would open; find then
        // locates the WebView in its view tree.
        WebActivity full = Robolectric.buildActivity(WebActivity.class, started.get(0)).setup().get();
        WebView web = find(full.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:18765/notice.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebActivity half = Robolectric.buildActivity(WebActivity.class, started.get(1)).setup().get();
        // The half-screen page's window is anchored to the bottom of the screen.
        assertEquals(Gravity.BOTTOM, half.getWindow().getAttributes().gravity);
        assertEquals("http://127.0.0.1:18765/half.html", shadowOf(find(half.getWindow().getDecorView())).getLastLoadedUrl());

        WebActivity shop = Robolectric.buildActivity(WebActivity.class, started.get(2)).setup().get();
        assertEquals("http://127.0.0.1:18765/shop.html", shadowOf(find(shop.getWindow().getDecorView())).getLastLoadedUrl());
        // Fetches the object the WebView exposes to page script under the name q1sdk, so the test
        // can call it as page code would.
        WebAppInterface bridge = (WebAppInterface) shadowOf(find(shop.getWindow().getDecorView())).getJavascriptInterface("q1sdk");
        bridge.close(); // the page's close() call
        assertTrue(shop.isFinishing());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                WebView w = find(((ViewGroup) v).getChildAt(k));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void saveImageToGalleryWritesThePngThroughMediaStore() {
        Q1UnityActivity a = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        // A 4x3 blue bitmap with one red pixel at (3, 2) lets the saved image be checked for pixel
        // placement, not only for size.
        Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        b.setPixel(3, 2, Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Captures the bytes written to the row URI ending in /1, the row the save's insert is
        // expected to produce.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);

        assertTrue(Q1SDKWrapper.saveImageToGallery(a, png.toByteArray()));
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        // The inserted row carries a DCIM relative path and the PNG type; a later update sets
        // IS_PENDING to 0, which publishes the image.
        assertEquals("DCIM", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(Integer.valueOf(0), resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));
        // Decoding the captured bytes and checking the red and blue pixels shows the image content
        // arrived intact.
        Bitmap saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        assertEquals(Color.RED, saved.getPixel(3, 2));
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
    }
}
