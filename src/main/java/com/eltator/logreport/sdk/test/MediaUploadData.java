/*
 * Holds one global, unsynchronized slot for the most recent pay parameters.
 */
package com.eltator.logreport.sdk.test;

import com.eltator.game.sdk.TWPayParams;

public class MediaUploadData {
    public static TWPayParams currentPayParams;
}
