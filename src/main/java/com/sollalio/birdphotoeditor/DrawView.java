/*
 * Records finger strokes as separate paths in one list, each with the width current when it began,
 * and both onDraw and getBitmap replay that list. Undo moves the newest stroke to a redo stack and
 * redo moves it back; starting a new stroke empties that stack.
 */
package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The mask the user paints over the photo in DrwaingActivity. Each finger stroke is kept with its
 * width, so undo and redo move whole strokes. On screen the strokes show half-transparent red;
 * getBitmap draws them opaque on a transparent bitmap of the view's size.
 */
public class DrawView extends View {

    /**
     * One finger gesture: its path grows with each move event, and its width is fixed when the
     * gesture starts.
     */
    private static class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The first strokes take their width from DrwaingActivity.strokeWidth until strokewidth is
     * called.
     */
    private float width = DrwaingActivity.strokeWidth;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Sets the width of the next strokes; the ones already painted keep theirs.
     */
    public void strokewidth(int w) {
        width = w;
    }

    public void onClickUndo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public Bitmap getBitmap() {
        // Needs a laid-out view, since a bitmap can't be created with zero width or height; pixels
        // outside the strokes stay transparent.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(mask), Color.BLACK);
        return mask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas, 0x80FF0000);
    }

    private void drawStrokes(Canvas canvas, int color) {
        // The colour is set on every call because the one paint serves both the red preview and
        // the black mask.
        paint.setColor(color);
        for (Stroke stroke : strokes) {
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up events add no point, so a stroke ends at its last move position; a tap with no move
        // leaves a path holding only its start point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new stroke ends what redo could bring back.
            strokes.add(new Stroke(width));
            undone.clear();
            strokes.get(strokes.size() - 1).path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            strokes.get(strokes.size() - 1).path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
