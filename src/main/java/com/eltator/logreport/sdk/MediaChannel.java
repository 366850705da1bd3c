package com.eltator.logreport.sdk;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.logreport.sdk.test.MediaUploadData;

/**
 * The media-channel reporter, loaded by name in LogReportUtils. It keeps the last order's pay
 * parameters for MediaLogUploadReceiver; the media platforms themselves are not reached here.
 */
public class MediaChannel extends AbstractReporter {

    @Override
    public void onOrderReport(TWPayParams payParams) {
        super.onOrderReport(payParams);
        MediaUploadData.currentPayParams = payParams;
    }
}
