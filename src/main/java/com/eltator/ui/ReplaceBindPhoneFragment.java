/*
 * Walks the user through replacing the bound phone in three steps kept in currentStep: verify the
 * current phone, bind a new one, then show success. showCurrentStep dispatches on the step. Each
 * step view's success listener advances currentStep and calls showCurrentStep again, so the steps
 * can only run in order. The first two steps swap a new view into stepContainer. The success step
 * tells the plugin result listener and TwConnectSDK, ticks the step indicators and reveals the
 * success layout. Back and OK both pop the back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.eltator.gamesdk.utils.TwUtils;

public class ReplaceBindPhoneFragment extends AbsFragmentController implements View.OnClickListener {

    private ImageView backButton;
    private FrameLayout stepContainer;
    private RelativeLayout successLayout;
    private CheckBox step2Check;
    private CheckBox step3Check;
    private View line2;
    private View line3;
    private Button okButton;

    /**
     * These are final fields with constant values, so they can serve as case labels in
     * showCurrentStep.
     */
    private final int verifyStep = 1;
    private final int bindStep = 2;
    private final int successStep = 3;
    /**
     * onCreateView renders whichever step this holds, starting with verify.
     */
    private int currentStep = verifyStep;

    private void showBindPhone() {
        stepContainer.setVisibility(View.VISIBLE);
        step2Check.setChecked(true);
        line2.setBackgroundResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_dotted_line"));
        BindPhoneView bindPhoneView = new BindPhoneView(getActivity());
        bindPhoneView.setType("4");
        bindPhoneView.setReplaceBindPhone(true);
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void onBindPhoneSuccess() {
                currentStep = successStep;
                showCurrentStep();
            }
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Emptying the container first leaves the new step view as its only child.
        stepContainer.removeAllViews();
        stepContainer.addView(bindPhoneView, lp);
    }

    private void showSuccess() {
        //换绑成功后，更新登录信息
        SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();
        TwConnectSDK.getInstance().setBindPhoneResult(101, "换绑成功");

        // The UI switches only after both notifications: step 3 is ticked, the container is
        // emptied and hidden, and the success layout is shown.
        step3Check.setChecked(true);
        line3.setBackgroundResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_dotted_line"));
        stepContainer.removeAllViews();
        stepContainer.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    private void showVerifyPhone() {
        stepContainer.setVisibility(View.VISIBLE);
        VerifyPhoneView verifyPhoneView = new VerifyPhoneView(getActivity());
        //3 换绑时
        verifyPhoneView.setType("3");
        verifyPhoneView.setOnVerifyCodeListener(new VerifyPhoneView.OnVerifyCodeListener() {
            @Override
            public void onVerifySuccess() {
                // Verification moves straight to the bind step.
                currentStep = bindStep;
                showCurrentStep();
            }
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stepContainer.removeAllViews();
        stepContainer.addView(verifyPhoneView, lp);
    }

    private void showCurrentStep() {
        // Any value other than the three steps renders nothing.
        switch (currentStep) {
            case verifyStep:
                showVerifyPhone();
                break;
            case bindStep:
                showBindPhone();
                break;
            case successStep:
                showSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons leave the same way. Leaving mid-flow does not undo a completed step.
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == okButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_replace_bind_phone"), container, false);
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        stepContainer = (FrameLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_frame_layout_step_content"));
        successLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_step3_content"));
        step2Check = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_step2"));
        step3Check = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_step3"));
        line2 = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_line_2"));
        line3 = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_line_3"));
        okButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_step3_ok"));
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        showCurrentStep();
        return view;
    }

    @Override
    public AbsViewModel provide() {
        // No view model; the step views make their own requests.
        return null;
    }
}
