/*
 * Menu action that replaces the contents of group with ModifyPasswordFragment and adds the
 * transaction to the back stack under the name ModifyPasswordFragment, so pressing back returns to
 * the previous content. commitAllowingStateLoss lets the commit go through even after the host has
 * saved its state.
 */
package com.eltator.ui;

import android.view.ViewGroup;

import com.eltator.gamesdk.base.AbsFragmentController;

public class ModifyPasswordNavigator implements PersonalMenuAdapter.MenuActionListener {
    public final PersonalMenuAdapter adapter;
    public final ViewGroup group;

    public ModifyPasswordNavigator(PersonalMenuAdapter adapter, ViewGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onAction() {
        ((AbsFragmentController) (Object) adapter).getFragmentManager()
                .beginTransaction()
                .replace(group.getId(), new ModifyPasswordFragment())
                .addToBackStack("ModifyPasswordFragment")
                .commitAllowingStateLoss();
    }
}
