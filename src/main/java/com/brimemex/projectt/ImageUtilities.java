/*
 * Image helpers driven from Unity. pickImage records a target file name in
 * UpLoadImageActivity.TMP_PATH and opens a system image chooser with request code 100 for crop or
 * 200 for no crop, and the chosen image returns through the activity's onActivityResult.
 * saveBitmap writes a PNG to a file path. SaveImageToGallery inserts a PNG into the shared image
 * collection. DoScanMediaPath asks the media scanner to index a file. The last two report to the
 * Unity object "PlatformListener" through UnitySendMessage.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.brimemex.projectt.permissions.PermissionRequest;
import com.brimemex.projectt.permissions.PermissionsHelper;
import com.brimemex.projectt.permissions.PermissionsInit;
import com.brimemex.projectt.qcloud.image.UpLoadImageActivity;
import com.unity3d.player.UnityPlayer;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtilities {
    private static final String TAG = "ImageUtilities";

    /**
     * On API 29+ the chooser opens at once with no permission step; below that it waits for the
     * storage permission and does nothing if it is denied. TMP_PATH is set before launching so the
     * result handler can find the name, e.g. saveName "avatar" gives "avatar.png".
     */
    public static void pickImage(final Activity activity, final String saveName, final boolean isCrop) {
        if (Build.VERSION.SDK_INT >= 29) {
            UpLoadImageActivity.TMP_PATH = saveName + ".png";
            if (isCrop) {
                startAlbum(activity, 100);
                return;
            } else {
                startAlbum(activity, 200);
                return;
            }
        }
        PermissionRequest permissionRequest = PermissionsInit.getStoragePermissionRequset();
        PermissionsHelper.getInstance().request(activity, permissionRequest).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted.booleanValue()) {
                    UpLoadImageActivity.TMP_PATH = saveName + ".png";
                    if (isCrop) {
                        ImageUtilities.startAlbum(activity, 100);
                    } else {
                        ImageUtilities.startAlbum(activity, 200);
                    }
                }
            }
        });
    }

    /**
     * Tries ACTION_GET_CONTENT first and falls back to ACTION_PICK on external images; if both
     * fail the error is only printed. The request code comes back unchanged with the activity
     * result.
     */
    private static void startAlbum(Activity activity, int imageReqCode) {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
            intent.setType("image/*");
            activity.startActivityForResult(intent, imageReqCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Fall back to the media picker when no content chooser is available
            try {
                Intent intent2 = new Intent("android.intent.action.PICK", null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent2, imageReqCode);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Replaces any file at path with a PNG of the bitmap. Delete and create failures are only
     * logged, the stream still opens the path, and an IOException is printed rather than thrown,
     * so the caller gets no result value.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "saveBitmap delete error path:" + path);
        }
        FileOutputStream fos = null;
        try {
            if (!file.createNewFile()) {
                Log.w(TAG, "saveBitmap createNewFile error path:" + path);
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the file at path and writes it into MediaStore as a new PNG named from the current
     * epoch milliseconds, e.g. "<millis>.png", with a fixed title and description.
     */
    public static void SaveImageToGallery(Activity activity, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String fileName = System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put("description", "This is an image");
        values.put("_display_name", fileName);
        values.put("mime_type", "image/png");
        values.put("title", "Image.png");
        // API 29+ uses the scoped-storage relative path "Pictures/". Older devices set the
        // absolute _data path under the external storage root, and only when the storage state is
        // "mounted".
        if (Build.VERSION.SDK_INT >= 29) {
            values.put("relative_path", "Pictures/");
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            values.put("_data", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName);
        }
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = activity.getContentResolver();
        // insert returns the Uri of the new row, and openOutputStream on that Uri receives the
        // compressed image bytes.
        Uri uri = resolver.insert(external, values);
        OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Sent in finally, so Unity gets OnSaveImageToGallery with an empty message even when
            // writing fails with an IOException.
            UnityPlayer.UnitySendMessage("PlatformListener", "OnSaveImageToGallery", "");
        }
    }

    /**
     * scanFile runs asynchronously. When the scan completes, Unity gets OnScanMediaPathComplete
     * with an empty message, and the scanned path and Uri are not passed on.
     */
    public static void DoScanMediaPath(Activity activity, String path) {
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path2, Uri uri) {
                UnityPlayer.UnitySendMessage("PlatformListener", "OnScanMediaPathComplete", "");
            }
        });
    }
}
