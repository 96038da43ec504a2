package com.sollalio.birdphotoeditor;

/**
 * Told when the user lifts the finger off a {@link ColorPickerView},
 * which settles the picked colour.
 */
public interface OnColorSelectedListener {

    /**
     * Called with the colour chosen when the touch ended.
     *
     * @param selectedColor the colour as an ARGB int
     */
    void onColorSelected(int selectedColor);
}
