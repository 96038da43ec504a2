/*
 * Adapts the parent sticker view's listener to one typed with this class. setOperationListener
 * wraps the given listener in a parent listener that forwards the delete, edit and top callbacks,
 * and it always hands over this view rather than the parent's argument. A null listener reaches
 * the parent as null, which clears its callbacks.
 */
package com.sollalio.sticker;

import android.content.Context;

/**
 * A sticker view that behaves like {@link StickerView}, with its own listener
 * type that also has a colour callback.
 */
public class StickerViewx extends StickerView {

    /** Callbacks for what the user does with this sticker. */
    public interface OperationListener {
        /** Called when the delete control is tapped. */
        void onDeleteClick();

        /** Called when a sticker that is not in edit mode is touched. */
        void onEdit(StickerViewx stickerView);

        /** Called when the sticker is touched, so it can be brought to the front. */
        void onTop(StickerViewx stickerView);

        /** Called when a colour change is asked for (not fired by this view). */
        void onColorClick(StickerViewx stickerView);
    }

    /** Creates an empty sticker view. */
    public StickerViewx(Context context) {
        super(context);
    }

    /** Sets the listener, passing the parent's callbacks on to it. */
    public void setOperationListener(final OperationListener listener) {
        if (listener == null) {
            // The cast selects the parent's listener type. Returning here keeps the wrapper below
            // from ever forwarding to a null listener.
            super.setOperationListener((StickerView.OperationListener) null);
            return;
        }
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                listener.onEdit(StickerViewx.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                listener.onTop(StickerViewx.this);
            }
        });
    }
}
