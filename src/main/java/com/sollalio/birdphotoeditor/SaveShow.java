/*
 * Rebuilds the saved image's path from the app name and the "name" extra, then shows the decoded
 * file.
 */
package com.sollalio.birdphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image EditAct saved, the file "name" (the intent's extra) in the folder /sdcard/app_name.
 */
public class SaveShow extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveshow);
        // If decodeFile finds no readable image at this path it returns null, and the ImageView
        // stays empty.
        String path = "/sdcard/" + getResources().getString(R.string.app_name) + "/" + getIntent().getStringExtra("name");
        ((ImageView) findViewById(R.id.saved)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
