package com.alroro.jvvnlproject.mUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app and reads it back at a size fit for upload.
 */
public class ImageUtil {

    /** Longest side, in pixels, of a compressed photo. */
    private static final int MAX_SIDE = 1024;

    /**
     * Starts the camera app writing its photo to a new file in the app's external pictures folder
     * and returns that file (the caller reads it on RESULT_OK), or null when no file could be made.
     */
    public static File captureImage(Activity activity, int requestCode) {
        File photoFile;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (storageDir == null) {
                storageDir = activity.getFilesDir();
            }
            photoFile = File.createTempFile("IMG_" + timeStamp + "_", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Unable to create image file", Toast.LENGTH_LONG).show();
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.uriForFile(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "No camera app found", Toast.LENGTH_LONG).show();
        }
        return photoFile;
    }

    /**
     * Decodes the image at path scaled down (by a power of two) so that its longer side is at most
     * 1024 pixels; null when the file is no image.
     */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
