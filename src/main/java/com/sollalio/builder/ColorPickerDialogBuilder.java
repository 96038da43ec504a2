/*
 * Collects dialog options through chained setters; build then wires a ColorPickerView, an optional
 * hex EditText and the buttons into a new AlertDialog. The builder's change and select listeners
 * go straight onto the picker view. When the text box is shown, a ColorEditSync is registered on
 * both the picker and the text box so each updates the other. The positive button reads the
 * picker's colour at the moment it is pressed. Each build call creates fresh views, so one builder
 * can produce several independent dialogs.
 */
package com.sollalio.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sollalio.birdphotoeditor.ColorPickerView;
import com.sollalio.birdphotoeditor.OnColorChangedListener;
import com.sollalio.birdphotoeditor.OnColorSelectedListener;

import java.util.Locale;

/**
 * Builds an {@link AlertDialog} that holds a {@link ColorPickerView} and,
 * optionally, a text box showing the colour in hex.
 */
public class ColorPickerDialogBuilder {

    private final Context context;

    /**
     * 0 means no title is set.
     */
    private int titleId;
    private int initialColor = Color.WHITE;
    /**
     * Passed to setDensity, which raises values under 2.
     */
    private int density = 10;
    private OnColorChangedListener colorChangedListener;
    private OnColorSelectedListener colorSelectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    /**
     * Boxed so that null can mean keeping the EditText's default text colour.
     */
    private Integer colorEditTextColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Starts a new builder.
     *
     * @param context the context the dialog will run in
     * @return a new builder
     */
    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /**
     * Sets the dialog title.
     *
     * @param titleId string resource id of the title
     * @return this builder
     */
    public ColorPickerDialogBuilder setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    /**
     * Sets the colour selected when the dialog opens.
     *
     * @param color an ARGB colour
     * @return this builder
     */
    public ColorPickerDialogBuilder initialColor(int color) {
        this.initialColor = color;
        return this;
    }

    /**
     * Names the wheel shape. FLOWER is the only one, so nothing is kept.
     *
     * @param wheelType the wheel shape
     * @return this builder
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is ignored because ColorPickerView draws only the flower layout.
        return this;
    }

    /**
     * Sets how many circles each ring of the wheel holds.
     *
     * @param density circles per ring
     * @return this builder
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /**
     * Sets the listener told whenever the colour changes.
     *
     * @param listener the listener, or null
     * @return this builder
     */
    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
        return this;
    }

    /**
     * Sets the listener told when a touch on the wheel ends.
     *
     * @param listener the listener, or null
     * @return this builder
     */
    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    /**
     * Sets the positive button, which hands the selected colour to the listener.
     *
     * @param text the button label
     * @param listener told the selected colour when the button is pressed
     * @return this builder
     */
    public ColorPickerDialogBuilder setPositiveButton(String text,
            ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Sets the negative button.
     *
     * @param text the button label
     * @param listener told when the button is pressed, or null
     * @return this builder
     */
    public ColorPickerDialogBuilder setNegativeButton(String text,
            DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Chooses whether a text box with the hex colour is shown under the wheel.
     *
     * @param show true to show the text box
     * @return this builder
     */
    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        this.showColorEdit = show;
        return this;
    }

    /**
     * Sets the text colour of the hex text box.
     *
     * @param color an ARGB colour
     * @return this builder
     */
    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        return this;
    }

    /**
     * Builds the dialog.
     *
     * @return the dialog, not yet shown
     */
    public AlertDialog build() {
        final ColorPickerView pickerView = new ColorPickerView(context);
        pickerView.setDensity(density);
        // selectedIndex ends at -1 either way, so the mark starts on the circle nearest
        // initialColor.
        pickerView.setColor(initialColor);
        // The add methods ignore null, so unset listeners need no check here.
        pickerView.addOnColorChangedListener(colorChangedListener);
        pickerView.addOnColorSelectedListener(colorSelectedListener);

        // 16 dp converted to pixels and rounded; the bottom gets no padding.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        // Full width with wrap-content height lets ColorPickerView's onMeasure make a square as
        // wide as the dialog, capped by the height on offer.
        layout.addView(pickerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        if (showColorEdit) {
            EditText colorEdit = new EditText(context);
            colorEdit.setSingleLine(true);
            if (colorEditTextColor != null) {
                colorEdit.setTextColor(colorEditTextColor);
            }
            ColorEditSync sync = new ColorEditSync(pickerView, colorEdit, colorChangedListener);
            // Writing the starting text before the watcher is attached keeps the watcher from
            // reacting to it.
            sync.showColor(initialColor);
            colorEdit.addTextChangedListener(sync);
            // Registered after the user's listener, so on a touch the user hears the colour before
            // the text box is rewritten.
            pickerView.addOnColorChangedListener(sync);
            layout.addView(colorEdit, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        builder.setView(layout);
        if (positiveText != null) {
            // Copied to a final local that the anonymous class captures, so later builder calls
            // don't reach this dialog.
            final ColorPickerClickListener listener = positiveListener;
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // Read at press time, so it is the last touched or typed colour; allColors
                        // holds just that one value.
                        int color = pickerView.getSelectedColor();
                        listener.onClick(dialog, color, new Integer[]{color});
                    }
                }
            });
        }
        if (negativeText != null) {
            // A null listener is allowed; AlertDialog still dismisses on the press.
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /**
     * Keeps the hex text box and the wheel in step, without letting a change
     * made by one bounce back from the other.
     */
    private static class ColorEditSync implements TextWatcher, OnColorChangedListener {

        private final ColorPickerView pickerView;
        private final EditText colorEdit;
        private final OnColorChangedListener userListener;
        /**
         * True while showColor writes the text, so afterTextChanged can tell its own update from
         * typing.
         */
        private boolean updatingText;

        ColorEditSync(ColorPickerView pickerView, EditText colorEdit,
                OnColorChangedListener userListener) {
            this.pickerView = pickerView;
            this.colorEdit = colorEdit;
            this.userListener = userListener;
        }

        /** Writes the colour into the text box as #AARRGGBB. */
        void showColor(int color) {
            updatingText = true;
            // Always 8 hex digits including alpha, so 0xFF00FF00 shows as #FF00FF00; Locale.US
            // keeps the digits ASCII.
            colorEdit.setText(String.format(Locale.US, "#%08X", color));
            updatingText = false;
        }

        @Override
        public void onColorChanged(int selectedColor) {
            showColor(selectedColor);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without this check, a wheel touch would rewrite the text, and that text change would
            // call setColor back on the picker and throw away its touched index.
            if (updatingText) {
                return;
            }
            String text = s.toString().trim();
            if (text.isEmpty()) {
                return;
            }
            int color;
            try {
                // Color.parseColor takes #RRGGBB, #AARRGGBB and a few colour names, so "#FF0000"
                // gives 0xFFFF0000; half-typed text throws and is ignored until it parses.
                color = Color.parseColor(text);
            } catch (IllegalArgumentException e) {
                return;
            }
            // Skips reporting a colour the picker already has, such as a retyped current value.
            if (color == pickerView.getSelectedColor()) {
                return;
            }
            // setColor tells no picker listener, so the user listener is called here directly and
            // this watcher is not re-entered.
            pickerView.setColor(color);
            if (userListener != null) {
                userListener.onColorChanged(color);
            }
        }
    }
}
