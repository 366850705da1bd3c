/*
 * Displays a static rules screen inflated from a layout looked up by name; its only interaction is
 * a back icon that pops the fragment back stack, and provide returns null so no view model is
 * attached.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.utils.TwUtils;

public class IntegralRuleFragment extends AbsFragmentController implements View.OnClickListener {

    private ImageView backButton;

    @Override
    public void onClick(View v) {
        // Compared by identity, so only the inflated back icon triggers the pop.
        if (v == backButton) {

            getFragmentManager().popBackStack();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_integral_rule"), container, false);

        // The id is looked up by name at runtime, so the layout must contain "eltator_iv_back" or
        // this call fails.
        backButton = (ImageView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        backButton.setOnClickListener(this);
        return inflate;
    }


    @Override
    public AbsViewModel provide() {
        return null;
    }
}
