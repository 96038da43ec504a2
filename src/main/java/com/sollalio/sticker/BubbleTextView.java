/*
 * A StickerView with no additions, so it draws, moves, resizes and reports operations exactly as
 * StickerView does.
 */
package com.sollalio.sticker;

import android.content.Context;

/**
 * A minimal bubble view. EditAct only declares a field of this type and calls
 * setInEdit(boolean) on it, which comes from {@link StickerView}.
 */
public class BubbleTextView extends StickerView {

    /** Creates an empty bubble view. */
    public BubbleTextView(Context context) {
        super(context);
    }
}
