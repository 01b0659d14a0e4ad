/*
 * Handles the image side of the upload flow: it opens the camera or album, turns the returned Uri
 * into a local file, reads the EXIF rotation, straightens the bitmap, shrinks it and writes it as
 * a size-limited JPEG. openCamera stores the target in the static imageUri and, below Android 10,
 * the file path in mCameraImagePath; getFile with type 2 later reads that path, so the camera has
 * to be opened through this class first. savePhotoToSD and compressImage both write to the one
 * fixed file from getPhotoFileName, so each result overwrites the previous one. The class also has
 * camera hardware checks and a square-crop launcher.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.crop.Crop;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.expand.platform.bcupload.UpLoadConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil extends Q1Object.Q1OtherObject {

    /**
     * Subfolder created under the cache directory chosen by getPhoneRootPath.
     */
    private static final String FILES_NAME = "/Photo";
    public static final String IMAGE_TYPE = ".jpg";//图片的文件格式

    //拍照的请求标志
    public static final int TAKE_PHOTO = 1111;
    //选择照片的请求标志
    public static final int CHOOSE_PHOTO = 1112;
    //裁剪 照相
    public static final int GET_TAKE_PHOTO = 1113;
    //裁剪 相册
    public static final int GET_CHOOSE_PHOTO = 1114;
    //拍照路径
    public static Uri imageUri;
    //照片路径
    public static String mCameraImagePath;

    /**
     * Returns a fresh object on every call, but the Uri and path fields are static, so all
     * instances share them.
     */
    public static ImageUtil getInstance() {
        return new ImageUtil();
    }

    /**
     * Evaluated once when the class loads; it picks the MediaStore route in openCamera instead of
     * a FileProvider file.
     */
    public static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;


    /**
     * The result arrives in the activity's onActivityResult with requestCode. Any exception is
     * logged and swallowed, so the caller gets no callback in that case.
     */
    public void openCamera(Activity activity, int requestCode) {
        SDKLogger.d(UpLoadConstants.UPLOAD_TAG + "openCamera");
        try {
            // 创建拍照意图
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can take a picture, the method returns without starting anything and
            // without logging.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                Uri imageUri = null;
                // Only the branch below Android 10 records mCameraImagePath. On Android 10 and
                // later the photo exists only as a MediaStore Uri.
                if (isAndroidQ){
                    // 适配android 10
                    imageUri = createImageUri(activity);
                }else {
                    File imageFile = null;
                    try {
                        // A failure to create the file leaves imageFile null, so no Uri is built
                        // and the camera is not launched.
                        imageFile = createImageFile(activity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (imageFile != null) {
                        mCameraImagePath = imageFile.getAbsolutePath();
                        // 通过FileProvider生成文件的Uri
                        imageUri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".expand.platform.bc_upload.fileprovider", imageFile);
                    }
                }
                // The local variable shadows the static field, so this line is what publishes the
                // Uri to the shared static imageUri.
                this.imageUri = imageUri;
                SDKLogger.d(UpLoadConstants.UPLOAD_TAG + "imageUri:" + imageUri.getPath());
                if (imageUri != null) {
                    // EXTRA_OUTPUT makes the camera app write the full-size photo to this Uri, and
                    // the write grant lets that app write through the content Uri.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        } catch (Exception e) {
            SDKLogger.d(UpLoadConstants.UPLOAD_TAG + "Open Camera Exception:" + e.getMessage());
        }
    }

    /**
     * Inserts an empty row into the images collection and returns its content Uri. The external
     * collection is used when storage is mounted, otherwise the internal one. The result can be
     * null if the insert fails.
     */
    private Uri createImageUri(Activity activity) {
        Uri external =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return activity.getContentResolver().insert(external, values);
        } else {
            return activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * The file name is the timestamp from TimeUtils, with no extension. The method returns null
     * when the storage holding the file is not mounted.
     */
    private File createImageFile(Activity activity) throws IOException {

        // 创建文件名
        String imageName = TimeUtils.currentSerTime();

        // 图片储存路径  storage/emulated/0/Android/data/packageName/files/Pictures
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // mkdir creates only the last directory level.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        // 创建文件地址 + 图片名称
        File imageFile = new File(storageDir, imageName);

        String state = EnvironmentCompat.getStorageState(imageFile);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }

        return imageFile;
    }

    /**
     * The caller supplies the intent action. The picked item comes back through onActivityResult
     * with requestCode, and a failure to launch is only logged.
     */
    public static void openAlbum(Activity activity, String action, int requestCode) {
        try {
            Intent intent = new Intent(action, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            SDKLogger.d(UpLoadConstants.UPLOAD_TAG + "Open Album Exception:" + e.getMessage());
        }
    }

    /**
     * Saves the bitmap losslessly as PNG (the quality value has no effect for PNG) to the fixed
     * test.jpg path and returns that path, or null if writing failed. bm is recycled in every
     * case, so the caller must not use it afterwards.
     */
    public static String savePhotoToSD(Bitmap bm, Context context) {
        FileOutputStream outStream = null;
        // 获取我们自定义的文件夹路径
        String filename = getPhotoFileName(context);
        try {
            // 新建文件输出流
            outStream = new FileOutputStream(filename);
            // 把位图输出到指定的文件中
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果出错,就将文件设为null
            filename = null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (bm != null) {
                    bm.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filename;
    }

    /**
     *取得照片名称
     */
    public static String getPhotoFileName(Context context) {

        // Creates the Photo folder on first use. The returned path is always
        // <cache>/Photo/test.jpg, so every save replaces the last one.
        File file = new File(getPhoneRootPath(context) + FILES_NAME);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        return file + "/" + "test" + IMAGE_TYPE;
    }


    /**
     * 获取SDCard的目录路径功能
     */
    private static String getPhoneRootPath(Context context) {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // External cache is used when storage is mounted or is built-in (not removable); otherwise
        // the app's internal cache is used.
        if (sdCardExist || !Environment.isExternalStorageRemovable()) {
            sdDir = context.getExternalCacheDir();
        } else {
            sdDir = context.getCacheDir();
        }
        return sdDir.getPath();
    }



    /**
     * 获取图片的真实路径
     */
    public static File getFileFromMediaUri(Context context, Uri uri) {
        // content Uris are resolved through the MediaStore DATA column, and file Uris map straight
        // to their path. Any other scheme, a null cursor or a null DATA value returns null.
        if (uri.getScheme().toString().compareTo("content") == 0) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);// 根据Uri从数据库中找
            if (cursor != null) {
                String filePath;
                try {
                    // Only the first row is read; the cursor is closed in finally even if the read
                    // throws.
                    cursor.moveToFirst();
                    filePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));// 获取图片路径
                } finally {
                    cursor.close();
                }

                if (filePath != null) {
                    return new File(filePath);

                }
            }
        } else if (uri.getScheme().toString().compareTo("file") == 0) {
            return new File(uri.getPath());
        }
        return null;
    }

    /**
     * 读取照片旋转角度
     *
     * @param path
     *            照片路径
     * @return 角度
     */
    public static int getBitmapDegree(String path) {
        // Maps EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
        // ROTATE_270 gives 270. Every other value, and any read error, gives 0.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm
     *            需要旋转的图片
     * @param degree
     *            旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // If memory runs out, the original bitmap is returned unrotated instead of failing.
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // The source is recycled only when a separate bitmap came back, so the OOM fallback never
        // hands back a recycled bitmap.
        if (bm != returnBm) {
            //原图被旋转之后，返回一个新的bm，这里返回新的图
            bm.recycle();
        }
        //返回这个角度旋转后的图
        return returnBm;
    }

    /**
     * 读取图片，按角度旋转后压缩保存
     *
     * @param context 上下文对象
     * @param uri 图片的Uri
     * @param degree 旋转角度
     * @return 压缩后的图片路径，读取不到图片尺寸时返回null
     */
    public static String getBitmapFromUri(Activity context, Uri uri, int degree)
            throws FileNotFoundException, IOException {

        android.graphics.Bitmap bit = null;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // First pass decodes only the dimensions into outWidth/outHeight without allocating
        // pixels. The stream is consumed, so it is reopened for the second pass.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        //格式
        onlyBoundsOptions.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;// optional
        //只读取图片的宽高
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        //回收文件流
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // -1 means the data could not be decoded as an image, so the method returns null before
        // doing a full decode.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        android.graphics.BitmapFactory.Options bitmapOptions = new android.graphics.BitmapFactory.Options();
        // Full decode at sample size 1, so the whole image is loaded and the size reduction is
        // left to ImageCompressL.
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;// optional


        //将文件流
        input = context.getContentResolver().openInputStream(uri);
        //转化为bitmap
        bit = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        Bitmap rotateBitmap = rotateBitmapByDegree(bit, degree);
        // The rotated bitmap goes on to scaling and quality compression, and the returned value is
        // the path of the written JPEG.
        return ImageCompressL(rotateBitmap);
    }
    /**
     * 图片尺寸超过限制大小时先缩放尺寸，再压缩质量
     * @param bitmap
     * @return 压缩后的图片路径
     */
    public static String ImageCompressL(Bitmap bitmap) {

        int imageSize = ImageSpUtils.getImageSize();
        // The limit is in KB, and any stored value of 0 or less falls back to 50.
        int size = imageSize > 0 ? imageSize : 50;
        // Caps each side at the square root of the byte budget. With 50 KB the cap is sqrt(51200)
        // ≈ 226.3, so a 1000x500 image gets scale min(0.2263, 0.4526) = 0.2263 and becomes about
        // 226x113, keeping its aspect ratio.
        double maxSize = Math.sqrt(size * 1024);
        if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            Matrix matrix = new Matrix();
            // 缩放图片的尺寸
            float scale = (float) Math.min(maxSize / bitmap.getWidth(),
                    maxSize / bitmap.getHeight());

            matrix.postScale(scale, scale);

            // The scaled copy replaces the local reference; the unscaled bitmap is not recycled
            // here.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return compressImage(bitmap);
    }

    /**
     * 压缩图片质量
     * @param bitmap
     * @return
     */
    public static String compressImage(Bitmap bitmap) {

        int imageSize = ImageSpUtils.getImageSize();
        // Uses the same KB limit and 50 KB default as ImageCompressL, so the byte target is 1024 *
        // size.
        int size = imageSize > 0 ? imageSize : 50;
        String filename = null;
        int options = 100;
        // The path is built with the current top activity as context, so one must exist when this
        // runs.
        File imgFile = new File(
                ImageUtil.getPhotoFileName(Q1ContextWrapper.getTopActivity()));
        try {
            // Rewrites the same file at JPEG quality 100, 90, … 0, stopping once the file is no
            // larger than the target. With 50 KB it stops at the first quality whose output is at
            // most 51200 bytes. The loop runs at most 11 passes, and after the quality-0 pass
            // options is -10, which ends it even if the file is still too large.
            do {
                FileOutputStream fos;
                fos = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
                fos.close();

                options -= 10;// 每次都减少10
            } while (imgFile.length() > (1024 * size) && options >= 0);// 如果大于size
            // 大小继续压缩
            filename = imgFile.getPath();
        } catch (IOException e) {
            // On an I/O error the method returns null instead of a path.
            e.printStackTrace();
        }
        return filename;
    }


    /**
     * 获取图片Uri，解决android版本系统问题
     *
     * @param activity
     * @param path 相片路径
     * @return Uri
     */
    public static Uri getUri(Activity activity, String path) {
        // Wraps a file path in a content Uri using the same FileProvider authority as openCamera.
        File file = new File(path);
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".expand.platform.bc_upload.fileprovider", file);
    }

    /**
     * 通过 uri和选择的图片方式  获取图片path
     *
     * @param uri
     * @param type 选择的方式(1为相册，2为相机)
     * @return
     */
    public static String getFile(Activity activity, Uri uri, int type) {
        String imagePath = "";
        try {

            File baseFile = null;
            //其他应用
            if (type == 1) {
                baseFile = ImageUtil.getFileFromMediaUri(activity, uri);
            }
            //相机
            if (type == 2) {
                baseFile = new File(ImageUtil.mCameraImagePath);
            }
            //图片文件
            Uri fileUri = Uri.fromFile(baseFile);
            // The rotation is taken from the file's EXIF data before decoding, because
            // BitmapFactory does not apply it.
            int degree = ImageUtil.getBitmapDegree(baseFile.getAbsolutePath());

            //把图片的旋转角度和图片带入获取图片文件 就是呈现变小高质量的压缩图
            imagePath = ImageUtil.getBitmapFromUri(activity, fileUri, degree);

            Log.e("getFilePath", imagePath);
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return imagePath;
    }
    /**
     * 通过 uri  获取图片path
     *
     * @param uri
     * @return
     */
    public static String getFile(Activity activity, Uri uri) {
        String imagePath = "";
        try {

            File baseFile = ImageUtil.getFileFromMediaUri(activity, uri);
            int degree = ImageUtil.getBitmapDegree(baseFile.getAbsolutePath());

            //把图片的旋转角度和图片带入获取图片文件 就是呈现变小高质量的压缩图
            imagePath = ImageUtil.getBitmapFromUri(activity, uri, degree);

            Log.e("getFilePath", imagePath);
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return imagePath;
    }
    /**
     * 对相机硬件的检测
     *
     * @return 如果相机硬件有问题,就返回false,反之,则返回true
     */
    public static boolean isCameraCanUse() {
        // Opening the default camera and writing its parameters back shows whether the device can
        // actually use it. Any exception counts as unusable, and finally releases the camera so it
        // is not left locked.
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return false;
            }
            // 重新设置参数，确认相机确实可用
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            return false;
        } finally {
            if (mCamera != null) {
                try {
                    mCamera.release();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }


    /**
     * 检测设备是否有相机
     *
     */

    public static boolean hasCamera(){
        // True if at least one front- or back-facing camera is reported; this checks presence
        // only, not whether the camera can be opened.
        return hasBackFacingCamera() || hasFrontFacingCamera();
    }


    /**
     * 是否有后置摄像头
     */
    public static boolean hasBackFacingCamera(){
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 是否有前置摄像头
     */
    public static boolean hasFrontFacingCamera(){
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 检测摄像头信息
     * @param facing
     * @return
     */
    private static boolean checkCameraFacing(final int facing){
        // Below Gingerbread the camera info API used below is unavailable, so the check answers
        // false.
        if(getSdkVersion() < android.os.Build.VERSION_CODES.GINGERBREAD){
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo object is reused for every index, and the loop stops at the first camera
        // whose facing matches.
        for(int i=0; i<cameraCount; i++){
            Camera.getCameraInfo(i, info);
            if(facing == info.facing){
                return true;
            }
        }
        return false;
    }

    /**
     * 裁剪图片方法实现
     * @param uri
     * @param output
     */
    public static void cropPhoto(Uri uri, Uri output) {
        // Starts a square crop from the current top activity, writing to output. The result is
        // delivered to that activity.
        Crop.of(uri, output).asSquare().start(Q1ContextWrapper.getTopActivity());
    }

}
