package com.eltator.gamesdk.logreport;

import com.eltator.gamesdk.logreport.impl.AbstractReportSDK;
import com.eltator.logreport.sdk.BoxSymbol;
import com.eltator.ui.ActivityPopReporter;
import com.eltator.ui.LoginReporter;

/**
 * The reporters of the SDK. It starts with the box check, the account-migration prompt and the
 * activity pop-ups; LogReportUtils then adds the reporters it loads by class name (BusReporter)
 * and any added later.
 */
public class LogReportSDK extends AbstractReportSDK {

    public LogReportSDK() {
        addReport(new BoxSymbol());
        addReport(new LoginReporter());
        addReport(new ActivityPopReporter());
    }
}
