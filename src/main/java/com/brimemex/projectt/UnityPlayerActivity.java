/*
 * Hosts the Unity player as the activity's whole content and relays Android lifecycle, memory,
 * configuration, focus, input and activity-result callbacks to it. onCreate sets up the window and
 * display info, then creates the UnityPlayer kept in mUnityPlayer. Every later callback
 * null-checks that field, because onCreate can finish early without creating it. Pausing and
 * resuming are split by multi-window mode: outside it onPause/onResume drive the player, inside it
 * onStop/onStart do. Album, crop and screen-recording results are routed to UpLoadImageActivity
 * and SDKService's screenCapture by request code.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brimemex.projectt.permissions.PermissionsHelper;
import com.brimemex.projectt.qcloud.image.UpLoadImageActivity;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

/**
 * Abstract, so only a subclass of it can be instantiated and launched.
 */
public abstract class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{

	private final String TAG = UnityPlayerActivity.class.getSimpleName();
	/**
	 * These request codes must stay distinct, because onActivityResult dispatches on them alone;
	 * CROP_RESULT_CODE is also compared as a request code there.
	 */
	public static final int START_ALBUM_REQUESTCODE = 100;
	public static final int START_ALBUM_NOTCROP_REQUESTCODE = 200;
	public static final int CROP_RESULT_CODE = 300;
	public static final int RECORD_REQUEST_CODE = 400;

    // Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// A window feature must be requested before any content is set, so this stays ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// A launcher MAIN intent that lands in a task this activity does not root is finished at
		// once, which keeps a second copy off the existing task; mUnityPlayer then stays null.
		if (!isTaskRoot())
		{
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
				finish();
				return;
			}
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		Utilities.getDisplayInfo(this);

		String strUnityArgName=Utilities.getUnityArgsFile(this);
		// A non-empty args file name is put on the intent as the "unity" extra before the
		// UnityPlayer is constructed below.
		if(!strUnityArgName.equals("")){
			Log.i(TAG, "UnityArgs:"+strUnityArgName);
	        getIntent().putExtra("unity", strUnityArgName);
		}

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus goes to the player view so key events reach it.
		mUnityPlayer.requestFocus();
		new MainSDKService().init(this);
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		if (mUnityPlayer != null)
			mUnityPlayer.destroy();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		// The mode is saved on every pause, before the early return, so onResume can tell whether
		// it changed; in multi-window the player keeps running here and onStop pauses it instead.
		MultiWindowSupport.saveMultiWindowMode(this);
		if (MultiWindowSupport.isInMultiWindowMode(this))
		{
			return;
		}

		if (mUnityPlayer != null) {
			mUnityPlayer.pause();
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
		super.onRequestPermissionsResult(requestCode, perms, results);
		// The shared PermissionsHelper gets every permission result after the framework's own
		// handling.
		PermissionsHelper.getInstance().onRequestPermissionsResult(this, requestCode, perms, results);
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		// In multi-window, onStart does the resuming, so resume is skipped here unless the saved
		// mode shows a change into multi-window, when the last onPause had paused the player
		// full-screen.
		if (MultiWindowSupport.isInMultiWindowMode(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
		{
			return;
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.resume();
		}
	}

	// Pause Unity when stopped in multi-window mode
	@Override protected void onStop()
	{
		super.onStop();
		if (MultiWindowSupport.isInMultiWindowMode(this))
		{
			if (mUnityPlayer != null) {
				mUnityPlayer.pause();
			}
		}
	}

	@Override protected void onStart()
	{
		super.onStart();
		if (MultiWindowSupport.isInMultiWindowMode(this))
		{
			if (mUnityPlayer != null) {
				mUnityPlayer.resume();
			}
		}
	}

	@Override protected void onRestart() {
		super.onRestart();
	}

	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		if (mUnityPlayer != null) {
			mUnityPlayer.lowMemory();
		}
	}


	// Trim Memory Unity
	@Override
	public void onTrimMemory (int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level reaches Unity; all other trim levels are ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			if (mUnityPlayer != null) {
				mUnityPlayer.lowMemory();
			}
		}
	}

	/**
	 * Null until onCreate creates the player, and left null when onCreate finishes early.
	 */
	protected UnityPlayer mUnityPlayer;

	// Forward configuration changes and notify Unity when the screen size changes.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(mUnityPlayer != null)
		{
			mUnityPlayer.configurationChanged(newConfig);
		}


		// The old size is read before resetDisplayInfo refreshes the shared Utilities fields; a
		// rotation from 1080x2400 to 2400x1080 messages Unity's PlatformListener, while a change
		// that leaves both values equal returns early.
		int oldScreenWidth = Utilities.realScreenWidth;
		int oldScreenHeight = Utilities.realScreenHeight;

		Utilities.resetDisplayInfo(this);

		if(oldScreenWidth == Utilities.realScreenWidth && oldScreenHeight == Utilities.realScreenHeight)
			return;

		Log.d(TAG,"onConfigurationChanged");
		UnityPlayer.UnitySendMessage("PlatformListener", "onConfigurationChanged","");


	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(mUnityPlayer != null)
		{
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
	}

	// Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (mUnityPlayer == null)
			return super.dispatchKeyEvent(event);

		// Only ACTION_MULTIPLE key events are injected here; the rest take normal dispatch and
		// reach onKeyDown/onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { if (mUnityPlayer == null) {return super.onKeyUp(keyCode, event);  }return mUnityPlayer.injectEvent(event); }
	/**
	 * Without a player, keys and motion fall back to default handling; otherwise the injected
	 * result is returned as the handled flag.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { if (mUnityPlayer == null) {return super.onKeyDown(keyCode, event);}return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)          { if (mUnityPlayer == null) {return super.onTouchEvent(event);}return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { if (mUnityPlayer == null) {return super.onGenericMotionEvent(event);}return mUnityPlayer.injectEvent(event); }

	// IUnityPlayerLifecycleEvents
	@Override public void onUnityPlayerQuitted() {android.os.Process.killProcess(android.os.Process.myPid());}
	@Override public void onUnityPlayerUnloaded() {
		// The whole task is sent to the back rather than the activity being finished.
		moveTaskToBack(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, so the image handlers only ever see RESULT_OK;
		// screen capture also gets a declined consent, so that the next start can ask again.
		if (resultCode == RESULT_OK || requestCode == RECORD_REQUEST_CODE) {
			if (requestCode == START_ALBUM_REQUESTCODE ||
					requestCode == START_ALBUM_NOTCROP_REQUESTCODE ||
					requestCode == CROP_RESULT_CODE){
				UpLoadImageActivity.activityResult(this, requestCode, data);
			}else if (requestCode == RECORD_REQUEST_CODE) {
				SDKService.instance.screenCapture.onActivityResult(resultCode, data);
			}
		}
	}

	/**
	 * setIntent is not called, so getIntent() keeps returning the intent that created the
	 * activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
