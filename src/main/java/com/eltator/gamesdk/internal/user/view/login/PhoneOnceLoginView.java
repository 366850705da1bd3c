/*
 * Runs a one-tap phone-number login each time this view becomes visible. It first reads the cached
 * init config from SPUtils to learn whether registration is hidden. It then installs a listener on
 * the shared one-login helper and asks that helper for a token. While the helper's authorization
 * screen is up, the listener makes the fragment tagged "logindialog" transparent. It restores the
 * fragment's opacity afterwards and turns user choices into LoginEvent posts on the EventBus. A
 * received token goes with its code and phone to the view model's loginOnce, and onLoginSuccess
 * and onLoginError are the public entry points for the outcome.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.PhoneOnceLoginViewModel;

import java.lang.ref.WeakReference;

public class PhoneOnceLoginView extends FrameLayout {

    /**
     * Holds the activity weakly, so each use goes through get() rather than keeping the activity
     * reachable from this view.
     */
    private WeakReference<Activity> activityRef;
    private PhoneOnceLoginViewModel presenter;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Set to true only when the cached config's regHidden equals 1 and never set back to false, so
     * once true it stays true for this instance; it is passed to every requestToken call.
     */
    private boolean regHidden = false;
    private FragmentManager fragmentManager;
    private boolean showBack = false;

    public PhoneOnceLoginView(Activity activity, boolean showBack) {
        super(activity);
        this.showBack = showBack;
        activityRef = new WeakReference<>(activity);
        // Captured once at construction; all lookups of the "logindialog" fragment go through this
        // manager.
        fragmentManager = activityRef.get().getFragmentManager();
        inflate(activity, TwUtils.addRInfo("layout", "eltator_view_phone_one_login"), this);
        // The view model receives this view and is created after the layout is inflated into it.
        presenter = new PhoneOnceLoginViewModel(this);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        TwLogUtils.i("onVisibilityAggregated:" + isVisible);
        if (isVisible) {
            requestOneLogin();
        }
    }

    /**
     * Undoes setDialogTransparent by setting alpha back to 1; it does nothing if the fragment is
     * not found or has no view yet.
     */
    public void restoreDialogAlpha() {
        BaseDialogFragment logindialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
        if (logindialog != null && logindialog.getView() != null) {
            logindialog.getView().setAlpha(1);
        }
    }

    private void requestOneLogin() {
        // Any failure while reading the config, such as bad JSON or a null nested object, is
        // printed and leaves regHidden unchanged, so the token request below still runs.
        try {
            String jsonStr =
                    (String) SPUtils.get(activityRef.get(), "INITLOGINDATA", "");
            // The empty-string default means nothing was cached, and the config step is skipped.
            if (!TextUtils.isEmpty(jsonStr)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(jsonStr, InitBean.class);
                if (initBean != null) {
                    if (initBean.getData().getUiConfig().getRegHidden() == 1) {
                        regHidden = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper comes from a singleton, so this listener replaces any earlier one and must be
        // set before requestToken so that the callbacks reach this view.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
            @Override
            public void onAuthActivityCreate() {
                LogReportUtils.getDefault().onIntervalReport("730");
                // When the authorization screen is created, the login dialog is set to alpha 0 but
                // stays in the fragment manager, so the later restore calls can find it by tag.
                BaseDialogFragment eltaTorLoginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
                if (eltaTorLoginDialog != null) {
                    setDialogTransparent(eltaTorLoginDialog);
                }
            }

            @Override
            public void onRequestTokenFail(int errorcode, String message) {
                super.onRequestTokenFail(errorcode, message);
                LogReportUtils.getDefault().onIntervalReport("740");
                restoreDialogAlpha();
            }

            @Override
            public void onRequestTokenSuccess(String code, String phone, String token) {
                LogReportUtils.getDefault().onIntervalReport("740");
                restoreDialogAlpha();
                startLogin(code, phone, token);
            }

            @Override
            public void onOperationEvent(int i) {
                // Codes 1, 2, 3, 7 and 4 restore opacity and post a LoginEvent naming the route
                // the user picked. Code 5 posts a dismiss event without restoring opacity, and any
                // other value is only logged.
                Log.i("ONEONE", "onOperationEvent = " + i);
                if (i == 1) {
                    restoreDialogAlpha();
                    LogReportUtils.getDefault().onIntervalReport("90");
                    EventBus.getDefault().post(new LoginEvent("account login", 12));
                } else if (i == 2) {
                    restoreDialogAlpha();
                    LogReportUtils.getDefault().onIntervalReport("60");
                    EventBus.getDefault().post(new LoginEvent("account register", 13));
                } else if (i == 3) {
                    LogReportUtils.getDefault().onIntervalReport("750");
                    restoreDialogAlpha();
                    EventBus.getDefault().post(new LoginEvent("phone login", 11));
                } else if (i == 7) {
                    restoreDialogAlpha();
                    EventBus.getDefault().post(new LoginEvent("wechat login", 22));
                } else if (i == 4) {
                    restoreDialogAlpha();
                    EventBus.getDefault().post(new LoginEvent("back", 19));
                } else if (i == 5) {
                    EventBus.getDefault().post(new LoginEvent("dismiss", 1));
                }
            }

            @Override
            public void onPreGetTokenSuccess(final String number, boolean shouldRequestToken) {
                LogUtil.e("预取号成功 = " + number + " 是否需要拉起授权 = " + shouldRequestToken);
                if (shouldRequestToken) {
                    TwOneLoginManager.getInstance().getHelper().requestToken(activityRef.get(), BaseService.XIEYIHTML, regHidden, showBack);
                }
            }

            @Override
            public void onPreGetTokenFail(int i, String s1) {
                LogUtil.e("预取号失败");
            }
        });
        // The first token request, made right after the listener is installed; regHidden already
        // reflects the config read above.
        TwOneLoginManager.getInstance().getHelper().requestToken(activityRef.get(), BaseService.XIEYIHTML, regHidden, showBack);
    }

    private void setDialogTransparent(BaseDialogFragment logindialog) {
        if (logindialog != null && logindialog.getView() != null) {
            logindialog.getView().setAlpha(0);
        }
    }

    /**
     * Each animation frame scales the stored width and height by the animated value. For example,
     * with a value of 0.5, a width of 800 and a height of 600, the dialog window is laid out at
     * 400 by 300.
     */
    private void animateDialogSize(final BaseDialogFragment logindialog, ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Going through a string turns either an Integer or a Float animated value into a
                // float.
                Number numberF = Float.valueOf("" + animation.getAnimatedValue());
                if (logindialog != null && logindialog.getDialog() != null && logindialog.getDialog().getWindow() != null) {
                    logindialog.getDialog().getWindow().setLayout((int) ((float) dialogWidth * numberF.floatValue()), (int) ((float) dialogHeight * numberF.floatValue()));
                }
            }
        });
        valueAnimator.setTarget(logindialog);
        valueAnimator.setDuration(10L);
        valueAnimator.start();
    }


    private void startLogin(String code, String phone, String token) {
        // The loading indicator uses the SDK's context and is hidden again in onLoginSuccess or
        // onLoginError.
        LoadingHelper.showLoading(TWSDK.getInstance().getContext(), "登录中...", true);
        presenter.loginOnce(code, phone, token);
    }


    public void onLoginSuccess(LoginInfoBean bean) {
        LoadingHelper.hideLoading();
        // Saves the returned username and password and flags auto-login and saved-password. It
        // then stores the bean in the session before handing off to LoginController with the
        // "onelogin" route.
        LoginInfoUtils.addLoginInfoToSDCard(getContext(), bean.getData().getUname(), bean.getData().getPwd(), true);
        SPUtils.put(getContext(), "isautologin", true);
        SPUtils.put(getContext(), "savepsd", true);
        TwBaseInfo.gSessionObj.setInfoBean(getContext(), bean);
        LoginController.getInstance().onLoginComplete((Activity) TwBaseInfo.gContext, bean.getData().getUname(), bean.getData().getPwd(), true, "onelogin", "1", bean.getData().getCancelResetLogin(),
                bean.getData().getCancelResetMsg(), bean.getData().isFcm());
    }

    public void onLoginError(int code, String message, String url, String comm) {
        LoadingHelper.hideLoading();
        // On failure it posts a dismiss event, shows the message as a toast and reports the code,
        // URL and comm values.
        EventBus.getDefault().post(new LoginEvent("dismiss", 1));
        ToastUtils.toastShow(getContext(), message);
        LogReportUtils.getDefault().onLoginErrorReport(1, code, message, url, comm);
    }
}
