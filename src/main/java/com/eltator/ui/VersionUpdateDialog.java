/*
 * Dialog offering an app update, driven by arguments for the tip text, download URL, update type
 * and download type. On resume it shows a loading indicator and probes the download URL on a
 * background thread for the file size. Its handler hides the indicator once the probe ends.
 * Confirming either opens the URL in a browser or, after a storage check against that size, starts
 * the download service. The dialog is sized from dimension resources, or else as a square at 85%
 * of the screen's shorter side.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.service.TwDownLoadService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateDialog extends BaseDialogFragment {

    public static final String tipKey = "UpdateTip";//升级文案
    public static final String versionNameKey = "versionName"; //apk版本名
    public static final String downloadPathKey = "downloadPath";//下载包地址
    /**
     * Update types "2" and "3" add a progress dialog on the download path. Type "3" also hides the
     * close button and keeps the dialog open after a browser install.
     */
    public static final String updateTypeKey = "UpdateType";    //升级类型
    private TextView confirmButton;//确认 开始下载
    private ImageView closeButton;
    private TextView tipView;
    /**
     * Content length in bytes from checkApkSize. It stays 0 until a probe gets a 200 response, and
     * becomes -1 if the server sends no length.
     */
    private long fileSize;
    /**
     * Created in initView on that thread's looper, so message 1 from the probe thread is handled
     * there and dismisses the loading indicator.
     */
    private Handler handler;
    //点击更新时上报的下载方式
    public static String downloadTypeKey = "downloadType";


    //端内 下载安装弹框
    @Override
    public String getLayoutId() {
        return "eltator_dialog_version_update";
    }

    @Override
    public void initView(View view) {
        // Back presses and outside taps do not dismiss this dialog, which leaves confirm and close
        // as its dismiss paths here.
        setCancelable(false);
        tipView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_version_upgrade"));
        tipView.setText(getArguments().getString(tipKey));

        confirmButton = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject initParams = new JSONObject();
                try {
                    initParams.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
                    initParams.put("uuid", Util.getDeviceParams(v.getContext()));
                    // The value "1" selects a browser install and anything else selects the in-app
                    // download. A missing argument throws here, and the catch ends the click with
                    // nothing started.
                    if (getArguments().getString(VersionUpdateDialog.downloadTypeKey).equals("1")) {
                        startInstall();
                        initParams.put(VersionUpdateDialog.downloadTypeKey, "browser");
                        // For update type 3 the method returns before the 710 report and the
                        // dismissal, so the dialog stays up after the browser opens.
                        if (getArguments().getString("UpdateType").equals("3")) {
                            return;
                        }
                    } else {
                        int memory = Integer.parseInt(MobileInfoUtil.getRomAvailableMemory());
                        // Free memory is compared with fileSize / 1024. For a 52,428,800-byte file
                        // that is 51,200, and the toast shows (52,428,800 / 1024) / 1024 = 50 MB.
                        if (memory < fileSize / 1024) {
                            int needSize = (int) ((fileSize / 1024) / 1024);
                            ToastUtils.toastShow(getActivity(), "下载预计需要" + needSize + "MB，当前手机内存不足，无法下载");
                            return;
                        }
                        initParams.put(VersionUpdateDialog.downloadTypeKey, "app");
                        startDownloadService();
                    }
                    LogReportUtils.getDefault().onIntervalReport("710", initParams);
                    // Dismissal comes after the report, so any return above leaves the dialog
                    // open.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        closeButton = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses first, then reports 720 with the same oaid and uuid payload that
                // confirm uses.
                dismissAllowingStateLoss();
                JSONObject initParams = new JSONObject();
                try {
                    initParams.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
                    initParams.put("uuid", Util.getDeviceParams(view.getContext()));
                    LogReportUtils.getDefault().onIntervalReport("720", initParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        String upgradeType = getArguments().getString(VersionUpdateDialog.updateTypeKey);
        if (upgradeType.equals("3")) {
            closeButton.setVisibility(View.GONE);
        }
        addViewInflateFinishReport(view, new String[]{"700"});
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        LoadingHelper.dismissLoading();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fileSize of 0 means not yet measured, so each resume before a successful probe shows
        // the loader again and starts another probe thread.
        if (fileSize == 0) {
            LoadingHelper.showLoading(getActivity());
            checkApkSize();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        JSONObject initParams = new JSONObject();
        try {
            // An unset oaid is sent as an empty string. If a put throws, the report still goes out
            // with whatever was added before it.
            initParams.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
            initParams.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onIntervalReport("700", initParams);
        LogUtil.e(getClass().getSimpleName(), "show:" + initParams);
    }

    //跳转浏览器安装
    final void startInstall() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The download URL is opened as a VIEW intent, and the system picks the handling app.
            // If startActivity throws, the exception is printed and the tips dialog is not added.
            Uri content_url = Uri.parse(getArguments().getString(downloadPathKey));
            intent.setData(content_url);
            getActivity().startActivity(intent);
            BaseDialogFragment dialog = new InstallTipsDialog();
            if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                getFragmentManager().beginTransaction().add(dialog, "tipsDialog").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示下载进度弹框 并开启下载服务
    public void startDownloadService() {
        String upgradeType = getArguments().getString(VersionUpdateDialog.updateTypeKey);
        // Only update types 2 and 3 add a progress dialog carrying the tip text. The download
        // service starts for every type.
        if (upgradeType != null && (upgradeType.equals("2") || upgradeType.equals("3"))) {
            BaseDialogFragment dialog = new DownloadUpdateDialog();
            ((DownloadUpdateDialog) dialog).setHint(getArguments().getString(tipKey));
            if (!(dialog.isAdded() || dialog.isVisible() || dialog.isRemoving())) {
                getFragmentManager().beginTransaction().add(dialog, "downLoadDialog").commitAllowingStateLoss();
            }
        }
        Intent service = new Intent(mContext, TwDownLoadService.class);
        service.putExtra("downloadTaskId", getArguments().getString(downloadPathKey));
        service.putExtra("downloadTaskType", getArguments().getString(VersionUpdateDialog.updateTypeKey));
        mContext.startService(service);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float eltator_dialog_width = 0f;
        float eltator_dialog_height = 0f;
        try {
            // A positive width resource wins, with the height resource used when it is also
            // positive and wrap content otherwise. A missing resource throws, is ignored, and
            // falls through to the screen-based size.
            eltator_dialog_width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_version_update_dialog_width"));
            eltator_dialog_height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_version_update_dialog_height"));
            if (eltator_dialog_width > 0) {
                if (eltator_dialog_height > 0) {
                    getDialog().getWindow().setLayout((int) eltator_dialog_width, (int) eltator_dialog_height);
                } else {
                    getDialog().getWindow().setLayout((int) eltator_dialog_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return;
            }
        } catch (Exception e) {
        }
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The fallback is a square at 85% of the shorter side: on a 1920x1080 landscape screen
        // both sides become (int)(1080 * 0.85F) = 918 px.
        if (dm.widthPixels > dm.heightPixels) { //横屏
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85F), (int) (dm.heightPixels * 0.85F));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85F), (int) (dm.widthPixels * 0.85F));
        }

    }

    /**
     * The connection blocks, so it runs on a new thread. Identity encoding is requested so the
     * reported length is the raw file size, and connect and read each time out after 5 s.
     */
    private void checkApkSize() {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(getArguments().getString(downloadPathKey));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() == 200) {
                        // Only a 200 response sets fileSize. From API 24 the long variant keeps
                        // lengths above 2 GB intact, while the int variant returns -1 for an
                        // unknown length or one that overflows an int.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileSize = conn.getContentLengthLong();
                        } else {
                            fileSize = conn.getContentLength();
                        }
                    }

                    conn.disconnect();
                    Log.e("eltator", "更新文件大小 = mFileSize:" + fileSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("eltator", "checkDownloadAPKSize:" + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Sent from finally, so the loader is dismissed whether the probe succeeds or
                    // throws.
                    Message.obtain(handler, 1).sendToTarget();
                }
            }
        }).start();
    }


}
