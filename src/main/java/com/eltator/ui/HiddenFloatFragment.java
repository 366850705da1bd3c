/*
 * Shows a screen that turns flip-to-hide for the floating ball on or off, with an animated demo
 * and a back button that pops the back stack. The toggle button's label comes from the saved
 * SUPPORTSENSOR preference; turning it on saves true and calls FloatBallWindow.setHideFloat(true),
 * which registers the sensor and hides the ball, while turning it off saves false and unregisters
 * the sensor. On devices without sensor support only a toast is shown.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class HiddenFloatFragment extends AbsFragmentController implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_gif;
    private Button btn_hidden;

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            getFragmentManager().popBackStack();
        } else if (v == btn_hidden) {
            // After each toggle the label names the next action, so it always stays the opposite
            // of the saved state.
            if (TurnHideSensorUtils.getInstance().isSupportSensor(getActivity())) {
                if ((boolean) SPUtils.get(getActivity(), SPUtils.SUPPORTSENSOR, false)) {
                    SPUtils.put(getActivity(), SPUtils.SUPPORTSENSOR, false);
                    TurnHideSensorUtils.getInstance().unRegisterSensor();
                    ToastUtils.toastShow(getActivity(), "关闭隐藏悬浮球功能");
                    btn_hidden.setText("开启隐藏");
                } else {
                    SPUtils.put(getActivity(), SPUtils.SUPPORTSENSOR, true);
                    FloatBallWindow.getInstance().setHideFloat(true);
                    ToastUtils.toastShow(getActivity(), "开启隐藏悬浮球功能");
                    btn_hidden.setText("取消隐藏");
                }
            } else {
                ToastUtils.toastShow(getActivity(), "设备尚不支持该功能");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_hidden_float"), container, false);
        iv_back = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        iv_gif = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_gif"));
        btn_hidden = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_start_hide"));
        iv_back.setOnClickListener(this);
        btn_hidden.setOnClickListener(this);
        Glide.with(getActivity()).load(TwUtils.addRInfo(getActivity(), "drawable", "eltator_gif_hide_float"))
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gif);
        // The label follows the saved preference even on a device that doesn't support the sensor.
        if ((boolean) SPUtils.get(getActivity(), SPUtils.SUPPORTSENSOR, false)) {
            btn_hidden.setText("取消隐藏");
        } else {
            btn_hidden.setText("开启隐藏");
        }
        return view;
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
