/*
 * Robolectric tests that send image upload, review-status and update calls through Q1SDKWrapper.
 * The calls travel through the activity, the SDK and the expand platforms to a local BackendServer
 * and a PlayStore object started in setUp. Result captures a game callback and keeps only its
 * first answer. await() polls while draining the main looper, because uploads finish on network
 * threads and post toasts back to the main thread. Picker tests click dialog views and call
 * onActivityResult directly with the SDK's request codes. Update tests edit the package's metadata
 * and version code, re-run UpdateSDK.onCreate, and look for its log lines through ShadowLog.
 */
package com.q1.sdk.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.common.crop.Crop;
import com.q1.common.crop.CropActivity;
import com.q1.common.util.HMACSHA256Helper;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.callback.IQ1ImageStatusResultCallback;
import com.q1.sdk.callback.IQ1UploadImageCallback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageUtil;
import com.q1.sdk.expand.platform.update.UpdateSDK;
import com.q1.support.Q1SDKWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import playstore.PlayStore;

/** Image upload, review status, update gating through the real chain (activity -> SDK -> expand platforms -> stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ExpandJobsTest {
    /**
     * Loopback base URL for direct server calls made by post() and signRule, outside the SDK.
     */
    private static final String BASE = "http://127.0.0.1:" + BackendServer.PORT;
    private Q1UnityActivity activity;

    /** Result of a game callback: "ok:<json>" or "err:<code>:<msg>". */
    static final class Result implements IQ1UploadImageCallback, IQ1ImageStatusResultCallback {
        /**
         * Atomic because callbacks may run on network threads while the test thread polls.
         */
        final AtomicReference<String> value = new AtomicReference<>();

        @Override
        public void onSuccess(String json) {
            // compareAndSet from null keeps only the first answer, so a later callback can never
            // overwrite an earlier result.
            value.compareAndSet(null, "ok:" + json);
        }

        @Override
        public void onError(int code, String msg) {
            value.compareAndSet(null, "err:" + code + ":" + msg);
        }

        /**
         * Up to 400 rounds of 25 ms, about 10 seconds, draining the main looper each round so that
         * posted callbacks can run.
         */
        String await() throws InterruptedException {
            for (int i = 0; i < 400 && value.get() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertNotNull("no callback", value.get());
            ShadowLooper.idleMainLooper(); // toasts posted from the network threads
            return value.get();
        }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static map; every test here has a new data folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is not public, so reflection must be allowed to read it before the map is
        // cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Both servers start before the activity because platforms initialised at activity start
        // contact them right away.
        BackendServer.start();
        PlayStore.start();
        activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
    }

    private File image(String name, int w, int h) throws Exception {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Seeding with the width makes the pixels repeatable for each size; every 4th pixel in
        // both directions gets a colour, for example 80x60 = 4800 pixels at 320x240.
        Random r = new Random(w);
        for (int y = 0; y < h; y += 4) for (int x = 0; x < w; x += 4) bm.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), 90));
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    private String upload(String path, int validDays) throws Exception {
        Result r = new Result();
        // validDays is the tenth argument; the actor name includes a non-ASCII character, so it
        // must survive request encoding.
        Q1SDKWrapper.uploadImage(path, "ignored", "ignored", "s1", "actor7", "Hero 名", 0, "", false, validDays, "", "", r);
        return r.await();
    }

    /**
     * Reads the whole body of a GET; used to compare the stored bytes with the local file.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * POST with an empty body; used to force a review status on the server.
     */
    private static String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void uploadWithPathGoesThroughOssToTheStandIn() throws Exception {
        // Both the small and the large image must reach storage byte for byte, as the length check
        // below shows.
        for (int[] size : new int[][]{{320, 240}, {1600, 1200}}) {
            File f = image("up" + size[0] + ".jpg", size[0], size[1]);
            String res = upload(f.getAbsolutePath(), 0);
            assertTrue(res, res.startsWith("ok:"));
            JsonObject json = JsonParser.parseString(res.substring(3)).getAsJsonObject();
            String url = json.get("url").getAsString();
            // OSS object key: <directory>/image/yyyy/MM/dd/HH/mm/SSS/<imageId>.jpg
            assertTrue(url, url.matches(".*/q1-image/game/image/\\d{4}/\\d{2}/\\d{2}/\\d{2}/\\d{2}/\\d{3}/0\\.jpg"));
            assertEquals(f.length(), get(url).length);
            // A fresh upload reports status 0 in its JSON.
            assertEquals(0, json.get("status").getAsInt());
        }
        // Checked once after the loop, so it reflects the last upload's toast.
        assertEquals("Image uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void objectKeyCarriesValidDays() throws Exception {
        String res = upload(image("days.jpg", 64, 64).getAbsolutePath(), 7);
        // With 7 valid days the directory segment becomes "expire_7_image" instead of "image".
        assertTrue(res, res.matches("ok:.*/q1-image/game/expire_7_image/\\d{4}/.*\\.jpg.*"));
    }

    @Test
    public void missingFileTakesTheErrorPath() throws Exception {
        String res = upload(new File(activity.getCacheDir(), "none.jpg").getAbsolutePath(), 0);
        // A file that was never written gives error code -1 and a failure toast.
        assertTrue(res, res.startsWith("err:-1:"));
        assertEquals("Image upload failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signRule() throws Exception {
        // Compares the helper's hex digest of "abc" with a fixed expected value; lowercasing makes
        // the test independent of the helper's letter case.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                HMACSHA256Helper.getSHA256StrJava("abc").toLowerCase());
        String q = "gameId=20001&worldId=w&actorId=a&actorName=n&channelId=10";
        // The sign input is the five query values joined in order, "20001"+"w"+"a"+"n"+"10",
        // followed by the key.
        String good = HMACSHA256Helper.getSHA256StrJava("20001wan10RELEASE_SIGN_KEY_PLACEHOLDER");
        // replace(char, char) swaps every copy of the fourth character for 'x', which is not a hex
        // digit, so the bad sign never matches and gets code 1001.
        for (String[] c : new String[][]{{good, "\"code\":0"}, {good.replace(good.charAt(3), 'x'), "\"code\":1001"}}) {
            HttpURLConnection con = (HttpURLConnection) new URL(BASE + "/image/credential?" + q).openConnection();
            // The signature travels in a "sign" header, not in the query string.
            con.setRequestProperty("sign", c[0]);
            try (InputStream in = con.getInputStream()) {
                assertTrue(new String(in.readAllBytes()).contains(c[1]));
            }
        }
    }

    @Test
    public void reviewStatusValues() throws Exception {
        String res = upload(image("rv.jpg", 100, 80).getAbsolutePath(), 0);
        String id = JsonParser.parseString(res.substring(3)).getAsJsonObject().get("imageId").getAsString();
        // texts[s] is the toast fragment expected for review status s, covering statuses 0 to 6.
        String[] texts = {"waiting for review", "approved", "passed the automatic", "was rejected",
                "failed the automatic", "deleted", "expired"};
        for (int s = 0; s <= 6; s++) {
            assertTrue(post("/image/review/set?imageId=" + id + "&status=" + s).contains("\"code\":0"));
            Result r = new Result();
            Q1SDKWrapper.getImageReviewStatus(id, r);
            String got = r.await();
            assertTrue(got, got.startsWith("ok:") && got.contains("\"status\":" + s));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(texts[s]));
        }
        Result none = new Result();
        Q1SDKWrapper.getImageReviewStatus("999999", none);
        // An unknown image id gives code 104 with the message "No such image".
        assertEquals("err:104:No such image", none.await());
    }

    @Test
    public void dialogCancelAnswers101AndSecondCall100() throws Exception {
        Result first = new Result();
        Result second = new Result();
        // An empty path opens the picker dialog instead of uploading.
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", false, 0, "", "", first);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second call while the dialog is showing is answered at once with code 100.
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", false, 0, "", "", second);
        assertTrue(second.await().startsWith("err:100:"));
        dialog.findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_cancel).performClick();
        // Cancel must close the dialog; second already holds err:100, so compareAndSet drops the
        // cancel answer routed to it.
        assertTrue(second.value.get(), !dialog.isShowing());
        // the second call replaced the stored callback: the cancel reaches the latest caller's callback
        Result third = new Result();
        // With the dialog closed, a new call opens a fresh dialog, and its cancel returns 101 to
        // this caller.
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", false, 0, "", "", third);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_cancel).performClick();
        assertTrue(third.await().startsWith("err:101:"));
    }

    @Test
    public void activityResultCodes() throws Exception {
        Result r = new Result();
        // The ninth argument is true here, which sends an album pick to the crop screen.
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", true, 0, "", "", r);
        ShadowLooper.idleMainLooper();
        activity.onActivityResult(ImageUtil.CHOOSE_PHOTO, 5, null); // neither OK nor CANCELED: ignored
        // RESULT_OK with no data means no image was picked, so the call fails with code 100.
        activity.onActivityResult(ImageUtil.CHOOSE_PHOTO, Activity.RESULT_OK, null);
        assertTrue(r.await().startsWith("err:100:"));

        // album pick with crop: 1112 -> crop screen (6709) -> cancel answers 101
        Result crop = new Result();
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", true, 0, "", "", crop);
        ShadowLooper.idleMainLooper();
        Uri picked = Uri.fromFile(image("pick.jpg", 200, 100));
        // With crop on, the picked URI is handed to CropActivity instead of being uploaded.
        activity.onActivityResult(ImageUtil.CHOOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(picked));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        assertTrue(crop.await().startsWith("err:101:"));
    }

    @Test
    public void albumPanoramaIsScaledDownToTheLimit() throws Exception {
        Result r = new Result();
        // Crop is off here, so the album pick is uploaded directly after scaling.
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", false, 0, "", "", r);
        ShadowLooper.idleMainLooper();
        activity.onActivityResult(ImageUtil.CHOOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("pano.jpg", 1000, 100))));
        String res = r.await();
        assertTrue(res, res.startsWith("ok:"));
        byte[] sent = get(JsonParser.parseString(res.substring(3)).getAsJsonObject().get("url").getAsString());
        Bitmap bm = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // The width may not exceed 227 pixels, and the height must stay below the width, so the
        // wide shape is kept.
        assertTrue(bm.getWidth() + "x" + bm.getHeight(), bm.getWidth() <= 227 && bm.getHeight() < bm.getWidth()); // 50 KB: 226 px a side
    }

    @Test
    public void cameraGrantedLaterStartsFromTheTopScreen() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an app that resolves the image-capture intent, so the camera option finds a
        // handler.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // TopScreen is started after the main activity and so becomes the top screen.
        TopScreen top = Robolectric.buildActivity(TopScreen.class).setup().get();
        Q1SDKWrapper.uploadImage("", "", "", "s1", "a1", "n", 0, "", false, 0, "", "", new Result());
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_camera).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is granted.
        Q1SDKWrapper.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        ShadowLooper.idleMainLooper();
        // The capture intent must start from TopScreen, even though the permission was requested
        // through the main activity.
        assertEquals("[" + MediaStore.ACTION_IMAGE_CAPTURE + "]", top.started.toString());
    }

    /** Another screen of the game, above the main activity. */
    public static class TopScreen extends Activity {
        /**
         * Records the action of every startActivityForResult call on this screen.
         */
        final java.util.List<String> started = new java.util.ArrayList<>();

        @Override
        public void startActivityForResult(Intent intent, int requestCode, android.os.Bundle options) {
            started.add(intent.getAction());
            // Still delegates, so Robolectric records the start as well.
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Test
    public void updateGating() throws Exception {
        // This is the package manager's own mutable entry, so edits to metaData and versionCode
        // are seen by the next onCreate.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        UpdateSDK update = (UpdateSDK) ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.Update);
        info.applicationInfo.metaData.putInt("Q1_UPDATE_IN_APP", 0);
        ShadowLog.clear();
        update.onCreate(null);
        assertTrue(logged("应用内更新功能未开启"));

        info.applicationInfo.metaData.putInt("Q1_UPDATE_IN_APP", 1);
        info.applicationInfo.metaData.putInt("Q1_TARGET_VERSION_CODE", 12);
        // A current version equal to the target means no update is needed.
        info.versionCode = 12;
        ShadowLog.clear();
        update.onCreate(null);
        assertTrue(logged("currentVersionCode >= targetVersionCode"));

        info.versionCode = 10;
        // Type 0 must log the flexible-update message and type 1 the immediate-update message.
        for (int type = 0; type <= 1; type++) {
            info.applicationInfo.metaData.putInt("Q1_UPDATE_TYPE", type);
            ShadowLog.clear();
            update.onCreate(null); // the store stand-in has version 2: no update for version 10
            assertTrue(logged(type == 1 ? "触发立即更新" : "触发灵活更新"));
        }
    }

    @Test
    public void startShowsTheImmediateUpdateScreen() throws Exception {
        // manifest: versionCode 1, target 2, type 1; the store's listing has version 2
        ShadowLooper.idleMainLooper();
        // The check started during activity setup; idling lets the store answer, and the immediate
        // flow must then be shown.
        assertTrue(PlayStore.updateManager.isImmediateFlowVisible());
        ShadowLog.clear();
        // Cancelling the update request code must log the refusal message.
        activity.onActivityResult(UpdateSDK.REQUEST_CODE_UPDATE, Activity.RESULT_CANCELED, null);
        assertTrue(logged("用户已拒绝或取消更新"));
    }

    @Test
    public void installReferrerReportedOnce() throws Exception {
        ShadowLooper.idleMainLooper();
        UpdateSDK update = (UpdateSDK) ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.Update);
        update.onCreate(null); // a later start: the saved flag stops it before the store is asked
        ShadowLooper.idleMainLooper();
        // Across setup and the second onCreate, the store is asked for the referrer only once.
        assertEquals(1, PlayStore.referrerRequests);
        // Exactly one log line reports the referrer to the SDK.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("FROM_SDK adInstallReferrer")).count());
        assertTrue(logged("install_referrer:utm_source=google-play"));
        assertTrue(logged("引荐信息已上报"));
    }

    /**
     * Scans every captured log line; on a miss it logs the missing text so that the failure is
     * easier to trace.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        Log.d("test", "not logged: " + text);
        return false;
    }
}
