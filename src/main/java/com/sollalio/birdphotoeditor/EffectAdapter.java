package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder> {
    /**
     * Static, so every EffectAdapter instance shares one array, and the latest constructor call
     * replaces it.
     */
    public static String[] images;
    Context context;
    ArrayList<String> arrlst_images;
    AssetManager manager;
    String cardName;
    InputStream inputStream;
    Drawable drawable;
    Context adapterContext;

    public EffectAdapter(Context context, String[] icons) {
        this.images = icons;
        this.adapterContext = context;
    }

    @Override
    public EffectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EffectAdapter.MyViewHolder holder, final int position) {

        holder.cardImage.setBackgroundResource(R.drawable.imagebox);
        // The android_asset URL lets Glide read the file directly from the app's assets.
        Glide.with(adapterContext).load("file:///android_asset/effect/" + images[position]).into(holder.cardImage);
        // Each cell is 164x164 on the reference screen; on 720x1280 that is 109 by 109 pixels
        // after integer division.
        RelativeLayout.LayoutParams layoutParamssd = new RelativeLayout.LayoutParams(
                164 * adapterContext.getResources().getDisplayMetrics().widthPixels / 1080,
                164 * adapterContext.getResources().getDisplayMetrics().heightPixels / 1920);
        holder.cardImage.setLayoutParams(layoutParamssd);


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The asset is decoded again on every tap, and the stream is closed once the
                    // Drawable is built.
                    inputStream = adapterContext.getAssets().open("effect/" + images[position]);
                    drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Casting to BitmapDrawable assumes every effect asset decodes as a bitmap image.
                Bitmap backbit = ((BitmapDrawable) drawable).getBitmap();
                ((EditAct) adapterContext).seteffect(backbit, position);

            }
        });
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView cardText;
        public ImageButton next;
        public ImageView cardImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardImage = (ImageView) itemView.findViewById(R.id.card_img);
        }
    }

    @Override
    public int getItemCount() {
        // One cell for each asset name.
        return images.length;
    }

}
