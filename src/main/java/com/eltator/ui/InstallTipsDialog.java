package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * Shown over the update prompt once the update page is open in the browser: tells the player to
 * install the package the browser downloads.
 */
public class InstallTipsDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_title"))).setText("安装提示");
        ((TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content")))
                .setText("新版本正在浏览器中下载，下载完成后请点击安装包完成更新。");
        TextView ok = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_lift"));
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right")).setVisibility(View.GONE);
    }
}
