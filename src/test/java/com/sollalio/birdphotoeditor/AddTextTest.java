/*
 * Tests the text screen that the editor's text button opens, under Robolectric. setUp captures the
 * intent the editor starts for a result and builds AddText from it. returnToEditor can then feed
 * AddText's result back to the editor the way a real return would. enter fills in the newest alert
 * dialog and submits it, and the tests cover the resulting sticker, the cancel paths, the font
 * list, the size bar, the shadow toggle and the colour dialog.
 */
package com.sollalio.birdphotoeditor;

import static com.sollalio.birdphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest {
    EditAct editor;
    Intent request;
    AddText text;

    @Before
    public void setUp() {
        editor = editor(Color.BLACK);
        editor.text.performClick();
        // The captured request is kept because returnToEditor must give this same intent back to
        // receiveResult.
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddText.class.getName(), request.getComponent().getClassName());
        text = Robolectric.buildActivity(AddText.class, request).setup().get();
        idle();
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Types into the entertext field of the newest dialog, presses submit, then calls idle before
     * the caller checks anything.
     */
    void enter(String s) {
        AlertDialog entry = latest();
        ((EditText) entry.findViewById(R.id.entertext)).setText(s);
        entry.findViewById(R.id.submit).performClick();
        idle();
    }

    void returnToEditor() {
        shadowOf(editor).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        idle();
    }

    @Test
    public void enteredTextComesBackAsSticker() {
        enter("Hello");
        assertEquals("Hello", text.edittext.getText().toString());
        text.done.performClick();
        assertTrue(text.isFinishing());
        returnToEditor();

        assertEquals(1, editor.addframe.getChildCount());
        // The sticker bitmap is read from the static EditAct.stickbit, and it must be exactly as
        // wide as the edit field.
        Bitmap b = EditAct.stickbit;
        assertEquals(text.edittext.getWidth(), b.getWidth());
        // ink counts pixels that are more than half opaque, and left and right track the outermost
        // columns holding one. For example, ink from column 10 to 300 in a 400-wide bitmap passes,
        // since 290 > 200.
        int ink = 0, left = b.getWidth(), right = -1;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) > 128) {
                    ink++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
        assertTrue(ink > 50);
        assertTrue(right - left > b.getWidth() / 2);
    }

    @Test
    public void emptyTextWarnsAndAsksAgain() {
        AlertDialog entry = latest();
        enter("");
        AlertDialog warning = latest();
        // An empty entry brings up this warning. Confirming it closes the first entry dialog and
        // shows a new one, recognised by its entertext field.
        assertEquals("Enter Value !!", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(entry.isShowing());
        assertNotSame(warning, latest());
        assertTrue(latest().findViewById(R.id.entertext) != null && latest().isShowing());
    }

    @Test
    public void cancelOnFirstAskLeavesWithNothing() {
        // Cancelling before any text exists ends AddText with RESULT_CANCELED, so the editor adds
        // no sticker.
        latest().findViewById(R.id.cancel).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        returnToEditor();
        assertEquals(0, editor.addframe.getChildCount());
    }

    @Test
    public void cancelAfterTextOnlyClosesEntry() {
        enter("Hi");
        // Once text exists, the add text button reopens the entry dialog, and cancelling it only
        // closes that dialog.
        text.addtext.performClick();
        latest().findViewById(R.id.cancel).performClick();
        assertFalse(text.isFinishing());
        assertFalse(latest().isShowing());
    }

    @Test
    public void fontGridChangesTypeface() {
        enter("Hi");
        text.setstyle.performClick();
        assertEquals(View.VISIBLE, text.list.getVisibility());
        Typeface before = text.edittext.getTypeface();
        // Position 1 and id 1 pick the second font. Only a change of the Typeface object is
        // checked.
        text.list.performItemClick(null, 1, 1);
        assertNotSame(before, text.edittext.getTypeface());
        text.setsize.performClick();
        assertEquals(View.GONE, text.list.getVisibility());
        assertEquals(View.VISIBLE, text.seekser.getVisibility());
    }

    @Test
    public void sizeBarSetsTextSizeAndScaletByBands() {
        SeekBar seek = (SeekBar) text.findViewById(R.id.textOpacoty_seek);
        float sp = text.getResources().getDisplayMetrics().scaledDensity;
        // Each pair holds a seek progress and the scalet it must set, one probe per band. The text
        // size is progress − 15 in sp: progress 16 gives 1 sp and scalet 10, while 90 gives 75 sp
        // and scalet 2, so larger text gets a smaller scalet.
        int[][] bands = {{16, 10}, {30, 7}, {50, 5}, {70, 4}, {90, 2}};
        for (int[] band : bands) {
            seek.setProgress(band[0]);
            assertEquals(band[1], Utilsdata.scalet);
            assertEquals((band[0] - 15) * sp, text.edittext.getTextSize(), 0.5);
        }
    }

    @Test
    public void shadowButtonToggles() {
        text.setgrad.performClick();
        // The first click sets a mid-grey shadow, and the second clears its colour to 0.
        assertEquals(Color.rgb(128, 128, 128), text.edittext.getShadowColor());
        text.setgrad.performClick();
        assertEquals(0, text.edittext.getShadowColor());
    }

    /** Opens the colour dialog and returns it. */
    AlertDialog colourDialog() {
        enter("Hi");
        text.setcolor.performClick();
        idle();
        return latest();
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * match, or null when the tree has none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void pickedWheelColourIsApplied() {
        AlertDialog dialog = colourDialog();
        View wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        EditText hex = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("#FFFFFFFF", hex.getText().toString());

        // A press 2 px in from the wheel's right edge, halfway down, must move the hex text away
        // from the opaque white it starts as. That text is then read as the picked colour.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 2, wheel.getHeight() / 2f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() - 2, wheel.getHeight() / 2f);
        int picked = Color.parseColor(hex.getText().toString());
        assertNotEquals(Color.WHITE, picked);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, text.edittext.getCurrentTextColor());
    }

    @Test
    public void typedHexIsAppliedAndCancelKeepsColour() {
        int before = text.edittext.getCurrentTextColor();
        AlertDialog dialog = colourDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        // The negative button drops the typed hex, so the text colour stays as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, text.edittext.getCurrentTextColor());

        // The dialog is reopened without entering text again. Confirming #FF00FF00 must give
        // Color.GREEN.
        text.setcolor.performClick();
        idle();
        dialog = latest();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, text.edittext.getCurrentTextColor());
    }
}
