/*
 * Chooses and shows activity pop-up dialogs in response to game events. After login it registers a
 * hotspot click listener and loads the pop list. loadActivityPops keeps the highest-priority
 * "auto" entry for each trigger scene in popList and passes the highest-priority "manual" entry to
 * ActivityPopManager. Extended-data and payment reports are mapped to scene names, and
 * showTimedPop finds a matching entry, posts a delayed dialog on the main thread and drops
 * one-shot entries. Until a list has loaded, popList is null and no pop is shown.
 */
package com.eltator.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.OnHotActivityClickListener;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.dialog.DialogShowManager;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.ActivityPopBean;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPopReporter extends AbstractReporter {

    private static final String SCENE_AFTER_LEVEL_UP = "after_level_up";
    private static final String SCENE_AFTER_TUTORIAL = "after_tutorial";
    private static final String SCENE_AFTER_PAY = "after_pay";
    private static final String SCENE_ENTER_MAIN = "enter_main_scene";
    private static final String SCENE_HOTSPOT_CLICKED = "hotspot_clicked";
    /**
     * Null until the first non-empty load, and replaced as a whole by each later one. It holds
     * only auto entries, at most one per trigger scene, and shrinks as entries are shown or acted
     * on.
     */
    private List<ActivityPopBean.Data> popList;
    /**
     * Bound to the main looper, so every delayed dialog is built and enqueued on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last role level as reported, kept as text. The delayed runnable reads it when it runs, so
     * the level at show time counts, not the level at trigger time.
     */
    private String roleLevel;

    @Override
    public void onLoginResult(String username, String userId) {
        super.onLoginResult(username, userId);

        // Every hotspot click uses the hotspot scene, whatever actCode is passed.
        TwConnectSDK.getInstance().setOnHotActivityClickListener(new OnHotActivityClickListener() {
            @Override
            public void openHotActivity(Activity activity, String actCode) {
                showTimedPop(activity, SCENE_HOTSPOT_CLICKED);
            }
        });
        //请求活动弹窗列表
        loadActivityPops();
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData data) {
        super.submitExtendData(activity, data);
        // Stored before any pop is scheduled, so the level gate sees the level from this same
        // report. Data types other than 3, 4 and 6 only update this field.
        roleLevel = data.getRoleLevel();
        if (data.getDataType() == 3) {
            showTimedPop(TwConnectSDK.getInstance().getActivity(), SCENE_ENTER_MAIN);
        } else if (data.getDataType() == 4) {
            showTimedPop(TwConnectSDK.getInstance().getActivity(), SCENE_AFTER_LEVEL_UP);
        } else if (data.getDataType() == 6) {
            // Type 6 triggers the tutorial pop only when the event type is exactly
            // "tutorial_finish".
            if ("tutorial_finish".equals(data.getEventType())) {
                showTimedPop(TwConnectSDK.getInstance().getActivity(), SCENE_AFTER_TUTORIAL);
            }
        }
    }

    @Override
    public void onPayReport(TWPayParams params, String reason, boolean isSuccess) {
        super.onPayReport(params, reason, isSuccess);
        // Failed or cancelled payments trigger nothing.
        if (isSuccess) {
            showTimedPop(TwConnectSDK.getInstance().getActivity(), SCENE_AFTER_PAY);
        }
    }

    private void showTimedPop(Activity activity, String trigerScene) {
        if(popList == null){
            return;
        }
        ActivityPopBean.Data dd = null;
        // Takes the first entry whose scene matches. Because a load keeps one entry per scene,
        // there is normally at most one match.
        for (int i = 0; i < popList.size(); i++) {
            if (trigerScene.equals(popList.get(i).getTriggerScene())) {
                dd = popList.get(i);
                break;
            }
        }
        if (dd != null) {
            try {
                // Negative delays are clamped, so a delay of -500 posts the dialog at once, the
                // same as 0.
                int triggerDelay = Math.max(dd.getTriggerDelay(), 0);
                ActivityPopBean.Data finalDd = dd;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //判断等级限制
                        if (finalDd.getMinLevel() > 0) {
                            try {
                                if (TextUtils.isEmpty(roleLevel) || Integer.parseInt(roleLevel) < finalDd.getMinLevel()) {
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                        ActivityPopDialog dialog = new ActivityPopDialog();
                        dialog.setPopData(finalDd);
                        dialog.setListener(new ActivityPopDialog.PopActionListener() {
                            @Override
                            public void onPopAction(ActivityPopBean.Data data) {
                                // When the user acts in the dialog, the entry is removed, so even
                                // "every" and hotspot entries stop firing after that.
                                popList.remove(data);
                            }
                        });
                        // The tag includes the pop id, so each pop is enqueued under its own name.
                        DialogShowManager.getInstance().enqueue(activity, dialog, "ActivityPopDialogFragment" + finalDd.getPopId());
                    }
                }, triggerDelay);
                // Runs right after posting, before the dialog appears. The runnable still holds
                // finalDd, so removal does not cancel the pending show. It only stops later
                // triggers of a one-shot entry. "every" and hotspot entries stay in the list to
                // fire again.
                if (!"every".equals(dd.getFrequencyType())
                        && !SCENE_HOTSPOT_CLICKED.equals(dd.getTriggerScene())) {
                    popList.remove(dd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void loadActivityPops() {
        BusinessRepository.provide().loadActivityPop(new Contract.GetActivityPopCallBack() {

            @Override
            public void onActivityPopSuccess(ActivityPopBean activityPopBean) {
                List<ActivityPopBean.Data> list = activityPopBean.getData();
                // An empty or missing list keeps the previous popList, which may still be null.
                if (list == null || list.isEmpty()) {
                    LogUtil.e("ActivityPopChannel 活动弹窗列表为空");
                    return;
                }
                Map<String, ActivityPopBean.Data> autoPopMap = new HashMap<>();
                ActivityPopBean.Data manualPop = null;
                for (ActivityPopBean.Data data : list) {
                    String triggerType = data.getTriggerType();
                    if ("auto".equals(triggerType)) {
                        String triggerScene = data.getTriggerScene();
                        ActivityPopBean.Data exist = autoPopMap.get(triggerScene);
                        // Priority must be strictly higher to replace an entry. For example,
                        // after_pay entries with priority 3 then 5 keep the 5, while two with
                        // priority 4 keep the first.
                        if (exist == null || data.getPriority() > exist.getPriority()) {
                            autoPopMap.put(triggerScene, data);
                        }
                    } else if ("manual".equals(triggerType)) {
                        // Only one manual pop is kept. Entries with any other trigger type are
                        // ignored.
                        if (manualPop == null || data.getPriority() > manualPop.getPriority()) {
                            manualPop = data;
                        }
                    }
                }
                // Built from HashMap values, so the order of entries is not defined.
                popList = new ArrayList<>(autoPopMap.values());
                if (manualPop != null) {
                    ActivityPopManager.getInstance().setManualPop(manualPop);
                }

            }

            // A failed load leaves popList as it was.
            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {

            }
        });
    }
}
