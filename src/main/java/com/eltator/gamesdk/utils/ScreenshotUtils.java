/*
 * Captures an activity's window into an ARGB_8888 bitmap, paints the windows of showing dialog
 * fragments over it, and inserts the result as a PNG into the shared images collection of
 * MediaStore. copytocustompicturelib calls capture, then saveToGallery, and recycles the bitmap in
 * a finally block, so the bitmap can't be used after the save returns. On API 29 and later the new
 * row is marked pending while its bytes are written and is published afterwards. If a write fails,
 * the inserted row is deleted so that no empty image entry is left.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;
import java.util.List;

/**
 * Saves what the user sees to the gallery.
 */
public class ScreenshotUtils {

    /**
     * Draws the activity's window, with the windows of its showing dialog fragments on top, into
     * a PNG and adds it to the gallery (Pictures/eltator). Nothing is saved before the window has
     * been laid out.
     */
    public static void copytocustompicturelib(Activity activity) {
        Bitmap bitmap = capture(activity);
        if (bitmap == null) {
            return;
        }
        try {
            saveToGallery(activity, bitmap, "eltator_" + System.currentTimeMillis() + ".png");
        } finally {
            // Recycling in finally frees the pixel memory even when saving throws; saveToGallery
            // has finished reading the bitmap by this point.
            bitmap.recycle();
        }
    }

    private static Bitmap capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Before the first layout the decor view measures 0 by 0, and createBitmap throws for a
        // zero width or height, so null is returned and the caller saves nothing.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The decor view draws at the bitmap's origin, so bitmap coordinates are relative to the
        // activity window.
        root.draw(canvas);
        int[] rootLocation = new int[2];
        // The window's screen position is used to turn each dialog's screen position into bitmap
        // coordinates.
        root.getLocationOnScreen(rootLocation);
        // FragmentManager.getFragments exists only from API 26, so on older devices the image
        // holds the activity window alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<Fragment> fragments = activity.getFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (!(fragment instanceof DialogFragment)) {
                    continue;
                }
                DialogFragment dialogFragment = (DialogFragment) fragment;
                // A dialog that is dismissed, hidden or has no window has nothing to draw and is
                // skipped.
                if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()
                        || dialogFragment.getDialog().getWindow() == null) {
                    continue;
                }
                View dialogView = dialogFragment.getDialog().getWindow().getDecorView();
                int[] location = new int[2];
                dialogView.getLocationOnScreen(location);
                canvas.save();
                // Example: window at (0, 63) and dialog at (100, 400) gives a shift of (100, 337),
                // which puts the dialog where it appears over the window; save and restore keep
                // one dialog's shift from adding to the next.
                canvas.translate(location[0] - rootLocation[0], location[1] - rootLocation[1]);
                dialogView.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }

    private static Uri saveToGallery(Activity activity, Bitmap bitmap, String name) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH and IS_PENDING are columns only from API 29; on older versions the system
        // chooses where the image goes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/eltator");
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means no row was created, so there is nothing to delete.
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // For PNG the quality argument is ignored because the format is lossless; a null
            // stream or a failed compress removes the half-made row.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                resolver.delete(uri, null, null);
                return null;
            }
        } catch (Exception e) {
            LogUtil.e("save screenshot failed: " + e.getMessage());
            resolver.delete(uri, null, null);
            return null;
        }
        // Clearing IS_PENDING makes the finished image visible to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues done = new ContentValues();
            done.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
        }
        return uri;
    }
}
