package com.eltator.ui;

import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;

/**
 * The login dialogs' one-click login listener; they override the pre-fetch callbacks they need.
 */
public class OneLoginListener extends AbstractTwOneLoginListener {
}
