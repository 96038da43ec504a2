/*
 * Checks the start flow. Picking a green image on MainActivity must start DrwaingActivity, and
 * that screen must show the picked image as the background of its bg view.
 */
package com.sollalio.birdphotoeditor;

import static com.sollalio.birdphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void pickedPhotoOpensMaskScreenShowingIt() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.pick).performClick();
        pick(main, png(Color.GREEN));

        Intent next = started(main);
        assertEquals(DrwaingActivity.class.getName(), next.getComponent().getClassName());
        // The drawing screen is built from the captured intent, so whatever MainActivity put in it
        // arrives as it would in the app.
        DrwaingActivity draw = Robolectric.buildActivity(DrwaingActivity.class, next).setup().get();
        BitmapDrawable bg = (BitmapDrawable) draw.findViewById(R.id.bg).getBackground();
        assertEquals(Color.GREEN, bg.getBitmap().getPixel(20, 20));
    }
}
