package com.q1.common.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/** Crops the source image to its centred square, writes it as JPEG to the output; RESULT_CANCELED when it cannot. */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        if (source != null && output != null) {
            try {
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(source)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    if (getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
                        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                                (bitmap.getHeight() - side) / 2, side, side);
                    }
                    try (OutputStream out = getContentResolver().openOutputStream(output)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    result = RESULT_OK;
                }
            } catch (Exception e) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result, new android.content.Intent().setData(output));
        finish();
    }
}
