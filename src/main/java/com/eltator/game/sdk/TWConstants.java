package com.eltator.game.sdk;

/**
 * SDK-wide flags.
 */
public class TWConstants {

    /**
     * Set when the account was updated; cleared by the next login result.
     */
    public static boolean ISUPDATA_ACCOUNT = false;
}
