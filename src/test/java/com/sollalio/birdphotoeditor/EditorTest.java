/*
 * Tests the editor screen under Robolectric, each test starting from an editor whose cut-out shows
 * red. The tests cover the first frame behind the cut-out, dragging and two-finger scaling, the
 * frame list, flipping, background picks, and saving a JPEG and showing it in SaveShow. They also
 * cover the back button, the sixteen setfram filters and drawing through MyFingerTap. twoFingers
 * builds the two-pointer events, and shownNow reads an image view's bitmap at once.
 */
package com.sollalio.birdphotoeditor;

import static com.sollalio.birdphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Expected background pixel colours after the first and the second frame-list entries.
     */
    static final int FRAME1 = Color.rgb(70, 130, 180), FRAME2 = Color.rgb(60, 160, 90);
    EditAct editor;

    @Before
    public void setUp() {
        editor = editor(Color.RED);
    }

    @Test
    public void opensWithCutOutOverFirstFrame() throws Exception {
        assertEquals(Color.RED, shown(editor.moveimg).getPixel(5, 5));
        assertEquals(FRAME1, shown(editor.savebit).getPixel(5, 5));
    }

    @Test
    public void dragMovesAndSpreadScalesCutOut() {
        View img = editor.moveimg;
        // A drag on the layout moves the unscaled cut-out by the same 50 and 20 px the finger
        // moved.
        drag(editor.savelayout, 70, 70, 120, 90);
        assertEquals(50, img.getTranslationX(), 0.5);
        assertEquals(20, img.getTranslationY(), 0.5);

        touch(img, MotionEvent.ACTION_DOWN, 50, 50);
        // The pointer index shifted into the action marks pointer 1 as the new finger. The fingers
        // start 30 px apart (50 and 80), and the move to 110 makes that 60, so the scale doubles
        // from 1 to 2.
        img.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80));
        img.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 110));
        assertEquals(2, img.getScaleX(), 0.01);
        assertEquals(2, img.getScaleY(), 0.01);
    }

    static MotionEvent twoFingers(int action, float x2) {
        // Pointer 0 (id 0) sits at (50, 50) and pointer 1 (id 1) at (x2, 50), so their spacing is
        // x2 − 50.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = coords[0].y = coords[1].y = 50;
        coords[1].x = x2;
        long now = SystemClock.uptimeMillis();
        // After the arrays come no meta or button state, x and y precision 1, and zero device id,
        // edge flags, source and flags.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void frameListChangesBackground() throws Exception {
        editor.sticker.performClick();
        // The sticker list is opened first, to show that opening the frame list hides it and the
        // effect list.
        editor.framybtn.performClick();
        assertEquals(View.VISIBLE, editor.recycleglare.getVisibility());
        assertEquals(View.INVISIBLE, editor.recyclesticker.getVisibility());
        assertEquals(View.INVISIBLE, editor.recycleeffect.getVisibility());
        shown(editor.savebit);

        // Clearing the drawable first means the colour checked next can only come from tapping the
        // second frame.
        editor.savebit.setImageDrawable(null);
        editor.recycleglare.getChildAt(1).performClick();
        assertEquals(FRAME2, shown(editor.savebit).getPixel(5, 5));
        editor.framybtn.performClick();
        assertEquals(View.INVISIBLE, editor.recycleglare.getVisibility());
    }

    @Test
    public void flipMirrorsBackgroundAndBack() {
        editor.flips.performClick();
        // The zero tolerance asks for exactly −1 after one flip and exactly 1 after two.
        assertEquals(-1, editor.savebit.getScaleX(), 0);
        editor.flips.performClick();
        assertEquals(1, editor.savebit.getScaleX(), 0);
    }

    @Test
    public void pickedImagesShowAsBackgroundAndInIvDy() throws Exception {
        shown(editor.savebit);
        editor.bgselect.performClick();
        pick(editor, png(Color.YELLOW));
        assertEquals(Color.YELLOW, shown(editor.savebit).getPixel(5, 5));
        // Nothing in the app asks for 888, so its result is handed in directly.
        editor.onActivityResult(888, Activity.RESULT_OK, new Intent().setData(png(Color.CYAN)));
        assertEquals(Color.CYAN, shownNow(editor.savebit).getPixel(5, 5));

        // Robolectric's MediaStore.Images.Media.getBitmap hands back a blank bitmap, not the file.
        assertNull(editor.iv.getDrawable());
        // After reset, the same pick also fills iv, this time with a BitmapDrawable.
        editor.reset.performClick();
        pick(editor, png(Color.MAGENTA));
        assertTrue(editor.iv.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void saveWritesJpegAndShowsIt() throws Exception {
        shown(editor.savebit);
        editor.save.performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent next = started(editor);
        assertEquals(SaveShow.class.getName(), next.getComponent().getClassName());
        String name = next.getStringExtra("name");
        // The name is Img_, then fourteen digits, then .jpg. The file is written under /sdcard in
        // a folder named after the app.
        assertTrue(name.matches("Img_\\d{14}\\.jpg"));
        File file = new File("/sdcard/" + editor.getString(R.string.app_name), name);
        try {
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            assertEquals(editor.savelayout.getWidth(), saved.getWidth());
            // JPEG is lossy, so the pixel is compared with a tolerance rather than exactly.
            assertNear(FRAME1, saved.getPixel(3, 3));

            SaveShow show = Robolectric.buildActivity(SaveShow.class, next).setup().get();
            Bitmap shownSaved = shown((ImageView) show.findViewById(R.id.saved));
            assertEquals(saved.getWidth(), shownSaved.getWidth());
        } finally {
            // Deleting the file in finally keeps a failed assertion from leaving it behind for
            // later runs.
            file.delete();
        }
    }

    /**
     * Alpha is ignored, and each colour channel must differ by less than 8.
     */
    static void assertNear(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void backOpensStart() {
        editor.back.performClick();
        assertEquals(MainActivity.class.getName(), started(editor).getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void setframFiltersCutOut() {
        Bitmap cut = Bitmap.createBitmap(new int[]{Color.rgb(200, 100, 50)}, 1, 1, Bitmap.Config.ARGB_8888);
        EditAct.stickbit2 = cut;
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        colours.add(cut.getPixel(0, 0));
        // Set.add returns false on a repeat. Each filter from 1 to 16 must therefore give a pixel
        // unlike the original and unlike every earlier filter.
        for (int p = 1; p <= 16; p++) {
            editor.setfram(p);
            assertTrue("filter " + p, colours.add(shownNow(editor.moveimg).getPixel(0, 0)));
        }
        // Filter 0 and the out-of-range 17 both show the unfiltered cut.
        editor.setfram(0);
        assertEquals(cut, shownNow(editor.moveimg));
        editor.setfram(17);
        assertEquals(cut, shownNow(editor.moveimg));
    }

    @Test
    public void fingerTapFromLayoutDrawsStroke() {
        // Built from an attribute set carrying only an id, which the view must keep.
        EditAct.MyFingerTap tap = new EditAct.MyFingerTap(editor,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.id, "@id/patti").build());
        assertEquals(R.id.patti, tap.getId());
        // The static state the view draws with is set by hand. It is a white 40×40 base, a
        // transparent overlay with its canvas, and a 4 px stroke paint left at the default black.
        EditAct.topBitmap = solid(Color.WHITE, 40, 40);
        EditAct.overlay = solid(Color.TRANSPARENT, 40, 40);
        EditAct.myCanvas = new Canvas(EditAct.overlay);
        EditAct.mPaint = new Paint();
        EditAct.mPaint.setStyle(Paint.Style.STROKE);
        EditAct.mPaint.setStrokeWidth(4);
        // With no parent to lay it out, the view is given its 40×40 bounds directly.
        tap.layout(0, 0, 40, 40);
        drag(tap, 5, 20, 35, 20);
        assertEquals(Color.BLACK, drawn(tap).getPixel(20, 20));
    }

    /**
     * Reads the drawable as it is now and casts it. A missing drawable throws
     * NullPointerException, and any other drawable type throws ClassCastException.
     */
    static Bitmap shownNow(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }
}
