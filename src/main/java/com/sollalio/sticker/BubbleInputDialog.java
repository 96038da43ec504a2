/*
 * A Dialog that adds nothing to the platform class and is built from a context alone.
 */
package com.sollalio.sticker;

import android.app.Dialog;
import android.content.Context;

/**
 * A minimal dialog. EditAct only declares a field of this type.
 */
public class BubbleInputDialog extends Dialog {

    /** Creates the dialog. */
    public BubbleInputDialog(Context context) {
        super(context);
    }
}
