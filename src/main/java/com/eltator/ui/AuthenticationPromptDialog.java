package com.eltator.ui;

import android.os.Bundle;
import android.view.View;

import com.eltator.gamesdk.logreport.LogReportUtils;

/**
 * The real-name form opened from a notice (e.g. before paying): AuthenticationDialog that can be
 * closed, reporting the point it was opened from.
 */
public class AuthenticationPromptDialog extends AuthenticationDialog {

    private String sourceCode;

    public AuthenticationPromptDialog() {
        Bundle args = new Bundle();
        args.putBoolean("canClose", true);
        setArguments(args);
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        LogReportUtils.getDefault().onIntervalReport(sourceCode);
    }
}
