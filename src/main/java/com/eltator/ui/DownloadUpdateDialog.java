/*
 * Shows a download-progress dialog for an update and lets the user install the downloaded APK.
 * initView binds the views, shows the hint stored by setHint and registers for EventBus events,
 * and onDestroy unregisters. Each DownLoadBean delivered on the main thread refreshes the bar, the
 * percent and the size text. On status 8 or 100 percent, the progress area is replaced by the
 * confirm button, and that button calls DownloadManagerUtils to install. The hint is copied into
 * the view only once, so setHint must come before initView.
 */
package com.eltator.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.widget.TwLoadingProgress;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class DownloadUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout progressLayout;
    private TwLoadingProgress progressBar;
    private TextView confirmButton;
    private TextView hintText;
    private TextView percentText;
    private TextView sizeText;
    private String hint;


    
    @Override
    public String getLayoutId() {
        return "eltator_dialog_download_update";
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // DownLoadBean events.
        EventBus.getDefault().register(this);
        progressLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_ll_progress"));
        progressBar = (TwLoadingProgress) view.findViewById(TwUtils.addRInfo("id", "eltator_progress"));
        confirmButton = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        hintText = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_hint"));
        percentText = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_percent"));
        sizeText = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_zise"));
        hintText.setText(hint);
        confirmButton.setOnClickListener(this);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            DownloadManagerUtils.getInstance().installApk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DownLoadBean bean) {
        // Events that arrive before initView has bound the views are ignored.
        if (progressBar != null && bean != null) {
            progressBar.setProgress(bean.getUpdateProgress());
            percentText.setText(bean.getUpdateProgress() + "%");
            // Downloaded megabytes, truncated to two decimals: the integer division drops the rest
            // before the float divide, e.g. 1,572,864 bytes gives 157,286,400 / 1,048,576 = 150,
            // then 1.5.
            float torrent = (float) (bean.getDownloadBytes() * 100L / (1024 * 1024)) / 100;
            // Total size in whole megabytes, truncated, e.g. 3,670,016 bytes gives 3.
            int blanceSize = (int) (bean.getTotalBytes() / (1024 * 1024));
            // The downloaded value is capped at the truncated total, so the text never reads past
            // it, e.g. 3.4 against 3 shows "3M/3M".
            String size = ((torrent > blanceSize) ? blanceSize : torrent) + "M/" + blanceSize + "M";
            sizeText.setText(size);
            // Either condition swaps the progress area for the install button; later events repeat
            // the same visibility changes.
            if (bean.getStatus() == 8 || bean.getUpdateProgress() == 100) {
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both dimensions must be positive before they are applied. Any exception thrown here is
        // ignored, and the dialog keeps its default window size.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float w = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_download_dialog_width"));
            float h = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_download_dialog_height"));
            if (w > 0 && h > 0) {
                getDialog().getWindow().setLayout((int) w, (int) h);
            }
        } catch (Exception e) {

        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
