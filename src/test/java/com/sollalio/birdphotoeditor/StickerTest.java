/*
 * Tests stickers in the editor under Robolectric. They add stickers from the sticker list, the
 * effect list and the Stickergroup screen, delete with the corner control, bring a touched sticker
 * to the front and leave edit mode. Stickers are the children of editor.addframe, mirrored in
 * EditAct.sticker_Views, with the one in edit held in EditAct.mCurrentView. The helpers locate the
 * centre and the delete corner, and add plain 10×10 stickers through setsticker.
 */
package com.sollalio.birdphotoeditor;

import static com.sollalio.birdphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.sollalio.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * Expected centre colours of the first sticker-list thumbnail and of the first Stickergroup
     * grid entry.
     */
    static final int THUMB1 = Color.rgb(220, 40, 40), FRAME1 = Color.rgb(70, 130, 180);
    EditAct editor;

    @Before
    public void setUp() {
        editor = editor(Color.BLACK);
    }

    StickerView sticker(int i) {
        return (StickerView) editor.addframe.getChildAt(i);
    }

    /** The centre of the frame, where a new sticker sits. */
    float mid() {
        return editor.addframe.getWidth() / 2f;
    }

    /** The top-left corner of a sticker of the first size at scalet 6, where its delete control is. */
    float corner() {
        // Half a sticker's size is a sixth of the display width, used on both axes. For example, a
        // 720 px display and frame give 360 − 120 = 240.
        return mid() - editor.getResources().getDisplayMetrics().widthPixels / 6f;
    }

    void add(int color) {
        editor.setsticker(solid(color, 10, 10), 0);
        idle();
    }

    @Test
    public void stickerButtonTogglesListAndTapAddsThumbInEdit() {
        editor.sticker.performClick();
        assertEquals(View.VISIBLE, editor.recyclesticker.getVisibility());
        editor.recyclesticker.getChildAt(0).performClick();
        idle();

        assertEquals(1, editor.addframe.getChildCount());
        // The new sticker becomes the one in edit, and its centre shows the thumbnail colour.
        assertSame(sticker(0), EditAct.mCurrentView);
        assertEquals(THUMB1, drawn(sticker(0)).getPixel((int) mid(), (int) mid()));
        editor.sticker.performClick();
        assertEquals(View.INVISIBLE, editor.recyclesticker.getVisibility());
    }

    @Test
    public void deleteControlRemovesSticker() {
        add(Color.GREEN);
        // The touch on the delete control is consumed, and it removes the sticker from both the
        // frame and sticker_Views.
        assertTrue(touch(sticker(0), MotionEvent.ACTION_DOWN, corner(), corner()));
        assertEquals(0, editor.addframe.getChildCount());
        assertTrue(EditAct.sticker_Views.isEmpty());
    }

    @Test
    public void touchedStickerComesToFrontInEdit() {
        add(Color.GREEN);
        StickerView first = sticker(0);
        add(Color.BLUE);
        // Moves the top, blue sticker 100 px right, so the touch at the centre below reaches only
        // the green one.
        drag(editor.addframe, mid(), mid(), mid() + 100, mid());

        assertTrue(touch(editor.addframe, MotionEvent.ACTION_DOWN, mid(), mid()));
        touch(editor.addframe, MotionEvent.ACTION_UP, mid(), mid());
        // The touched sticker moves last in both the frame's children and sticker_Views, so it
        // draws on top and becomes the one in edit.
        assertSame(first, sticker(1));
        assertSame(first, EditAct.sticker_Views.get(1));
        assertSame(first, EditAct.mCurrentView);
        // Only the sticker in edit has a delete control: the other one is now just moved.
        touch(sticker(0), MotionEvent.ACTION_DOWN, corner() + 100, corner());
        assertEquals(2, editor.addframe.getChildCount());
    }

    @Test
    public void tappingBackgroundLeavesEditMode() {
        add(Color.GREEN);
        // A touch on the background image ends edit mode, so the corner touch after it no longer
        // deletes.
        touch(editor.savebit, MotionEvent.ACTION_DOWN, 5, 5);
        touch(sticker(0), MotionEvent.ACTION_DOWN, corner(), corner());
        assertEquals(1, editor.addframe.getChildCount());
    }

    @Test
    public void effectListAddsSmallerEffectSticker() {
        editor.effectbtn.performClick();
        assertEquals(View.VISIBLE, editor.recycleeffect.getVisibility());
        // scalet 2 makes the green sticker large. Adding the effect sticker must leave scalet at
        // 6.
        Utilsdata.scalet = 2;
        add(Color.GREEN);
        editor.recycleeffect.getChildAt(0).performClick();
        idle();

        assertEquals(2, editor.addframe.getChildCount());
        assertEquals(6, Utilsdata.scalet);
        // Near the frame's edge: inside the scalet-2 sticker only.
        StickerView large = sticker(0), effect = sticker(1);
        // x 40 on the centre row lies inside the large sticker only, so only that touch is
        // consumed.
        assertFalse(touch(effect, MotionEvent.ACTION_DOWN, 40, mid()));
        assertTrue(touch(large, MotionEvent.ACTION_DOWN, 40, mid()));
        editor.effectbtn.performClick();
        assertEquals(View.INVISIBLE, editor.recycleeffect.getVisibility());
    }

    @Test
    public void groupPickComesBackAsSticker() {
        editor.wording.performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Stickergroup.class.getName(), request.getComponent().getClassName());
        Stickergroup group = Robolectric.buildActivity(Stickergroup.class, request).setup().get();
        idle();
        ((GridView) group.findViewById(R.id.gridView1)).getChildAt(0).findViewById(R.id.img1).performClick();

        assertTrue(group.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        idle();
        // The picked sticker field is cleared once the editor has added it.
        assertNull(Utilsa.pickedSticker);
        assertEquals(1, editor.addframe.getChildCount());
        assertEquals(FRAME1, drawn(sticker(0)).getPixel((int) mid(), (int) mid()));
    }

    @Test
    public void groupCategoriesFillGridAndBackAddsNothing() {
        editor.wording.performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Stickergroup group = Robolectric.buildActivity(Stickergroup.class, request).setup().get();
        GridView grid = (GridView) group.findViewById(R.id.gridView1);
        // Each category button must install a new adapter object holding three entries.
        for (int id : new int[]{R.id.classic, R.id.Kids, R.id.cat3, R.id.cat4}) {
            Object before = grid.getAdapter();
            group.findViewById(id).performClick();
            assertTrue(before != grid.getAdapter());
            assertEquals(3, grid.getAdapter().getCount());
        }
        // The back button finishes the group screen with a result that adds no sticker.
        group.findViewById(R.id.backb).performClick();

        assertTrue(group.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        assertEquals(0, editor.addframe.getChildCount());
    }
}
