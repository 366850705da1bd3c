/*
 * Menu action that swaps the contents of group for a fragment chosen by the session's bind-phone
 * flag. When the flag equals 1 it reports event "830" and shows IntegralRuleFragment; any other
 * value reports "300" and shows DatePickerDialog. Both transactions are added to the back stack
 * under different names, so pressing back returns to the previous content. commitAllowingStateLoss
 * lets the commit go through even after the host has saved its state.
 */
package com.eltator.ui;

import android.view.ViewGroup;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.status.TwBaseInfo;

public class BindPhoneNavigator implements PersonalMenuAdapter.MenuActionListener {
    public final PersonalMenuAdapter adapter;
    public final ViewGroup group;

    public BindPhoneNavigator(PersonalMenuAdapter adapter, ViewGroup group) {
        this.adapter = adapter;
        this.group = group;

    }

    @Override
    public void onAction() {
        // 跳转到绑定手机界面
        if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
            LogReportUtils.getDefault().onIntervalReport("830");
            ((AbsFragmentController) (Object) adapter).getFragmentManager()
                    .beginTransaction()
                    .replace(group.getId(), new IntegralRuleFragment())
                    .addToBackStack("ReplaceBindPhoneFragment")
                    .commitAllowingStateLoss();
        } else {
            LogReportUtils.getDefault().onIntervalReport("300");
            ((AbsFragmentController) (Object) adapter).getFragmentManager()
                    .beginTransaction()
                    .replace(group.getId(), new DatePickerDialog())
                    .addToBackStack("BindPhoneFragment")
                    .commitAllowingStateLoss();
        }
    }
}
