package com.eltator.gamesdk.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The plain window Dialog that BaseDialogFragment builds for its content.
 */
public class WeakDialog extends Dialog {

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
