/*
 * Helpers for Robolectric tests of the photo editor, which drain the main looper after each
 * simulated step so that posted work has run before a test checks results. touch and drag feed
 * MotionEvents into a view, png writes a one-colour image to a temp file, and pick hands that
 * image back as an activity result. shown and drawn read back what a view displays. editor clears
 * EditAct's static state before starting it, because static fields outlive a single activity.
 */
package com.sollalio.birdphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** What the tests share: the looper, touches, images made in code, picked images, Glide. */
class TestSupport {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View v, int action, float x, float y) {
        // Down time is zero and event time is now; x and y are in the view's own coordinates, as
        // dispatchTouchEvent takes them.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = v.dispatchTouchEvent(e);
        e.recycle();
        idle();
        return handled;
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        // The midpoint step gives listeners two moves, e.g. a drag from (0,0) to (100,40) passes
        // through (50,20).
        touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static Bitmap solid(int color, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A PNG file of one colour, as a picker would hand it back. */
    static Uri png(int color) throws Exception {
        File f = File.createTempFile("picked", ".png");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless, so the quality argument has no effect.
        solid(color, 40, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    /** Answers the activity's last request for a result with the given image. */
    static void pick(Activity a, Uri uri) {
        // Each call takes the next unanswered startActivityForResult request from the shadow, so
        // each pick answers exactly one request.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    static <T extends Activity> T start(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        idle();
        return a;
    }

    /** The bitmap an ImageView shows, waiting a bounded time for Glide's threads. */
    static Bitmap shown(ImageView v) throws InterruptedException {
        // This waits at most 500 passes of 10 ms, about five seconds, and each pass idles the
        // looper so that Glide's main-thread callback can set the drawable.
        for (int i = 0; i < 500 && !(v.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static Bitmap drawn(View v) {
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** EditAct over a cut-out of one colour, with its shared state as on a first start. */
    static EditAct editor(int cutColor) {
        Utilsa.rem_bit = solid(cutColor, 60, 60);
        // Statics persist between tests in one JVM, so stickers, the current view and panel states
        // from earlier tests are reset here.
        EditAct.sticker_Views.clear();
        EditAct.mCurrentView = null;
        EditAct.stickerPanelState = EditAct.effectPanelState = EditAct.glarePanelState = 0;
        Utilsdata.scalet = 6;
        return start(EditAct.class);
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
