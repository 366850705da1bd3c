/*
 * Shows one shared PopupWindow holding a draggable floating button over a game activity. attach
 * stores the activity and, when no view exists yet, builds the button, registers on EventBus,
 * reads hide and web-page settings from metadata and saved init data, shows the popup and starts a
 * 100 ms ticker. The ticker shrinks the button to an edge drawable after about three seconds. A
 * touch expands it again, a drag moves the window, and a release with movement snaps it to the
 * nearer side and restarts the ticker. release dismisses the window and clears the view so the
 * next attach rebuilds it.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.ActivityPopBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationEvent;
import com.eltator.gamesdk.net.model.GameEventBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatBallWindow extends PopupWindow implements View.OnTouchListener {
    /**
     * Created lazily by getInstance and kept across activities; attach rebinds the activity field
     * on each call.
     */
    private static FloatBallWindow instance;
    private View rootView;
    private Timer timer;
    private Activity activity;
    private View floatView;
    /**
     * Raw screen coordinates from ACTION_DOWN, used both for drag offsets and for the tap
     * threshold on ACTION_UP.
     */
    private int touchDownX;
    private int touchDownY;

    /**
     * baseX is 0 when docked left and the full real screen width when docked right, not the
     * window's left x; ACTION_MOVE subtracts the content width to convert it.
     */
    private int baseX = 0;
    private int baseY = 0;
    private int currentX;
    private int currentY;
    private int screenHeight;
    /**
     * Zero until the first layout pass; with screenHeight it bounds vertical drags.
     */
    private int floatHeight;
    private ImageButton floatButton;
    /**
     * Set at tick 28; while true, the next ACTION_DOWN only expands the button and consumes the
     * touch.
     */
    private boolean isCollapsed = false;
    private boolean blockClick;
    /**
     * Tick count of the current ticker; startTicker and cancelTimers reset it to 0.
     */
    private int progress = 0;
    /**
     * True when docked on the right edge, where the window x is computed as screen width minus
     * button width.
     */
    private boolean atRight = false;
    private TimerTask timerTask;


    private GameEventBean gameEvent;
    /**
     * Guards the check-then-show of the authentication dialog so two events can't both show it.
     */
    public final Object lock = new Object();

    /**
     * Read from saved init data; a value of 1 sends button clicks to a web page at mixSdkUrl.
     */
    private int useMixSdk;
    private String mixSdkUrl;
    /**
     * Once true, showFloatButton and hideFloatButton leave the button's visibility alone.
     */
    private boolean isHiddenByConfig;
    /**
     * While non-null and useMixSdk isn't 1, a click opens nothing.
     */
    private ActivityPopBean.Data manualPopData;

    /**
     * Counts ticks every 100 ms on a Timer thread: at tick 28 (about 2.8 s) the button is marked
     * collapsed, and at tick 30 (about 3 s) the edge look is applied and the ticker stops.
     */
    private void startTicker() {
        isCollapsed = false;
        progress = 0;
        // Only one ticker runs; each call restarts the countdown from 0, so every ACTION_UP gives
        // the button another 3 s before collapsing.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                progress++;
                if (progress == 28) {
                    isCollapsed = true;
                }
                if (progress >= 30) {
                    // The Timer thread can't touch views, so the drawable swap and window move are
                    // posted to the UI thread.
                    floatButton.post(new Runnable() {
                        @Override
                        public void run() {
                            // release can clear these between posting and running, so they are
                            // checked again here.
                            if (floatButton == null || activity == null) {
                                return;
                            }
                            // With no trigger icon the left-edge drawable is used; otherwise the
                            // icon is drawn at 35 dp, smaller than the 55 dp expanded size.
                            if (TextUtils.isEmpty(triggerIconUrl)) {
                                floatButton.setBackgroundResource(TwUtils.addRInfo(getContentView().getContext(), 
                                    "drawable", leftBtnDrawable()));
                            } else {
                                Glide.with(activity).load(triggerIconUrl).asGif().override(DisplayUtil.dip2px(activity, 35), 
                                    DisplayUtil.dip2px(activity, 35)).fitCenter().into(floatButton);
                            }
                            if (atRight) {
                                // Measuring gives the collapsed width, so the window is re-aligned
                                // to the right edge; for example 1080 - 60 = 1020 for a 60 px
                                // button.
                                getContentView().measure(0, 0);
                                FloatBallWindow.this.update((int) TwUtils.getRealScreenWidth(activity) - floatButton.getMeasuredWidth(), 
                                    baseY, -1, -1);
                            }
                        }
                    });
                    // Stops the timer and resets progress so this block runs once per ticker.
                    cancelTimers();
                }
            }
        };
        // First tick runs immediately, then every 100 ms.
        timer.schedule(timerTask, 0, 100);

    }

    /**
     * Has no effect before initView or after release, when floatButton is null.
     */
    public void showFloatButton() {
        if (floatButton != null) {
            if (!isHiddenBySensor() && !isHiddenByConfig) {
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Places the window from the FLOATVIEWSTATE metadata string and does nothing when the view
     * isn't built or is already showing.
     */
    public void showPopup() {
        Log.i("eltator", "showPop");
        if (rootView != null && !isShowing()) {
            String state = TWHttpUtils.getStringFromMateData(activity, "FLOATVIEWSTATE");
            // Integer division happens before the multiply: for a 1920 px screen, "bottom" gives
            // 1920/5*4 = 1536 and the default gives 1920/3*2 = 1280.
            if (state.contains("top")) {
                baseY = 0;
                currentY = 0;
            } else if (state.contains("bottom")) {
                baseY = (int) TwUtils.getScreenHeight(activity) / 5 * 4;
                currentY = (int) TwUtils.getScreenHeight(activity) / 5 * 4;
            } else {
                baseY = (int) TwUtils.getScreenHeight(activity) / 3 * 2;
                currentY = (int) TwUtils.getScreenHeight(activity) / 3 * 2;
            }
            if (state.contains("right")) {
                // baseX becomes the full screen width, matching how ACTION_MOVE and snapToEdge
                // treat a right-docked ball.
                baseX = (int) TwUtils.getRealScreenWidth(activity);
                atRight = true;
            } else {
                baseX = 0;
            }
            showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, baseX, baseY);
            LogUtil.e("悬浮球 showPop");
            LogUtil.e("mScreenX = " + baseX);
            LogUtil.e("mScreenY = " + baseY);
            LogUtil.e("悬浮球是否展示 = " + (floatButton.getVisibility() == View.VISIBLE ? true : false));
        }
    }

    /**
     * Showing happens under the lock and only if no dialog with that tag exists, so at most one
     * authentication dialog appears. A non-empty nameFcm selects AuthenticationDialog; anything
     * else goes to the plugin's anti-addiction tips.
     */
    public void onEventMainThread(AuthenticationEvent event) {
        synchronized (lock) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("authenticationDialog");
            if (fragment != null) {
                return;
            }
            AntiOauthContent content = event.getAntiOauthContent();
            if (content != null && !TextUtils.isEmpty(content.getNameFcm())) {
                AuthenticationDialog.newInstance("").show(activity.getFragmentManager(), "authenticationDialog");
                // Running the transaction now makes the dialog findable by tag at once, so an
                // event that follows right after returns early.
                activity.getFragmentManager().executePendingTransactions();
            } else {
                SDKPlugin.getInstance().showAntiAddictionTips(activity, content, event.getMsg());
            }
        }
    }

    public static FloatBallWindow getInstance() {
        if (instance == null) {
            instance = new FloatBallWindow();
        }
        return instance;
    }

    /**
     * True only when the device supports the sensor and the saved SUPPORTSENSOR preference is on,
     * which HiddenFloatFragment toggles.
     */
    private boolean isHiddenBySensor() {
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            if ((boolean) (SPUtils.get(activity, SPUtils.SUPPORTSENSOR, false))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the popup content and reads its visibility settings; rootView, the decor view's first
     * child, serves only as the anchor for showAtLocation.
     */
    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        floatView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_service_floatwindow"), null, false);
        floatButton = (ImageButton) floatView.findViewById(TwUtils.addRInfo(activity, "id", "img_floatwindows"));
        floatButton.setBackgroundResource(TwUtils.addRInfo(activity, "drawable", normalBtnDrawable()));
        rootView = (((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0));

        // The button's height is 0 until it is laid out, so it is recorded once at first layout
        // and the listener then removes itself.
        floatButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                floatHeight = floatButton.getHeight();
                floatButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        floatButton.setOnTouchListener(this);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report runs before the blockClick check, so every click is reported.
                LogReportUtils.getDefault().onIntervalReport("150");
                if (blockClick) {
                    return;
                }
                // A click opens the web page when useMixSdk is 1; otherwise it opens the home
                // menu, but only when no manual pop data is set.
                if (useMixSdk == 1) {
                    activity.startActivity(new Intent(activity, TwCommonWebActivity.class)
                        .putExtra("url", mixSdkUrl));
                } else if (manualPopData == null) {
                    String homeMenu = MetaDataConfig.getInstance().getHomeMenu();
                    AbsDialogFragmentViewController dialog;
                    if (!TextUtils.isEmpty(homeMenu)) {
                        try {
                            // The class named by the HomeMenu metadata is created by reflection;
                            // any failure, including a failed cast, falls back to HomeMenuDialog.
                            dialog = (HomeMenuDialog) Class.forName(homeMenu).newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog = new HomeMenuDialog();
                        }
                    } else {
                        dialog = new HomeMenuDialog();
                    }
                    dialog.show(activity, "HomeMenuDialogFragment");
                }
            }
        });
        isHiddenByConfig = false;
        // The ELTATOR_HIDE_FLOAT_VIEW flag wins over saved init data; in that case useMixSdk and
        // mixSdkUrl are not read and keep their previous values.
        if (TWSDK.getInstance().getMetaData() != null &&
            TWSDK.getInstance().getMetaData().getBoolean("ELTATOR_HIDE_FLOAT_VIEW")) {
            isHiddenByConfig = true;
            floatButton.setVisibility(View.GONE);
        } else {
            String data = (String) SPUtils.get(activity, "INITLOGINDATA", "");
            InitBean initBean = JsonUtils.fromJson(data, InitBean.class);
            // If no init data parses, visibility and the web-page settings stay as they were.
            if (initBean != null) {
                useMixSdk = initBean.getData().getUiConfig().getUseMixSdk();
                mixSdkUrl = initBean.getData().getUiConfig().getMixSdkUrl();
                // Once isHiddenByConfig is set, showFloatButton can't bring the ball back until
                // the view is built again.
                if (initBean.getData().getUiConfig().getShowBuoy() == 0) {
                    isHiddenByConfig = true;
                    floatButton.setVisibility(View.GONE);
                } else {
                    floatButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Captured once here and used to bound vertical drags.
        screenHeight = (int) TwUtils.getScreenHeight(activity);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(floatView);
        setLayoutInScreen(true);
        // On Android P and later, when the activity draws into the cutout area, clipping is turned
        // off so the popup can be placed into that area too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            if (mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) {
                setClippingEnabled(false);
            }
        }
        // Shown only after the content view and size are set.
        showPopup();
    }

    /**
     * Dismissing is posted to the UI thread, while the fields are cleared right away, so the
     * posted dismiss runs after they are null.
     */
    public void release() {
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            TurnHideSensorUtils.getInstance().unRegisterSensor();
        }
        if (activity != null) {
            if (isShowing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            cancelTimers();
            // With floatView and floatButton null, the next attach rebuilds the view.
            floatView = null;
            floatButton = null;
            activity = null;
        }
        // Unregisters from EventBus even when no activity was attached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike hideFloatButton, this hides the button whatever the sensor and config flags say.
     */
    public void hideButton() {
        if (floatButton != null) {
            floatButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the ball only when the session has no user name and flip-to-hide isn't active; the
     * config flag isn't checked.
     */
    public void showIfNotLoggedIn() {
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
            if (isHiddenBySensor()) {
                return;
            }
            if (floatButton != null) {
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves the button alone when the sensor setting or config has already hidden it.
     */
    public void hideFloatButton() {
        if (floatButton != null) {
            if (!isHiddenBySensor() && !isHiddenByConfig) {
                floatButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 通过反射设置私有变量mLayoutInScreen
     */
    public void setLayoutInScreen(boolean enable) {
        // Errors only print a stack trace and leave the field at its default.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(enable);
            field.set(this, enable);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting this data stops clicks from opening the home menu and sets the icon used by the
     * ticker and by touch expansion. With no icon URL the normal drawable comes back; otherwise a
     * 55 dp animated icon is loaded and the background is cleared so only the image shows.
     */
    public void setManualPopData(ActivityPopBean.Data manualPopData) {
        this.manualPopData = manualPopData;
        triggerIconUrl = manualPopData.getTriggerIconUrl();
        if (floatButton != null && activity != null) {
            if (TextUtils.isEmpty(triggerIconUrl)) {
                floatButton.setBackgroundResource(TwUtils.addRInfo(getContentView().getContext(), 
                    "drawable", normalBtnDrawable()));
            } else {
                Glide.with(activity).load(triggerIconUrl).asGif().override(DisplayUtil.dip2px(activity, 55), 
                    DisplayUtil.dip2px(activity, 55)).fitCenter().into(floatButton);
                floatButton.setBackground(null);
            }
        }
    }

    /**
     * Runs only while the activity is alive; it keeps baseY and moves x to one edge.
     */
    public void snapToEdge() {
        if (floatView != null && activity != null && !activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                int[] location = new int[2];
                getContentView().getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // Uses the left x against half the real width: on a 1080 px screen, x 500 docks
                // left and x 600 docks right.
                if (x < (((int) TwUtils.getRealScreenWidth(activity)) >> 1)) {
                    baseX = 0;
                    update(0, baseY, -1, -1);
                    atRight = false;
                } else {
                    getContentView().measure(0, 0);
                    baseX = (int) TwUtils.getRealScreenWidth(activity);
                    // The right-docked x is the screen width minus the content width, while baseX
                    // stores the full width, matching what ACTION_MOVE expects.
                    update((int) TwUtils.getRealScreenWidth(activity) - 
                        getContentView().getWidth(), baseY, -1, -1);
                    atRight = true;
                }
            }
        }

    }

    /**
     * The activity is always rebound, but the view is built, the ticker started and the sensor
     * hooked only when no view exists yet.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        LogUtil.e("悬浮球创建");
        if (floatView != null) {
            return;
        }
        // 初始化
        initView();
        // 启动定时器
        startTicker();
        setHideFloat(false);
    }

    /**
     * Does anything only when the sensor is supported and the SUPPORTSENSOR preference is on. Then
     * a flip hides the ball and flipping back shows it only for a logged-in user name; passing
     * true also hides it at once.
     */
    public void setHideFloat(boolean isHide) {
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            if ((boolean) SPUtils.get(activity, SPUtils.SUPPORTSENSOR, false)) {
                TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                    @Override
                    public void onReverseUp(boolean isHide) {
                        Log.e("eltator", "isHide:" + isHide);
                        if (isHide) {
                            if (floatButton != null) {
                                floatButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
                                if (floatButton != null) {
                                    floatButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                TurnHideSensorUtils.getInstance().setHideValue(isHide);
                if (isHide) {
                    if (floatButton != null) {
                        floatButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch stops the collapse countdown.
                cancelTimers();
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                // When a game event has a non-empty address, the touch isn't consumed and the
                // click can go through.
                if (gameEvent != null && gameEvent.getData().getEventInfo() != null &&
                    !TextUtils.isEmpty(gameEvent.getData().getEventInfo().getAddress())) {
                    blockClick = false;
                } else if (isCollapsed) {
                    if (TextUtils.isEmpty(triggerIconUrl)) {
                        floatButton.setBackgroundResource(TwUtils.addRInfo(getContentView().getContext(), 
                            "drawable", normalBtnDrawable()));
                    } else {
                        Glide.with(activity).load(triggerIconUrl).asGif().override(DisplayUtil.dip2px(activity, 55), 
                            DisplayUtil.dip2px(activity, 55)).fitCenter().into(floatButton);
                    }
                    blockClick = false;
                    if (atRight) {
                        getContentView().measure(0, 0);
                        FloatBallWindow.this.update((int) TwUtils.getRealScreenWidth(activity) - floatButton.getMeasuredWidth(), 
                            baseY, -1, -1);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The new x is baseX plus the finger's movement; when docked right, subtracting
                // the content width turns the edge x into the left x, for example 1080 - 100 - 150
                // = 830.
                currentX = (int) event.getRawX() - touchDownX + baseX;
                if (atRight) {
                    currentX = currentX - getContentView().getWidth();
                }
                currentY = (int) event.getRawY() - touchDownY + baseY;

                // Vertical position is held between 0 and screenHeight - floatHeight, for example
                // a maximum of 1770 for 1920 and 150; x isn't bounded here, and snapToEdge fixes
                // it on release.
                if (currentY < 0) {
                    currentY = 0;
                }

                if (currentY > screenHeight - floatHeight) {
                    currentY = screenHeight - floatHeight;
                }
                update(currentX, currentY, -1, -1);
                break;

            case MotionEvent.ACTION_UP:
                // Keeps the dropped y as the new base, and restarts the countdown that startTicker
                // uses to clear isCollapsed.
                baseY = currentY;
                startTicker();
                int w = Math.abs((int) event.getRawX() - touchDownX);
                int h = Math.abs((int) event.getRawY() - touchDownY);
                //过滤误点击
                if (w < 10 && h < 10) {
                    return false;
                }
                snapToEdge();
                return true;
        }
        return false;
    }

    /**
     * Also called from the Timer thread by the ticker itself.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        progress = 0;
    }

    /**
     * Empty means the default drawables are used; set by setManualPopData and loadIconFromConfig.
     */
    private String triggerIconUrl = "";

    @Deprecated
    private void loadIconFromConfig() {
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig config) {
                if (config.getData() != null && config.getData().getHdConfig() != null 
                    && !TextUtils.isEmpty(config.getData().getHdConfig().getIcon())) {
                    triggerIconUrl = config.getData().getHdConfig().getIcon();
                    Glide.with(activity).load(triggerIconUrl).asGif().override(DisplayUtil.dip2px(activity, 55), 
                        DisplayUtil.dip2px(activity, 55)).fitCenter().into(floatButton);
                    floatButton.setBackground(null);
                } else {
                    triggerIconUrl = "";
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String data) {
                triggerIconUrl = "";
            }
        });
    }

    public String normalBtnDrawable() {
        // A gEltatorLogo of "1" selects the alternate drawable set.
        return "1".equals(TwBaseInfo.gEltatorLogo) ? "eltator_toolbar_normalbtn_qudao" : "eltator_toolbar_normalbtn";
    }

    /**
     * The collapsed edge drawable, chosen by the same gEltatorLogo switch as normalBtnDrawable.
     */
    public String leftBtnDrawable() {
        return "1".equals(TwBaseInfo.gEltatorLogo) ? "eltator_toolbar_normalbtn_left_qudao" : "eltator_toolbar_normalbtn_left";
    }
}
