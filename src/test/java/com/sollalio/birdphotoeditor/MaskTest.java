/*
 * Tests the mask drawing screen under Robolectric, started with one 100×100 blue bitmap as both
 * MainActivity.bitmap and Utilsa.croppy. Drags paint on its DrawView. The tests then check that
 * done cuts the painted area out of Utilsa.rem_bit and opens the editor, that undo and redo act on
 * whole strokes, and that the seek bar widens later strokes.
 */
package com.sollalio.birdphotoeditor;

import static com.sollalio.birdphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskTest {
    DrwaingActivity activity;
    DrawView view;

    @Before
    public void setUp() {
        MainActivity.bitmap = Utilsa.croppy = solid(Color.BLUE, 100, 100);
        activity = start(DrwaingActivity.class);
        view = (DrawView) activity.findViewById(R.id.myDrawing);
    }

    @Test
    public void doneCutsPaintedAreaOutAndOpensEditor() {
        int w = view.getWidth();
        // A zero width would mean the view was never laid out, and the drag would paint nothing.
        assertTrue(w > 0);
        drag(view, w / 2f, 0, w / 2f, w);
        activity.findViewById(R.id.done).performClick();

        assertEquals(EditAct.class.getName(), started(activity).getComponent().getClassName());
        Bitmap cut = Utilsa.rem_bit;
        // The centre-line stroke leaves (360, 360) transparent, while x 20 and x 700 on that row
        // keep the blue.
        assertEquals(0, Color.alpha(cut.getPixel(360, 360)));
        assertEquals(Color.BLUE, cut.getPixel(20, 360));
        assertEquals(Color.BLUE, cut.getPixel(700, 360));
    }

    @Test
    public void undoAndRedoMoveWholeStrokes() {
        view.onClickUndo();
        assertEquals(0, painted(view.getBitmap()));
        drag(view, 10, 10, 10, 100);
        drag(view, 100, 10, 100, 100);
        int both = painted(view.getBitmap());

        activity.findViewById(R.id.undo).performClick();
        int one = painted(view.getBitmap());
        assertTrue(one > 0 && one < both);
        activity.findViewById(R.id.undo).performClick();
        assertEquals(0, painted(view.getBitmap()));
        activity.findViewById(R.id.redo).performClick();
        activity.findViewById(R.id.redo).performClick();
        assertEquals(both, painted(view.getBitmap()));
    }

    @Test
    public void seekBarSetsWidthOfNextStroke() {
        drag(view, 50, 10, 50, 100);
        int thin = painted(view.getBitmap());
        ((SeekBar) activity.findViewById(R.id.seeks)).setProgress(5);
        drag(view, 200, 10, 200, 100);
        // The first stroke's count is taken off the total, so that stroke must be unchanged by the
        // new width. Both strokes are 90 px long, so the ratio compares their widths.
        int thick = painted(view.getBitmap()) - thin;
        assertTrue(thick > 3 * thin);
    }

    @Test
    public void backOpensStart() {
        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /**
     * Only fully opaque pixels count, which leaves softened stroke edges out.
     */
    static int painted(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) == 255) n++;
        return n;
    }
}
