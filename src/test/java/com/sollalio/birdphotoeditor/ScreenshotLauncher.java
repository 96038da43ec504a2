/*
 * Draws the decor view of a started MainActivity into a bitmap with the shared drawn helper and
 * compresses it to PNG.
 */
package com.sollalio.birdphotoeditor;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app at MainActivity under Robolectric and writes its screen to
 * target/screen.png. Run it with mvn -B test -Dtest=ScreenshotLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotLauncher {

    @Test
    public void launch() throws Exception {
        View screen = TestSupport.start(MainActivity.class).getWindow().getDecorView();
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        // PNG is lossless, so the quality argument of 100 is ignored.
        TestSupport.drawn(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
