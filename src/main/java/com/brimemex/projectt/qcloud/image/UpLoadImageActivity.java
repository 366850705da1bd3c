/*
 * Lets a host activity pick an image, optionally crop it, and report the saved file path to Unity
 * on the PlatformListener object. The host passes its results into the static activityResult.
 * Request 100 relaunches this activity on the picked Uri with request 300, whose result carries
 * the cropped path, while request 200 saves the image uncropped. When launched, onCreate reads the
 * EXIF orientation, shrinks very wide bitmaps, rotates them and shows them in the ImageLayout. The
 * OK button then clips, scales and saves the result.
 */
package com.brimemex.projectt.qcloud.image;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.brimemex.projectt.ImageUtilities;
import com.brimemex.projectt.ResUtilities;
import com.brimemex.projectt.Utilities;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

public class UpLoadImageActivity extends Activity implements View.OnClickListener
{

	public static final String RESULT_PATH = "crop_image";
	/**
	 * Both the crop flow and the uncropped flow write to this name in the app's files directory,
	 * so each pick overwrites the previous file.
	 */
	public static String TMP_PATH = "head.png";

	private ImageLayout mClipImageLayout = null;


	/**
	 * Expects a non-null data intent for codes 100, 200 and 300, since each case dereferences it
	 * directly; no result code is checked.
	 */
	public static void activityResult(Activity activity, int requestCode, Intent data)
	{
		String resultPath = null;
		
		switch (requestCode)
		{
			// image selected: open the crop screen
			case 100:
			{	
				// Reuses the picked Uri as this activity's data and asks for request 300, so the
				// crop result comes back into the case below.
				startActivity(activity, data.getData(), 300);
				break;
			}
			// crop finished
			case 300:
			{	
				// The path onClick stored under RESULT_PATH.
				resultPath = data.getStringExtra(UpLoadImageActivity.RESULT_PATH);
				UnityPlayer.UnitySendMessage("PlatformListener", "OnPickImage", resultPath);
				break;
			}
			// original image picked without cropping
			case 200:
			{
				try {
					Bitmap selectBitmap = Utilities.getBitmapFromUri(activity, data.getData());
					if (selectBitmap != null) {
						String path = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + TMP_PATH;
						ImageUtilities.saveBitmap(selectBitmap, path);
						// Only sent when decoding and saving run through; a null bitmap or an
						// IOException means Unity gets no message.
						UnityPlayer.UnitySendMessage("PlatformListener", "OnPickOriginalImage", path);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270. Normal, mirrored or unreadable orientations,
	 * and a Uri that cannot be opened, all give 0.
	 */
	private int readBitmapDegree(Uri uri) {
		int degree = 0;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in != null) {
				try {
					ExifInterface exifInterface = null;
					// From API 24 the EXIF data can be read from the stream. Older versions need a
					// file path resolved from the Uri, and there the stream only confirms the Uri
					// opens.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						exifInterface = new ExifInterface(in);
					} else {
						String path = Utilities.GetPathFromUri(UpLoadImageActivity.this, uri);
						exifInterface = new ExifInterface(path);
					}
	
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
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
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	private Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate((float)degrees);
		// Produces a new bitmap; at 90 or 270 degrees the width and height swap, e.g. 3000x2000
		// becomes 2000x3000.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	public static void startActivity(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(activity, UpLoadImageActivity.class);
		intent.setData(uri);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		// IDs are looked up by resource name at runtime. Only the OK button sets a result; any
		// other click finishes with no result set.
		if (v.getId() == ResUtilities.findResourcesIdInContextByName(UpLoadImageActivity.this, "okBtn")) {
			Bitmap resultBitmap = mClipImageLayout.clip();
			// Forces a 500x500 square whatever the clip's aspect ratio.
			resultBitmap = Bitmap.createScaledBitmap(resultBitmap, 500, 500, true);
			String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + TMP_PATH;
			ImageUtilities.saveBitmap(resultBitmap, path);
			Intent intent = new Intent();
			intent.putExtra(RESULT_PATH, path);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(ResUtilities.GetResLayoutIdByName(this, "image_layout"));
		mClipImageLayout = (ImageLayout) findViewById(ResUtilities.findResourcesIdInContextByName(UpLoadImageActivity.this, "clipImageLayout"));
		Uri uri = getIntent().getData();
		// The rotation is read from the original Uri but applied after scaling, on the smaller
		// bitmap.
		int degree = readBitmapDegree(uri);
		
		Bitmap bitmap = null;
		try {
			bitmap = Utilities.getBitmapFromUri(this, uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (bitmap != null) {
			int nWidth = bitmap.getWidth();
			int nHeight = bitmap.getHeight();
			
			// downscale very large images
			if (nWidth > 6000) {
				nWidth /= 3;
				nHeight /= 3;
			} else if (nWidth > 4000) {
				nWidth /= 2;
				nHeight /= 2;
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
			if (bitmap != null) {
				if (degree == 0) {
					mClipImageLayout.setImageBitmap(bitmap);
				} else {
					mClipImageLayout.setImageBitmap(rotateBitmap(degree, bitmap));
				}
			} else {
				// Closes the screen without a result when the bitmap cannot be produced.
				finish();
			}
		} else {
			finish();
		}

		// Both buttons share onClick, which tells them apart by their IDs.
		findViewById(ResUtilities.findResourcesIdInContextByName(UpLoadImageActivity.this, "okBtn")).setOnClickListener(this);
		findViewById(ResUtilities.findResourcesIdInContextByName(UpLoadImageActivity.this, "cancleBtn")).setOnClickListener(this);
	}
	
}
