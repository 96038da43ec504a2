package com.sollalio.birdphotoeditor;

/**
 * Told every time the colour picked on a {@link ColorPickerView} changes.
 */
public interface OnColorChangedListener {

    /**
     * Called with the newly picked colour.
     *
     * @param selectedColor the colour as an ARGB int
     */
    void onColorChanged(int selectedColor);
}
