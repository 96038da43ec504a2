/*
 * Lets the user paint a mask over the cropped image and cuts the painted area out of the main
 * image. The DrawView and both magnifier backgrounds share one square, bottom-aligned layout, so
 * painted pixels line up with the image under them. Done passes the DrawView bitmap to
 * makeMaskImage, which writes the static result. The activity then stores that result in
 * Utilsa.rem_bit and opens EditAct. Back always reopens MainActivity.
 */
package com.sollalio.birdphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class DrwaingActivity extends Activity {

    SeekBar seek;
    DrawView mView;
    /**
     * Static, so the last mask and cut-out stay readable from other classes after this activity
     * ends.
     */
    public static Bitmap bitmap, result;
    public static ImageView pointers;
    public static float strokeWidth = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydraw);
        ImageView done = (ImageView) findViewById(R.id.done);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView undo = (ImageView) findViewById(R.id.undo);
        ImageView redo = (ImageView) findViewById(R.id.redo);
        ImageMagnifier ivs = (ImageMagnifier) findViewById(R.id.bg);
        ImageMagnifier ivs2 = (ImageMagnifier) findViewById(R.id.bg2);
        mView = (DrawView) findViewById(R.id.myDrawing);
        seek = (SeekBar) findViewById(R.id.seeks);


        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                70 * getResources().getDisplayMetrics().widthPixels / 1080,
                70 * getResources().getDisplayMetrics().heightPixels / 1920);
        back.setLayoutParams(buttonParams);
        done.setLayoutParams(buttonParams);
        RelativeLayout.LayoutParams undoRedoParams = new RelativeLayout.LayoutParams(
                255 * getResources().getDisplayMetrics().widthPixels / 1080,
                116 * getResources().getDisplayMetrics().heightPixels / 1920);
        redo.setLayoutParams(undoRedoParams);
        undo.setLayoutParams(undoRedoParams);

        // The background shown under the drawing is Utilsa.croppy, which must be set before this
        // activity starts.
        Drawable d = new BitmapDrawable(getResources(), Utilsa.croppy);
        ivs.setBackground(d);
        pointers = (ImageView) findViewById(R.id.pointers);
        // A square whose side is the screen width, for example 1080x1080 on a 1080-wide screen,
        // shared by the two magnifiers and the DrawView.
        RelativeLayout.LayoutParams layoutParamsback = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels);
        layoutParamsback.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivs2.setLayoutParams(layoutParamsback);
        ivs.setLayoutParams(layoutParamsback);
        mView.setLayoutParams(layoutParamsback);


        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bitmap = mView.getBitmap();
                // makeMaskImage writes into the static result, so it must run before the next line
                // reads result.
                makeMaskImage(bitmap, MainActivity.bitmap);
                Utilsa.rem_bit = result;
                Intent in = new Intent(DrwaingActivity.this, EditAct.class);
                startActivity(in);
            }
        });
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        undo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onClickUndo();

            }
        });
        // Set before the listener is attached, so this call does not push a stroke width to the
        // DrawView.
        seek.setProgress(20);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes the slider value times ten; for example, progress 5 sends 50.
                mView.strokewidth(progress * 10);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        redo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onClickRedo();

            }
        });


    }

    /**
     * Draws the user image, then draws the mask over it with DST_OUT, which keeps destination
     * alpha times (1 - mask alpha). An opaque mask pixel (alpha 255) leaves a fully transparent
     * hole, alpha 0 keeps the image pixel unchanged, and alpha 128 leaves it about half
     * transparent.
     */
    public void makeMaskImage(Bitmap maskBitmap, Bitmap userBitmap) {

        int Y = 720;
        int X = 720;
        //The size of object should be equal to the size of scaled bitmaps.
        Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, X, Y, true);
        Bitmap scaledUser = Bitmap.createScaledBitmap(userBitmap, X, Y, true);

        result = Bitmap.createBitmap(X, Y, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mCanvas.drawBitmap(scaledUser, 0, 0, null);
        mCanvas.drawBitmap(scaledMask, 0, 0, mPaint);
        mPaint.setXfermode(null);

    }


    /**
     * super.onBackPressed() finishes this activity; MainActivity is then started explicitly
     * instead of relying on the back stack.
     */
    public void onBackPressed() {
        super.onBackPressed();

        Intent in = new Intent(DrwaingActivity.this, MainActivity.class);
        startActivity(in);
        finish();
    }
}
