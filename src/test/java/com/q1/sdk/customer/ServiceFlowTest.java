/*
 * Robolectric tests that call the share, push and customer-service entry points through
 * Q1SDKWrapper and SDKApi. Each callback the game would receive appends a short string to got, and
 * each test compares that list with the expected order. setUp starts Q1UnityActivity and drains
 * the main looper. idle() is called after asynchronous steps because the results are posted to the
 * main thread. The AIHelp test instead captures System.out and keeps only the lines prefixed
 * "[aihelp] ".
 */
package com.q1.sdk.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.SDKApi;
import com.q1.sdk.callback.IQ1SDKAIHelpOnMessageCountArrivedCallback;
import com.q1.sdk.callback.IQ1SDKCallback;
import com.q1.sdk.callback.IQ1ShareCallback;
import com.q1.sdk.push.platform.firebase.Q1FirebaseMessagingService;
import com.q1.sdk.push.server.ext.FirebaseExt;
import com.q1.support.Q1SDKWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Share, push and customer-service jobs from the game's calls to its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFlowTest {
    /**
     * Built fresh in setUp; its cache directory holds the image files used by the share test.
     */
    Activity activity;
    /**
     * JUnit creates a new test instance per test, so this list starts empty in every test.
     */
    final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        idle();
    }

    /**
     * Runs every task queued on the main looper; callbacks posted there do not reach got until
     * this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One callback object serves all share calls; each outcome adds one entry, so the list order
     * is the order of results.
     */
    final IQ1ShareCallback share = new IQ1ShareCallback() {
        public void onSuccess() { got.add("shared"); }
        public void onError(String msg) { got.add("error " + msg); }
        public void onCancel() { got.add("cancel"); }
    };

    @Test
    public void facebookShare() throws Exception {
        Q1SDKWrapper.facebookShareUrL("https://example.com/invite?c=7", share);
        idle();
        // The ftp scheme is rejected, and the error message says only http or https URLs are
        // accepted.
        Q1SDKWrapper.facebookShareUrL("ftp://example.com/x", share);
        idle();
        // Writes a real 8x8 PNG so that the path-based share has a readable file.
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Q1SDKWrapper.facebookShareImage(png.getPath(), share);
        idle();
        // A missing file produces an error naming its full path; this error must come before the
        // bitmap share's success, even though no idle() separates the two calls.
        Q1SDKWrapper.facebookShareImage(new File(activity.getCacheDir(), "none.png").getPath(), share);
        Q1SDKWrapper.facebookShareImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), share);
        idle();
        assertEquals("[shared, error Content Url must be an http:// or https:// url, shared, error image not readable: "
                + activity.getCacheDir() + "/none.png, shared]", got.toString());
    }

    @Test
    public void pushTokenAndMessages() {
        // The listener is registered before the token is read, because the expected list begins
        // with an onComplete entry carrying the same token.
        SDKApi.getInstance().setPushListener(new FirebaseExt.FirebaseListener() {
            public void onDeletedMessages() { got.add("deleted"); }
            public void onMessageReceived(com.q1.sdk.push.server.data.RemoteMessage m) { got.add(m.toString()); }
            public void onComplete(String token) { got.add("token " + token); }
        });
        String token = SDKApi.getInstance().getFirebaseToken();
        // Only the prefix is fixed, so the expected list below is built from the returned token.
        assertTrue(token.startsWith("standin-fcm-"));
        // create() runs the service's onCreate without binding it; the test then calls its message
        // hooks directly.
        Q1FirebaseMessagingService service = Robolectric.buildService(Q1FirebaseMessagingService.class).create().get();
        // The expected text shows these fields copied into the SDK's own RemoteMessage in the
        // order from, messageId, title, body, data.
        service.onMessageReceived(new RemoteMessage("123", "m1", Collections.singletonMap("gift", "7"), "Hi", "A gift"));
        service.onDeletedMessages();
        assertEquals("[token " + token + ", RemoteMessage{from=123, messageId=m1, title=Hi, body=A gift, data={gift=7}}, deleted]",
                got.toString());
        // Notifications count as enabled under the default Robolectric settings.
        assertTrue(Q1SDKWrapper.getPushNotifiState());
        Q1SDKWrapper.openNotificationSetting();
        // The settings screen is started through the application, so the application shadow
        // records the intent.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
    }

    @Test
    public void aiHelp() {
        // The original stdout is kept; the finally block restores it even when an assertion inside
        // aiHelpCalls fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            aiHelpCalls();
        } finally {
            System.setOut(out);
        }
        // Only lines that start with the 9-character prefix "[aihelp] " are kept, with the prefix
        // cut off.
        String[] lines = printed.toString().split("\n");
        List<String> aihelp = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("[aihelp] ")) aihelp.add(line.substring(9));
        }
        assertEquals(aihelp.toString(), 6, aihelp.size()); // show, polling, one updateUserInfo (the short login sent nothing), 3 more
        // Index 2 is the update from the first login, coming after the show and polling lines.
        String s = aihelp.get(2);
        // The first login's extra field "…;12;300;100;{json}" is split on ';': item 0 becomes
        // userName, serverId comes from argument 5, and the trailing JSON becomes customData.
        assertTrue(s, s.startsWith("updateUserInfo {userId=u1, userName=Ann, serverId=5, userTags=login, customData={"));
        // customData must hold both the guild from the JSON and roleLv taken from the second item,
        // "12".
        assertTrue(s, s.contains("\"guild\":\"g1\"") && s.contains("\"roleLv\":\"12\""));
        assertEquals("[updateSDKLanguage fr, enableLogging true, setUploadLogPath /sdcard/log.txt]", aihelp.subList(3, 6).toString());
    }

    void aiHelpCalls() {
        // Init reports synchronously: got is checked right after, with no looper idle.
        Q1SDKWrapper.aiHelpInit(activity, "id", "key", "domain", new IQ1SDKCallback() {
            public void onInitialized() { got.add("initialized"); }
        }, new IQ1SDKAIHelpOnMessageCountArrivedCallback() {
            public void onMessageCountArrived(int count) { got.add("unread " + (count > 0)); }
        });
        assertEquals("[initialized]", got.toString());
        Q1SDKWrapper.aiHelpShowConversation(1, "r1", "u1", false);
        // The initialized callback for u1 starts the unread-count check; its result is posted, so
        // idle() must run first.
        Q1SDKWrapper.aiHelpInitializedCallback("u1");
        idle();
        // Any count above zero is recorded as "unread true".
        assertEquals("[initialized, unread true]", got.subList(0, 2).toString());

        Q1SDKWrapper.aiHelpLogin("u1", 7, "Ann;12;300;100;{\"guild\":\"g1\"}", 3, 5, "10.0.0.2", "pixel", "");
        // This extra field holds only two items; the count check above expects this call to print
        // nothing.
        Q1SDKWrapper.aiHelpLogin("u1", 7, "Ann;12", 3, 5, "10.0.0.2", "pixel", "vip");
        Q1SDKWrapper.aiHelpUpdateLanguage("fr");
        Q1SDKWrapper.aiHelpEnableDebug(true);
        Q1SDKWrapper.aiHelpSetUploadLogPath("/sdcard/log.txt");
    }
}
