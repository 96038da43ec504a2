/*
 * Draws a round palette of filled circles and turns touches into a colour choice: a white centre,
 * then density / 2 rings of density circles each, with hue stepping around each ring and
 * saturation rising ring by ring. buildCircles fills four parallel arrays that onDraw,
 * onTouchEvent and the two nearest-search helpers all index together. It runs on every size
 * change, and also whenever circleX is null, which setDensity forces. The marked circle is either
 * the touched index or, after setColor or a rebuild, the circle closest in RGB to selectedColor.
 * Touches notify change listeners when the pick differs, and select listeners on finger-up.
 */
package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square view that shows a "flower" of small coloured circles and lets
 * the user pick one by touching it.
 *
 * The circles sit on rings around the centre: the hue goes round each ring
 * and the saturation grows from the white centre outwards.
 */
public class ColorPickerView extends View {

    /** The shapes the wheel can take. Only the flower is supported. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    /** Size used when the parent leaves the width unspecified. */
    private static final int DEFAULT_SIZE_PX = 300;

    /**
     * Shared by every circle; onDraw sets its colour before drawing each one.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White ring, 2 dp wide, drawn on top of the outline to mark the selected circle.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-transparent black ring, 4 dp wide, drawn under the white mark so the mark shows on
     * light and dark circles alike; its width is also the margin buildCircles keeps free at the
     * view's edge.
     */
    private final Paint markOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnColorChangedListener> changedListeners =
            new ArrayList<OnColorChangedListener>();
    private final List<OnColorSelectedListener> selectedListeners =
            new ArrayList<OnColorSelectedListener>();

    /**
     * Circles per ring; it also sets the ring count to density / 2, at least 1.
     */
    private int density = 10;
    /**
     * Starts as white, which matches the centre circle, so the centre is marked until a colour is
     * set or touched.
     */
    private int selectedColor = Color.WHITE;

    /** Circle centres, radii and colours; index 0 is the white centre. */
    private float[] circleX;
    private float[] circleY;
    private float[] circleRadius;
    private int[] circleColor;

    /** Index of the circle to mark, or -1 to mark the one nearest in colour. */
    private int selectedIndex = -1;

    /**
     * Creates the view.
     *
     * @param context the context the view runs in
     */
    public ColorPickerView(Context context) {
        super(context);
        float scale = context.getResources().getDisplayMetrics().density;

        fillPaint.setStyle(Paint.Style.FILL);

        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2f * scale);
        markPaint.setColor(Color.WHITE);

        markOutlinePaint.setStyle(Paint.Style.STROKE);
        markOutlinePaint.setStrokeWidth(4f * scale);
        markOutlinePaint.setColor(0x80000000);
    }

    /**
     * Sets how many circles each ring holds.
     *
     * @param density number of circles per ring, at least 2
     */
    public void setDensity(int density) {
        // Values under 2 are raised to 2, which gives 1 ring of 2 circles plus the centre, 3
        // circles in all.
        this.density = Math.max(2, density);
        // Nulling circleX makes the next draw or touch rebuild the arrays for the new density.
        circleX = null;
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Sets the selected colour without telling any listener.
     *
     * @param color the new colour as an ARGB int
     */
    public void setColor(int color) {
        selectedColor = color;
        // Drops the touched index so the mark is found again by colour; a colour not on the wheel
        // marks the circle nearest to it in RGB.
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Returns the colour currently selected.
     *
     * @return the colour as an ARGB int
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Adds a listener told whenever a touch changes the colour.
     *
     * @param listener the listener to add
     */
    public void addOnColorChangedListener(OnColorChangedListener listener) {
        if (listener != null) {
            changedListeners.add(listener);
        }
    }

    /**
     * Adds a listener told when a touch ends on a colour.
     *
     * @param listener the listener to add
     */
    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        if (listener != null) {
            selectedListeners.add(listener);
        }
    }

    /** Measures as a square as wide as the width given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width falls back to 300 pixels, and a bounded height then caps the side;
        // for example, width exactly 800 and height at most 600 give a 600 by 600 square.
        int size = widthMode == MeasureSpec.UNSPECIFIED
                ? DEFAULT_SIZE_PX : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    /** Recomputes the circle positions for the new size. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCircles(w, h);
    }

    /** Draws the circles and marks the selected one. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers a draw after setDensity, before any new size has been reported.
        if (circleX == null) {
            buildCircles(getWidth(), getHeight());
        }
        // Empty when the view is too small to fit any circle; see buildCircles.
        if (circleX.length == 0) {
            return;
        }
        for (int i = 0; i < circleX.length; i++) {
            fillPaint.setColor(circleColor[i]);
            canvas.drawCircle(circleX[i], circleY[i], circleRadius[i], fillPaint);
        }
        // When several colours are equally near, the lowest index wins, because nearestByColor
        // only replaces its choice on a strictly smaller distance.
        int mark = selectedIndex >= 0 ? selectedIndex : nearestByColor(selectedColor);
        canvas.drawCircle(circleX[mark], circleY[mark], circleRadius[mark], markOutlinePaint);
        canvas.drawCircle(circleX[mark], circleY[mark], circleRadius[mark], markPaint);
    }

    /** Picks the circle under the finger and tells the listeners. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as cancel or extra pointers, get the default handling and change
        // nothing here.
        if (action != MotionEvent.ACTION_DOWN
                && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (circleX == null) {
            buildCircles(getWidth(), getHeight());
        }
        if (circleX.length == 0) {
            return true;
        }
        int index = nearestByPosition(event.getX(), event.getY());
        // Changed listeners fire only when the pick really differs, so sliding within one circle
        // reports once; after setColor the index is -1, so the first touch always reports.
        if (index != selectedIndex || circleColor[index] != selectedColor) {
            selectedIndex = index;
            selectedColor = circleColor[index];
            invalidate();
            for (OnColorChangedListener listener : changedListeners) {
                listener.onColorChanged(selectedColor);
            }
        }
        // Finger-up reports the settled colour even when it did not change during this touch.
        if (action == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener listener : selectedListeners) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }

    /** Lays out the white centre and the rings of coloured circles. */
    private void buildCircles(int w, int h) {
        // Worked layout for density 10: 5 rings and 1 + 5 * 10 = 51 circles.
        int rings = Math.max(1, density / 2);
        int count = 1 + rings * density;
        circleX = new float[count];
        circleY = new float[count];
        circleRadius = new float[count];
        circleColor = new int[count];
        // Indices are laid out afresh, so the mark falls back to matching selectedColor.
        selectedIndex = -1;

        // Keeping the outline's width free stops the mark on the outer circles from being clipped
        // at the edge.
        float margin = markOutlinePaint.getStrokeWidth();
        float half = Math.min(w, h) / 2f - margin;
        // Only circleX is emptied, so every caller tests circleX.length before touching the other
        // arrays.
        if (half <= 0) {
            circleX = new float[0];
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // Rings sit at gap, 2 * gap, up to rings * gap from the centre, which leaves half a gap
        // beyond the outer ring for its circles; a 300-pixel view at density scale 1 with density
        // 10 gives half 146 and gap about 26.5.
        float gap = half / (rings + 0.5f);

        circleX[0] = cx;
        circleY[0] = cy;
        circleRadius[0] = gap * 0.45f;
        circleColor[0] = Color.WHITE;

        float[] hsv = new float[3];
        hsv[2] = 1f;
        int i = 1;
        for (int ring = 1; ring <= rings; ring++) {
            float ringRadius = ring * gap;
            // Each radius is the smaller of half the arc between neighbours and half the ring gap,
            // times 0.9 so neighbours never touch; with gap 26.5 and 10 circles per ring, ring 1
            // gets about 7.5 and ring 5 about 11.9.
            float radius = Math.min((float) Math.PI * ringRadius / density, gap / 2f) * 0.9f;
            // Saturation runs from 1/rings on the inner ring to 1 on the outer ring, for example
            // 0.2, 0.4 up to 1.0 for 5 rings; the value stays at 1.
            hsv[1] = (float) ring / rings;
            for (int k = 0; k < density; k++) {
                // Angle 0 points to the right of the centre.
                double angle = 2 * Math.PI * k / density;
                circleX[i] = cx + (float) (ringRadius * Math.cos(angle));
                // Subtracting moves up the screen for positive angles, so hue increases
                // anticlockwise.
                circleY[i] = cy - (float) (ringRadius * Math.sin(angle));
                circleRadius[i] = radius;
                // Hue steps evenly, 36 degrees apart at density 10, starting with red at angle 0.
                hsv[0] = 360f * k / density;
                circleColor[i] = Color.HSVToColor(hsv);
                i++;
            }
        }
    }

    /** Returns the index of the circle whose centre is nearest the point. */
    private int nearestByPosition(float x, float y) {
        // Scans every circle, so a touch anywhere, even outside all circles, picks the closest
        // centre.
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < circleX.length; i++) {
            float dx = circleX[i] - x;
            float dy = circleY[i] - y;
            // Squared distance is enough for comparing, so no square root is taken.
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** Returns the index of the circle whose colour is nearest the given one. */
    private int nearestByColor(int color) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < circleColor.length; i++) {
            int dr = Color.red(circleColor[i]) - Color.red(color);
            int dg = Color.green(circleColor[i]) - Color.green(color);
            int db = Color.blue(circleColor[i]) - Color.blue(color);
            // Squared RGB distance with alpha ignored; the largest possible value, 3 * 255 * 255,
            // fits easily in an int.
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }
}
