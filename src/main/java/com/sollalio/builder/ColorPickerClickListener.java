package com.sollalio.builder;

import android.content.DialogInterface;

/**
 * Called when the positive button of a colour picker dialog is pressed.
 */
public interface ColorPickerClickListener {

    /**
     * Called with the colour the user ended up with.
     *
     * @param d the dialog whose button was pressed
     * @param lastSelectedColor the colour selected when the button was pressed
     * @param allColors every colour the dialog holds (here just the selected one)
     */
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
