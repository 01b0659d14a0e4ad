/*
 * Robolectric tests that follow the SDK from application start into the main Unity activity. The
 * first test checks that application init loaded the channel type and the customer function. It
 * then checks that starting the activity registers it as the main activity, loads the BC upload
 * platform, and leaves a configuration whose uuid stays the same across calls. The other two tests
 * cover device-id recovery from a damaged external file, and how Q1SDKWrapper splits permission
 * results into granted, denied and permanently denied.
 */
package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.q1.common.Q1ContextWrapper;
import com.q1.ext.Q1Application;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.SDKApi;
import com.q1.sdk.business.abroad.callback.PermissionCallback;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.Configuration;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.expand.platform.bcupload.BcUploadSDK;
import com.q1.support.Q1SDKWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void applicationInitsSdkThenActivityStartReachesPlatforms() {
        // Robolectric builds the application class named in the manifest, so this confirms
        // Q1Application ran first; every later assertion relies on its init.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Q1Application);
        CommonConfig config = CommonConfig.get();
        assertEquals(1, CommonConfig.getChannelType()); // q1_channel_type
        // The wrapper must report the same channel type as CommonConfig, 1 in both cases.
        assertEquals(1, Q1SDKWrapper.getChannelType());
        assertTrue(config.getFunctionConfig(com.q1.sdk.common.constants.FunctionConstants.CUSTOMER) != null);

        // setup() drives the activity through create, start, postCreate and resume, so every
        // platform hook up to resumed has run.
        ActivityController<Q1UnityActivity> c = Robolectric.buildActivity(Q1UnityActivity.class).setup();
        Q1UnityActivity activity = c.get();
        // assertSame checks identity, so the wrapper holds this exact activity instance and not
        // merely an equal one.
        assertSame(activity, Q1ContextWrapper.getMainActivity());
        assertTrue(ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD) instanceof BcUploadSDK);

        Configuration conf = SDKApi.getInstance().getConfiguration();
        assertEquals("20001", conf.getAppId());
        assertEquals(10, conf.getPid());
        // A canonical UUID string has 32 hex digits plus 4 hyphens, which gives 36 characters.
        assertEquals(36, conf.getUuid().length());
        // A second getConfiguration call must return the same uuid, so the id is made once and
        // then reused.
        assertEquals(conf.getUuid(), SDKApi.getInstance().getConfiguration().getUuid());
        // The activity is torn down in lifecycle order so that platforms also receive pause, stop
        // and destroy.
        c.pause().stop().destroy();
    }

    @Test
    public void truncatedIdFileGivesAFreshIdInsteadOfFailing() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storage permissions must be granted, otherwise DeviceManagerImpl cannot read or rewrite
        // the id file on external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing these preferences leaves the external file as the only stored id that
        // getDeviceUuid can find.
        app.getSharedPreferences("q1device_id.xml", 0).edit().clear().commit();
        java.io.File idFile = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "." + app.getPackageName() + ".q1devid");
        // Writes 11 characters, far fewer than the 36 a UUID string needs, so the stored value
        // cannot be parsed.
        java.nio.file.Files.write(idFile.toPath(), "3f2a9c1e-7b".getBytes());
        java.util.UUID id = new com.q1.sdk.common.utils.deivice.DeviceManagerImpl().getDeviceUuid();
        // The file must now hold exactly the returned UUID, which shows the truncated content was
        // replaced instead of raising an error.
        assertEquals(id.toString(), new String(java.nio.file.Files.readAllBytes(idFile.toPath())));
    }

    @Test
    public void permissionResultsAreSortedThroughSdkApi() {
        Q1UnityActivity activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        // Grants CAMERA, checks it through the wrapper, then denies it, so the request below
        // starts with all three permissions missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(Q1SDKWrapper.hasPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        final List<String> seen = new ArrayList<>();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Q1SDKWrapper.requestPermission("storage", perms, new PermissionCallback() {
            @Override public void onPermissionsGranted(List<String> p) { seen.add("granted" + p); }
            @Override public void onPermissionsDenied(List<String> p) { seen.add("denied" + p); }
            @Override public void onPermissionsPermanentlyDenied(List<String> p) { seen.add("never" + p); }
        });
        // Robolectric records the requestPermissions call; its request code is needed to route the
        // result back to this callback.
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, req.requestedPermissions.length);
        // With the rationale flag set, a READ denial counts as temporary; WRITE has no flag, so
        // its denial counts as permanent.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Q1SDKWrapper.onRequestPermissionsResult(req.requestCode, perms, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Results arrive as granted, then denied, then permanently denied, each holding a
        // one-element list.
        assertEquals("[granted[android.permission.CAMERA], denied[android.permission.READ_EXTERNAL_STORAGE], "
                + "never[android.permission.WRITE_EXTERNAL_STORAGE]]", seen.toString());
    }
}
