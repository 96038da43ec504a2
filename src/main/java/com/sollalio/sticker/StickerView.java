/*
 * Keeps the sticker's on-screen rectangle in bounds; onDraw stretches the bitmap into it, and
 * onTouchEvent moves or scales it. A down event picks one of three targets in priority order
 * (delete control, resize control, sticker body) and records the choice in mode and tracking.
 * Later move, up and cancel events of the same gesture read those fields. A down outside all three
 * returns false, so the rest of that gesture goes to the views underneath. Placement waits for the
 * first real size when the bitmap arrives before layout.
 */
package com.sollalio.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.sollalio.birdphotoeditor.Utilsdata;

/**
 * A view that fills its parent and shows one sticker bitmap. In edit mode the
 * sticker gets a frame, a delete control at its top-left corner and a resize
 * control at its bottom-right corner. Touches outside the sticker are not
 * claimed, so they reach the views below.
 */
public class StickerView extends View {

    /** Callbacks for what the user does with a sticker. */
    public interface OperationListener {
        /** Called when the delete control is tapped. */
        void onDeleteClick();

        /** Called when a sticker that is not in edit mode is touched. */
        void onEdit(StickerView stickerView);

        /** Called when the sticker is touched, so it can be brought to the front. */
        void onTop(StickerView stickerView);
    }

    /**
     * The mode decides what later move events do: nothing, drag or resize.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the white cross on the delete control.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF bounds = new RectF();
    /** Radius of the drawn controls. */
    private final float controlRadius;
    /** Radius of the touch area around each control. */
    private final float touchRadius;
    /** Smallest allowed width or height of the sticker. */
    private final float minSize;

    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Set when a bitmap arrives before the view has a size, so that onSizeChanged centres it
     * instead.
     */
    private boolean needsCentring;
    private OperationListener listener;
    private int mode = MODE_NONE;
    /**
     * Whether the current gesture was claimed on its down event; move and up events return it so a
     * claimed gesture is kept to the end.
     */
    private boolean tracking;
    private float lastX;
    private float lastY;
    /**
     * The finger's distance from the sticker centre at the previous move, used as the base for the
     * next scale ratio.
     */
    private float lastDistance;

    /** Creates an empty sticker view. */
    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        touchRadius = 24 * density;
        // Sides of at least twice the touch radius keep the two corner touch areas apart: at
        // density 1 a 48 by 48 sticker has a diagonal of about 67.9 pixels, more than the 48
        // pixels the two 24-pixel areas need.
        minSize = 2 * touchRadius;

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);

        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(Color.RED);

        resizePaint.setStyle(Paint.Style.FILL);
        resizePaint.setColor(Color.BLUE);

        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the sticker bitmap and places it in the centre. The first width is
     * screenWidth * 2 / Utilsdata.scalet; the height follows the bitmap's
     * aspect ratio.
     */
    public void SetStickBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Requires a bitmap with non-zero width; a first width of 360 and a 200 by 100 bitmap give
        // a 360 by 180 rectangle.
        float width = getResources().getDisplayMetrics().widthPixels * 2f / Utilsdata.scalet;
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        bounds.set(0, 0, width, height);
        // A view not yet laid out reports zero size, so centring now would use the wrong area.
        if (getWidth() > 0 && getHeight() > 0) {
            centre(getWidth(), getHeight());
            needsCentring = false;
        } else {
            needsCentring = true;
        }
        invalidate();
    }

    /** Turns edit mode (frame and controls) on or off. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Sets the listener told about delete, edit and bring-to-front actions. */
    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needsCentring && w > 0 && h > 0) {
            centre(w, h);
            needsCentring = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // A null source rect draws the whole bitmap, scaled to whatever size bounds has.
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        if (!inEdit) {
            return;
        }
        canvas.drawRect(bounds, framePaint);

        // The delete control sits on the top-left corner and the resize control on the
        // bottom-right, matching the hit tests in onTouchEvent.
        float cx = bounds.left;
        float cy = bounds.top;
        // Each stroke of the cross reaches 0.45 of the radius to either side of the centre.
        float half = controlRadius * 0.45f;
        canvas.drawCircle(cx, cy, controlRadius, deletePaint);
        canvas.drawLine(cx - half, cy - half, cx + half, cy + half, markPaint);
        canvas.drawLine(cx - half, cy + half, cx + half, cy - half, markPaint);

        canvas.drawCircle(bounds.right, bounds.bottom, controlRadius, resizePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                tracking = false;
                if (bitmap == null || bounds.isEmpty()) {
                    return false;
                }
                // Delete is tested first, then resize, then the body, because the corner controls
                // overlap the body rectangle; the controls respond only in edit mode.
                if (inEdit && isNear(x, y, bounds.left, bounds.top)) {
                    // The delete gesture is claimed but gets no mode, so its moves do nothing.
                    tracking = true;
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && isNear(x, y, bounds.right, bounds.bottom)) {
                    mode = MODE_RESIZE;
                    tracking = true;
                    // Resizing compares distances from the centre, so only whether the finger
                    // moves away or closer matters, not its direction.
                    lastDistance = distanceFromCentre(x, y);
                    return true;
                }
                if (bounds.contains(x, y)) {
                    mode = MODE_DRAG;
                    tracking = true;
                    lastX = x;
                    lastY = y;
                    if (listener != null) {
                        // Bring-to-front is reported on every body touch, and the edit request
                        // only when edit mode is off.
                        listener.onTop(this);
                        if (!inEdit) {
                            listener.onEdit(this);
                        }
                    }
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // The sticker follows the finger by the change since the last event and may
                    // leave the view.
                    bounds.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_RESIZE) {
                    float distance = distanceFromCentre(x, y);
                    // Distances under one pixel are skipped to avoid huge or infinite ratios near
                    // the centre; otherwise 100 then 120 scales the sticker by 1.2.
                    if (lastDistance > 1f && distance > 1f) {
                        scaleAboutCentre(distance / lastDistance);
                        invalidate();
                    }
                    // Updated even when the scale step is skipped, so the next ratio is taken from
                    // here.
                    lastDistance = distance;
                }
                return tracking;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasTracking = tracking;
                mode = MODE_NONE;
                tracking = false;
                // The gesture's claim is reported one last time before the state resets for the
                // next down.
                return wasTracking;

            default:
                // Other actions, such as extra pointers, neither move nor resize the sticker.
                return tracking;
        }
    }

    /** Moves the sticker to the centre of a view of the given size. */
    private void centre(int viewWidth, int viewHeight) {
        // A 1080 by 1600 view and a 360 by 180 sticker give left 360 and top 710.
        bounds.offsetTo((viewWidth - bounds.width()) / 2f, (viewHeight - bounds.height()) / 2f);
    }

    /** Scales the sticker about its centre, keeping it no smaller than minSize. */
    private void scaleAboutCentre(float ratio) {
        float width = bounds.width();
        float height = bounds.height();
        float smaller = Math.min(width, height);
        // Guards against dividing by zero in minSize / smaller.
        if (smaller <= 0) {
            return;
        }
        // At density 1, a smaller side of 60 with ratio 0.5 would give 30, so the ratio becomes 48
        // / 60 = 0.8 and the side lands on 48.
        if (smaller * ratio < minSize) {
            // Never shrink below the minimum, and never grow just because of it.
            ratio = Math.min(1f, minSize / smaller);
        }
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        float halfW = width * ratio / 2f;
        float halfH = height * ratio / 2f;
        // Width and height scale by the same ratio, which keeps both the aspect ratio and the
        // centre.
        bounds.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /** Distance of a point from the sticker's centre. */
    private float distanceFromCentre(float x, float y) {
        float dx = x - bounds.centerX();
        float dy = y - bounds.centerY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Whether a point lies within the touch radius of a control centre. */
    private boolean isNear(float x, float y, float cx, float cy) {
        float dx = x - cx;
        float dy = y - cy;
        // Compared squared to skip a square root; a point exactly on the radius counts as near.
        return dx * dx + dy * dy <= touchRadius * touchRadius;
    }
}
