package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the outside photo filter library, which no registry here serves. Only what
 * EditAct.setfram calls: sixteen colour filters, each drawing the given bitmap through its own
 * colour matrix into a new bitmap of the same size. Alpha is kept, so a cut-out stays cut out.
 */
public class PhotoFilter {

    /** Grey. */
    public Bitmap one(Context context, Bitmap bitmap) {
        return filter(bitmap, saturation(0));
    }

    /** Sepia. */
    public Bitmap two(Context context, Bitmap bitmap) {
        return filter(bitmap, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Negative. */
    public Bitmap three(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(-1, -1, -1, 255));
    }

    /** Warmer. */
    public Bitmap four(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(1.2f, 1, 0.8f, 0));
    }

    /** Cooler. */
    public Bitmap five(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(0.8f, 1, 1.2f, 0));
    }

    /** Brighter. */
    public Bitmap six(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(1, 1, 1, 40));
    }

    /** Darker. */
    public Bitmap seven(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(0.6f, 0.6f, 0.6f, 0));
    }

    /** More contrast. */
    public Bitmap eight(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(1.5f, 1.5f, 1.5f, -64));
    }

    /** Less contrast. */
    public Bitmap nine(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(0.6f, 0.6f, 0.6f, 51));
    }

    /** Vivid. */
    public Bitmap ten(Context context, Bitmap bitmap) {
        return filter(bitmap, saturation(2));
    }

    /** Faded colours. */
    public Bitmap eleven(Context context, Bitmap bitmap) {
        return filter(bitmap, saturation(0.5f));
    }

    /** Red and blue swapped. */
    public Bitmap twelve(Context context, Bitmap bitmap) {
        return filter(bitmap, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Green tint. */
    public Bitmap thirteen(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(0.8f, 1.2f, 0.8f, 0));
    }

    /** Purple tint. */
    public Bitmap fourteen(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(1.2f, 0.8f, 1.2f, 0));
    }

    /** Yellowed. */
    public Bitmap fifteen(Context context, Bitmap bitmap) {
        return filter(bitmap, channels(1, 1, 0.6f, 20));
    }

    /** Channels rotated: red from blue, green from red, blue from green. */
    public Bitmap sixteen(Context context, Bitmap bitmap) {
        return filter(bitmap, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(s);
        return matrix;
    }

    /** Scales red, green and blue and adds the same offset to each. */
    private static ColorMatrix channels(float r, float g, float b, float add) {
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, add,
                0, g, 0, 0, add,
                0, 0, b, 0, add,
                0, 0, 0, 1, 0});
    }

    private static Bitmap filter(Bitmap source, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
