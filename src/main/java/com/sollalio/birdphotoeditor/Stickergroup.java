/*
 * Lists every file in the frames asset folder, decodes each into mBitArray and shows the bitmaps
 * through GalleryAdapter in gv. Each of the four category views, when tapped, lists and decodes
 * the same folder again. It then installs a fresh adapter and a grid listener that write the
 * tapped index to pos or pos2 before finishing. The decoded array and the file-name array are
 * instance fields that each reload overwrites.
 */
package com.sollalio.birdphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid picker for images in the "frames" asset folder. A pick is reported through the static
 * fields pos, pos2 and Utilsa.pickedSticker, followed by RESULT_OK and finish().
 */
public class Stickergroup extends Activity {
    public static int x = 0;
    ImageButton backbtn;
    ImageView classicView, kidsView, cat3, cat4;
    GridView gv;
    int width, twidth;
    private static final int CAMERA_PIC_REQUEST = 1;
    protected static final int PICK_CONTACT_REQUEST = 2;
    public static Bitmap bmp;
    /**
     * These are static so the index outlives finish(). The initial, classic and cat3 grids write
     * pos, and the kids and cat4 grids write pos2. Neither is reset in this class, so a value from
     * an earlier visit stays until it is overwritten.
     */
    public static int pos, pos2;

    ArrayList prgmName;
    AssetManager assetManager;
    String[] images1;
    /**
     * Holds one decoded bitmap per name in images1, in the same order, so a grid position indexes
     * both arrays.
     */
    Bitmap[] mBitArray;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backbtn = (ImageButton) findViewById(R.id.backb);
        classicView = (ImageView) findViewById(R.id.classic);
        kidsView = (ImageView) findViewById(R.id.Kids);
        cat3 = (ImageView) findViewById(R.id.cat3);
        cat4 = (ImageView) findViewById(R.id.cat4);

        // Sizes are scaled from a 1080x1920 reference with integer division: on a 720x1280 screen
        // this gives 720*100/1080 = 66 by 1280*130/1920 = 86 pixels. The same params object is
        // given to all four category views.
        RelativeLayout.LayoutParams layoutParamssd = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 100 / 1080, getResources().getDisplayMetrics().heightPixels * 130 / 1920);
        layoutParamssd.addRule(RelativeLayout.CENTER_IN_PARENT);
        classicView.setLayoutParams(layoutParamssd);
        kidsView.setLayoutParams(layoutParamssd);
        cat3.setLayoutParams(layoutParamssd);
        cat4.setLayoutParams(layoutParamssd);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the button and the system back key end the
                // screen the same way.
                onBackPressed();
            }
        });

        // These listeners use gv, which is only assigned further down in onCreate. Taps arrive
        // only after onCreate returns, so gv is set by then.
        classicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the folder on every tap; if listing throws, images1 keeps its earlier
                // contents and the grid is rebuilt from those.
                try {
                    images1 = getResources().getAssets().list("frames");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If opening an asset throws, the loop stops there; later slots in the new array
                // stay null and those cells show no image.
                try {
                    mBitArray = new Bitmap[images1.length];
                    for (int i = 0; i < images1.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("frames/" + images1[i]);
                    }
                } catch (Exception e2) {
                }
                // A new adapter and listener replace the previous ones, so the category tapped
                // last decides which static field the next grid pick writes.
                gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                        pos = position;
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                });
            }
        });

        // Same load as the classic view, but a pick is stored in pos2.
        kidsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    images1 = getResources().getAssets().list("frames");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mBitArray = new Bitmap[images1.length];
                    for (int i = 0; i < images1.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("frames/" + images1[i]);
                    }
                } catch (Exception e2) {
                }
                gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                        pos2 = position;
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                });
            }
        });

        // Same load as the classic view; a pick is stored in pos.
        cat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    images1 = getResources().getAssets().list("frames");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mBitArray = new Bitmap[images1.length];
                    for (int i = 0; i < images1.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("frames/" + images1[i]);
                    }
                } catch (Exception e2) {
                }
                gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                        pos = position;
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                });
            }
        });

        // Same load as the kids view; a pick is stored in pos2.
        cat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    images1 = getResources().getAssets().list("frames");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mBitArray = new Bitmap[images1.length];
                    for (int i = 0; i < images1.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("frames/" + images1[i]);
                    }
                } catch (Exception e2) {
                }
                gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                        pos2 = position;
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                });
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        twidth = width / 2;


        // Builds the grid shown before any category is tapped; its picks are stored in pos.
        gv = (GridView) findViewById(R.id.gridView1);
        assetManager = getAssets();
        try {
            images1 = getResources().getAssets().list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            mBitArray = new Bitmap[images1.length];

            for (int i = 0; i < images1.length; i++) {
                mBitArray[i] = getBitmapFromAsset("frames/" + images1[i]);
            }
        } catch (Exception e) {
        }
        gv.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                pos = position;
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


    /**
     * Both the back key and backbtn end here with RESULT_OK and an empty Intent, so the result
     * code alone does not tell a pick from leaving the screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Gives one cell per bitmap, with the bitmap index equal to the grid position; getItem and
     * getItemId both return that position rather than the bitmap.
     */
    public class GalleryAdapter extends BaseAdapter {
        private Context mContext;
        private Bitmap[] mImageArray;

        public GalleryAdapter(Context context, Bitmap[] imgArray) {
            mContext = context;
            mImageArray = imgArray;
        }

        public int getCount() {
            return mImageArray.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new cell on every call and ignores convertView, so each scroll creates the
         * views anew.
         */
        public View getView(final int position,
                            View convertView,
                            ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.grid_iitem, parent,
                    false);

            ImageView image = (ImageView) view.findViewById(R.id.img1);
            RelativeLayout box = (RelativeLayout) view.findViewById(R.id.box);

            // Sizes the cell box at 193/1080 of screen width by 193/1920 of height, which is
            // 193x193 pixels on a 1080x1920 screen. The 25 top margin is raw pixels and is not
            // scaled by density.
            LinearLayout.LayoutParams layoutParamssd = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 193 / 1080, getResources().getDisplayMetrics().heightPixels * 193 / 1920);
            layoutParamssd.topMargin = 25;
            layoutParamssd.gravity = Gravity.CENTER;
            box.setLayoutParams(layoutParamssd);

            image.setImageBitmap(mImageArray[position]);
            // The image has its own click listener, so taps on it are handled here and not by the
            // grid's item listener. Such a tap sets pickedSticker and leaves pos unchanged.
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Utilsa.pickedSticker = mImageArray[position];

                    // This Intent is never started; it goes back to the caller as result data with
                    // EditAct as its target component.
                    Intent in1 = new Intent(mContext, EditAct.class);

                    setResult(Activity.RESULT_OK, in1);
                    finish();

                }
            });


            return view;


        }

    }

    /**
     * Opens the asset path, decodes it and closes the stream. decodeStream returns null for data
     * it cannot decode, which leaves that cell empty, while an IOException from open propagates to
     * the caller's catch.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException {


        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;

    }


}
