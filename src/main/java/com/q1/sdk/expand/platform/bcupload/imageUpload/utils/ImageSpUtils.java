/*
 * Persists the image-selection parameters in shared preferences so that later steps of the upload
 * flow can read them back through static getters. saveSelectImageParameter writes every key in one
 * call and has to run first; the getters return whatever was stored last. ImageUtil reads the size
 * limit here to decide how far to scale and compress.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;

import java.util.HashMap;

public class ImageSpUtils {

    private static final String KEY_WORLD_ID = "image_world_id";
    private static final String KEY_ACTOR_ID = "image_actor_id";
    private static final String KEY_ACTOR_NAME = "image_actor_name";
    private static final String KEY_IMAGE_LIMIT_MEMORY_SIZE = "image_limit_memory_size";
    private static final String KEY_IMAGE_ID = "image_id";
    private static final String KEY_IS_CROP = "is_crop";
    private static final String KEY_VALID_TIME = "image_valid_time";
    private static final String KEY_SOURCE = "image_source";
    private static final String KEY_CHANNEL_SOURCE = "image_channel_source";

    /**
     * Overwrites all nine keys on every call, so fields from an earlier selection never survive.
     * sources is read only for the "imageSource" and "channelSource" entries; other keys in the
     * map are ignored.
     */
    public static void saveSelectImageParameter(String worldId, String actorId, String name, int imageLimitMemorySize, String imageId, boolean crop, int validTime, HashMap<String ,String> sources) {
        SpUtils.putString(KEY_WORLD_ID, worldId);
        SpUtils.putString(KEY_ACTOR_ID, actorId);
        SpUtils.putString(KEY_ACTOR_NAME, name);
        SpUtils.putInt(KEY_IMAGE_LIMIT_MEMORY_SIZE, imageLimitMemorySize);
        SpUtils.putString(KEY_IMAGE_ID, imageId);
        SpUtils.putBoolean(KEY_IS_CROP, crop);
        SpUtils.putInt(KEY_VALID_TIME, validTime);
        // With no map, or with an empty or missing entry, source falls back to "1" and channel
        // source to "", so both keys always hold a non-null value after this call.
        if(null == sources) {
            SpUtils.putString(KEY_SOURCE, "1");
            SpUtils.putString(KEY_CHANNEL_SOURCE, "");
        }else {
            String source = sources.get("imageSource");
            SpUtils.putString(KEY_SOURCE, TextUtils.isEmpty(source) ? "1" : source);
            String channelSource = sources.get("channelSource");
            SpUtils.putString(KEY_CHANNEL_SOURCE, TextUtils.isEmpty(channelSource) ? "" : channelSource);
        }
    }

    public static String getWorld() {
        return SpUtils.getString(KEY_WORLD_ID);
    }

    public static String getActorId() {
        return SpUtils.getString(KEY_ACTOR_ID);
    }

    public static String getActorName() {
        return SpUtils.getString(KEY_ACTOR_NAME);
    }

    /**
     * Defaults to 0 when nothing is saved. ImageUtil treats any value of 0 or less as 50 (KB), so
     * the 0 here means "use the default limit", not "no limit".
     */
    public static int getImageSize() {
        return SpUtils.getInt(KEY_IMAGE_LIMIT_MEMORY_SIZE, 0);
    }

    public static String getImageId() {
        return SpUtils.getString(KEY_IMAGE_ID);
    }

    public static boolean isCrop() {
        return SpUtils.getBoolean(KEY_IS_CROP);
    }

    public static int getValidTime() {
        return SpUtils.getInt(KEY_VALID_TIME);
    }

    public static String getImageSource() {
        return SpUtils.getString(KEY_SOURCE);
    }

    public static String getChannelSource() {
        return SpUtils.getString(KEY_CHANNEL_SOURCE);
    }

    /**
     * Resets the saved image id to the empty string instead of removing the key, so getImageId
     * then returns "".
     */
    public static void clearImageId() {
        SpUtils.putString(KEY_IMAGE_ID, "");
    }

    /**
     * Resets the saved validity time to 0 instead of removing the key.
     */
    public static void clearValidTime() {
        SpUtils.putInt(KEY_VALID_TIME, 0);
    }

}
