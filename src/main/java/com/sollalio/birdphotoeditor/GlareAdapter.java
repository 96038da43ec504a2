/*
 * RecyclerView adapter that shows a thumbnail for each image in the "frames" asset folder, loaded
 * by Glide into cells sized from a 1080x1920 reference. A tap passes only the position to
 * EditAct.setglare, so EditAct must resolve the image itself from the same ordering. The context
 * must be an EditAct.
 */
package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.content.res.AssetManager;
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

public class GlareAdapter extends RecyclerView.Adapter<GlareAdapter.MyViewHolder> {
    /**
     * Static, so all GlareAdapter instances share the array, and the latest constructor call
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

    public GlareAdapter(Context context, String[] icons) {
        this.images = icons;
        this.adapterContext = context;
    }


    @Override
    public GlareAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GlareAdapter.MyViewHolder holder, final int position) {


        // Thumbnails come from "frames/", read through the android_asset URL.
        Glide.with(adapterContext).load("file:///android_asset/frames/" + images[position]).into(holder.cardImage);

        // 164x164 on the reference screen; on 1440x2560 that is 218 by 218 pixels.
        RelativeLayout.LayoutParams layoutParamssd = new RelativeLayout.LayoutParams(
                164 * adapterContext.getResources().getDisplayMetrics().widthPixels / 1080,
                164 * adapterContext.getResources().getDisplayMetrics().heightPixels / 1920);
        holder.cardImage.setLayoutParams(layoutParamssd);


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                ((EditAct) adapterContext).setglare(position);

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
