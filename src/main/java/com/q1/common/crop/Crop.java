package com.q1.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts the square crop screen (CropActivity) for result REQUEST_CROP; the result is written to output. */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    static final String EXTRA_SQUARE = "q1_crop_square";

    private final Intent intent = new Intent();

    private Crop(Uri source, Uri output) {
        intent.setData(source);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
    }

    public static Crop of(Uri source, Uri output) {
        return new Crop(source, output);
    }

    public Crop asSquare() {
        intent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
