package com.gardara.ssjt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks the pictures the user picked before they are uploaded.
 */
public class ImageUtils {
    /**
     * Decodes the file at no more than about width x height pixels.
     */
    public static Bitmap compressImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Lowers the JPEG quality until the picture takes at most 100 KB.
     */
    public static Bitmap compressImages(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    /**
     * Writes the picture as a JPEG file of that name on the device's storage.
     */
    public static File saveFileBitmap(String fileName, Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
