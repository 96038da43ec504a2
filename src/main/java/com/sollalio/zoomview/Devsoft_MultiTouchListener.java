/*
 * Moves and scales the touched view by changing its translation and scale, driven by one gesture's
 * events. onTouch keeps a small state machine in the fields. A first finger starts a drag, and a
 * second finger switches to scaling from the base recorded by startScaling. Lifting fingers either
 * resets that base or drops back to dragging with the finger left. spacing measures the finger
 * distance and can skip a lifting finger, and clamp keeps the scale between 0.1 and 10.
 */
package com.sollalio.zoomview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that lets one finger drag a view and two fingers scale it.
 * It changes the view's translation and scale, not its layout.
 */
public class Devsoft_MultiTouchListener implements View.OnTouchListener {

    private static final int INVALID_POINTER_ID = -1;
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;
    /** Pointer distances below this are too small to scale from. */
    private static final float MIN_DISTANCE = 10f;

    /**
     * Holds a pointer id, not an index, because indices shift as other fingers go down or up. It
     * is INVALID_POINTER_ID between gestures.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /** Where the dragging finger touched, in the view's own coordinates. */
    private float downX;
    private float downY;
    private boolean scaling;
    /**
     * startDistance and startScale are the base of the current pinch. Each move sets the scale to
     * startScale times the new distance over startDistance, e.g. 1 × 60 / 30 = 2.
     */
    private float startDistance;
    private float startScale;

    /** Creates the listener. */
    public Devsoft_MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downX = event.getX(0);
                downY = event.getY(0);
                scaling = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Passing -1 skips no pointer, so the first finger and the new one set the base.
                // If they are 10 px or less apart, scaling stays off and the drag carries on.
                startScaling(view, event, -1);
                break;

            case MotionEvent.ACTION_MOVE:
                // A move while scaling with fewer than two pointers changes nothing. The drag
                // branch runs only while scaling is off.
                if (scaling && event.getPointerCount() >= 2) {
                    float distance = spacing(event, -1);
                    float scale = clamp(startScale * distance / startDistance);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!scaling) {
                    int index = event.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        // The event is in the view's own frame, so the view must
                        // move by the delta times its scale. After the move the
                        // finger is over the same local point again, so downX/Y stay.
                        float dx = event.getX(index) - downX;
                        float dy = event.getY(index) - downY;
                        view.setTranslationX(view.getTranslationX() + dx * view.getScaleX());
                        view.setTranslationY(view.getTranslationY() + dy * view.getScaleY());
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                // The lifting pointer is still counted in this event, hence the minus one.
                int remaining = event.getPointerCount() - 1;
                if (remaining >= 2) {
                    // Carry on scaling with the fingers that are left.
                    startScaling(view, event, upIndex);
                } else {
                    // Back to dragging with the finger that is left, from where it is now.
                    scaling = false;
                    // At most two pointers are in this event here, so the finger left is whichever
                    // of index 0 and 1 is not lifting. Taking its current position as the new base
                    // keeps the view from jumping.
                    int keepIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(keepIndex);
                    downX = event.getX(keepIndex);
                    downY = event.getY(keepIndex);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                scaling = false;
                break;

            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what routes the rest of the gesture to
        // this listener.
        return true;
    }

    /** Records the current pointer distance and scale as the base for scaling. */
    private void startScaling(View view, MotionEvent event, int skipIndex) {
        float distance = spacing(event, skipIndex);
        // The minimum keeps a tiny startDistance from turning a small finger shift into a huge
        // scale. The 0 that spacing returns for fewer than two pointers also lands in the else
        // branch.
        if (distance > MIN_DISTANCE) {
            startDistance = distance;
            startScale = view.getScaleX();
            scaling = true;
        } else {
            scaling = false;
        }
    }

    /** Distance between the first two pointers, leaving out skipIndex. */
    private static float spacing(MotionEvent event, int skipIndex) {
        int first = -1;
        int second = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else {
                second = i;
                break;
            }
        }
        if (second < 0) {
            return 0f;
        }
        float dx = event.getX(first) - event.getX(second);
        float dy = event.getY(first) - event.getY(second);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float clamp(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }
}
