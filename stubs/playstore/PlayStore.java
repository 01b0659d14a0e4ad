// Stand-in for the Google Play Store app, which this machine lacks. It answers the three calls the project makes
// to the store: the install referrer (the store's referrer service, bound as the install-referrer library binds
// it), the in-app update and the review flow (the served libraries' own store fakes, FakeAppUpdateManager and
// FakeReviewManager, handed out by shadows of their factories). What the store holds for this app is read from
// listing.properties beside this file. Start it before the activity starts; the two factory shadows are named in
// src/test/resources/robolectric.properties, so the tests and the console player all use them.
package playstore;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PlayStore {
    public static final String PACKAGE = "com.android.vending";
    private static final String REFERRER_SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    private static final String BIND_REFERRER = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    /** The update manager handed out last, which shows the flow the app started. */
    public static FakeAppUpdateManager updateManager;
    /** How often the referrer service was asked since start. */
    public static int referrerRequests;

    private PlayStore() {
    }

    /** Installs the store and its referrer service in this app's package manager. */
    public static void start() {
        Context app = RuntimeEnvironment.getApplication();
        updateManager = null;
        referrerRequests = 0;
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = 83_000_000;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(PACKAGE, REFERRER_SERVICE);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND_REFERRER));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        referrerRequests++;
                        Properties listing = listing();
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", listing.getProperty("install_referrer"));
                        answer.putString("install_version", listing.getProperty("install_version"));
                        for (String key : new String[]{"referrer_click_timestamp_seconds", "install_begin_timestamp_seconds",
                                "referrer_click_timestamp_server_seconds", "install_begin_timestamp_server_seconds"}) {
                            answer.putLong(key, Long.parseLong(listing.getProperty(key)));
                        }
                        answer.putBoolean("google_play_instant", Boolean.parseBoolean(listing.getProperty("google_play_instant")));
                        log("install referrer asked: " + listing.getProperty("install_referrer"));
                        return answer;
                    }
                });
        log("installed with version " + listing().getProperty("version_code") + " of " + app.getPackageName());
    }

    private static Properties listing() {
        Properties listing = new Properties();
        try (InputStream in = PlayStore.class.getResourceAsStream("listing.properties")) {
            listing.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Play Store stand-in: listing.properties unreadable", e);
        }
        return listing;
    }

    private static void log(String line) {
        System.out.println("[play store] " + line);
    }

    /** AppUpdateManagerFactory.create: the library's fake, with an update when the store's version is newer. */
    @Implements(AppUpdateManagerFactory.class)
    public static class UpdateFactory {
        @Implementation
        protected static AppUpdateManager create(Context context) throws PackageManager.NameNotFoundException {
            int newest = Integer.parseInt(listing().getProperty("version_code"));
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            // The library's fake shows no dialog and downloads nothing. An update the app starts
            // waits at its confirmation step until a caller drives it, for example with
            // userAcceptsUpdate and downloadStarts, whereas the Play Store runs the flow itself.
            FakeAppUpdateManager manager = new FakeAppUpdateManager(context);
            if (newest > installed) {
                manager.setUpdateAvailable(newest);
            } else {
                manager.setUpdateNotAvailable();
            }
            log("update check: version " + newest + " on the store, " + installed + " installed");
            updateManager = manager;
            return manager;
        }
    }

    /** ReviewManagerFactory.create: the library's fake, whose review flow completes. */
    @Implements(ReviewManagerFactory.class)
    public static class ReviewFactory {
        @Implementation
        protected static ReviewManager create(Context context) {
            log("review flow asked");
            // The fake shows no review card to the user, unlike the Play Store, which may display
            // one.
            return new FakeReviewManager(context);
        }
    }
}
