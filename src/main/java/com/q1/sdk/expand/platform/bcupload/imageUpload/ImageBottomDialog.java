/*
 * Shows a full-width dialog at the bottom of the screen with album, camera and cancel choices for
 * getting an image. Cancel reports RESULT_CANCEL through the callback and closes the dialog. Album
 * and camera first check the needed permissions and request them if they are missing. ImageUtil
 * then opens the picker or the camera on the current top activity, using the codes passed to the
 * constructor. A permission denial, temporary or permanent, reports a permission error code. Album
 * and camera taps leave the dialog open.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.R;
import com.q1.sdk.common.app.PermissionConstants;
import com.q1.sdk.common.app.PermissionManagerImp;
import com.q1.sdk.common.app.PermissionsManager;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.utils.TextManager;
import com.q1.sdk.common.view.Q1Dialog;
import com.q1.sdk.expand.platform.bcupload.UpLoadConstants;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageBottomDialog extends Q1Dialog {
    /**
     * Prefix for this class's log lines; openAlbum logs with UpLoadConstants.UPLOAD_TAG instead.
     */
    private String TAG = "ImageDialog";
    private TextView mAlbumTv, mCameraTv, mCancelTv;
    /**
     * Passed unchanged to ImageUtil.openCamera.
     */
    private int takePhoto;
    /**
     * Passed unchanged to ImageUtil.openAlbum on every branch.
     */
    private int choosePhoto;
    /**
     * May be null; each report checks it first, so a null callback just drops cancel and
     * permission results.
     */
    private IQ1Callback imageUploadCallback;

    public ImageBottomDialog(Activity context, int takePhoto, int choosePhoto, IQ1Callback imageUploadCallback) {
        super(context);
        this.takePhoto = takePhoto;
        this.choosePhoto = choosePhoto;
        this.imageUploadCallback = imageUploadCallback;
        // initConfig must run before initView because setContentView inflates the layout that
        // initView's findViewById calls read; swapped, the views would be null.
        initConfig();
        initView();
    }

    protected void initConfig() {
        // Android requires requestWindowFeature before setContentView, which is why this comes
        // first in initConfig.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        Window window = this.getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the panel reach both screen edges
        // instead of the default inset dialog width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.horizontalMargin = 0;
        window.setAttributes(lp);

        window.getDecorView().setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM); //设置弹窗位置
        this.setContentView(com.q1.sdk.expand.platform.bcupload.R.layout.image_dialog);
    }

    private void initView() {
        mCancelTv = findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_cancel);
        mAlbumTv = findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_album);
        mCameraTv = findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_camera);
        // isCameraCanUse is only logged; only hasCamera decides whether the camera row is shown.
        SDKLogger.d(TAG + "isCameraCanUse：" + ImageUtil.isCameraCanUse());
        if (!(ImageUtil.hasCamera())) {
            // When there is no camera the row is hidden, so its listener below can never fire.
            mCameraTv.setVisibility(View.GONE);
        }

        //取消
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cancelMsg = TextManager.getTextByResId(R.string.q1_upload_image_cancel);
                if (imageUploadCallback != null) {
                    // The cancel result is sent before dismiss, so the callback learns of the
                    // cancel while the dialog is still closing.
                    imageUploadCallback.onError(UpLoadConstants.RESULT_CANCEL, cancelMsg);
                }
                dismiss();
            }
        });

        // 从相册获取
        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored unless TimeUtils.isTapAllowed() returns true.
                if (TimeUtils.isTapAllowed()) {
                    openAlbum();
                }
            }
        });

        //调用摄像头功能
        mCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isTapAllowed()) {
                    openCamera();
                }
            }
        });
    }

    /**
     * On Android 13 (TIRAMISU) and later, the album opens with ACTION_PICK_IMAGES and no storage
     * permission check. Older versions need the SD card permissions before ACTION_PICK is used.
     */
    private void openAlbum() {
        //再次检查权限并请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ImageUtil.openAlbum(Q1ContextWrapper.getTopActivity(), MediaStore.ACTION_PICK_IMAGES, choosePhoto);
        } else {
            boolean hasPermissionPerStore = PermissionsManager.getInstance().hasPermission(PermissionConstants.PERMISSIONS_ARR_SDCARD);
            // The display name is read before the request so both denial callbacks can send it as
            // the error message.
            String permissionNameSdCard = TextManager.getTextByResId(R.string.q1_quanxian_save);
            SDKLogger.d(UpLoadConstants.UPLOAD_TAG + "hasPermissionPerStore:" + hasPermissionPerStore);
            if (!hasPermissionPerStore) {
                PermissionsManager.getInstance().requestPermissions(PermissionConstants.PERMISSIONS_ARR_SDCARD, new PermissionManagerImp.PermissionCallback() {

                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissions) {
                        ImageUtil.openAlbum(Q1ContextWrapper.getTopActivity(), Intent.ACTION_PICK, choosePhoto);
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions) {
                        noSDPer(permissionNameSdCard);
                    }

                    @Override
                    public void onPermissionsPermanentlyDenied(List<String> deniedPermissions) {
                        noSDPer(permissionNameSdCard);
                    }
                });
            } else {
                // Same launch as the granted branch; the request is skipped when the permissions
                // are already held.
                ImageUtil.openAlbum(Q1ContextWrapper.getTopActivity(), Intent.ACTION_PICK, choosePhoto);
            }
        }
    }

    private void openCamera() {
        // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list and addAll
        // below would throw on it.
        List<String> permissionList = new ArrayList(Arrays.asList(PermissionConstants.PERMISSIONS_ARR_CAMERA));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13, storage permissions join the camera ones. For example, on API 30
            // the array holds camera plus SD card permissions, and hasPermission checks them as
            // one set.
            permissionList.addAll(Arrays.asList(PermissionConstants.PERMISSIONS_ARR_SDCARD));
        }

        String[] permissions = permissionList.toArray(new String[0]);
        boolean hasPermission = PermissionsManager.getInstance().hasPermission(permissions);
        String permissionNameCamera = TextManager.getTextByResId(R.string.q1_quanxian_camera);
        SDKLogger.i(TAG + "hasPermissionPerStore:" + hasPermission);
        if (!hasPermission) {
            // Temporary and permanent denial both lead to the same RESULT_NO_CAMERA_PERMISSION
            // report, even when only a storage permission was refused.
            PermissionsManager.getInstance().requestPermissions(permissions, new PermissionManagerImp.PermissionCallback() {
                @Override
                public void onPermissionsGranted(List<String> grantedPermissions) {
                    ImageUtil.getInstance().openCamera(Q1ContextWrapper.getTopActivity(), takePhoto);
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {
                    noCameraPer(permissionNameCamera);
                }

                @Override
                public void onPermissionsPermanentlyDenied(List<String> deniedPermissions) {
                    noCameraPer(permissionNameCamera);
                }
            });
        } else {
            ImageUtil.getInstance().openCamera(Q1ContextWrapper.getTopActivity(), takePhoto);
        }
    }

    /**
     * Reports a missing camera (or combined camera/storage) permission, using the permission's
     * display name as the message.
     */
    private void noCameraPer(String permissionNameCamera) {
        if (imageUploadCallback != null) {
            imageUploadCallback.onError(UpLoadConstants.RESULT_NO_CAMERA_PERMISSION, permissionNameCamera);
        }
    }

    /**
     * Reports a missing storage permission for the album path on versions below Android 13.
     */
    private void noSDPer(String permissionNameStore) {
        if (imageUploadCallback != null) {
            imageUploadCallback.onError(UpLoadConstants.RESULT_NO_SD_PERMISSION, permissionNameStore);
        }
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
