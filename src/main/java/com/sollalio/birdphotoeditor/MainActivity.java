/*
 * Sends a gallery pick intent, decodes the returned image and stores it in two static fields that
 * the editing screen reads, then starts DrwaingActivity. Nothing opens when the pick is cancelled
 * or the image can't be decoded.
 */
package com.sollalio.birdphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.InputStream;

/**
 * The start screen. Its button picks a photo from the gallery; the photo is kept in bitmap (the
 * image DrwaingActivity cuts from) and Utilsa.croppy (its background), and DrwaingActivity opens.
 */
public class MainActivity extends Activity {

    public static Bitmap bitmap;
    /**
     * Request code that ties the result back to the gallery pick.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The whole image is decoded at full size; decodeStream returns null for data it
                // can't decode.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Both fields refer to the same bitmap object.
                Utilsa.croppy = bitmap;
                startActivity(new Intent(this, DrwaingActivity.class));
            }
        }
    }
}
