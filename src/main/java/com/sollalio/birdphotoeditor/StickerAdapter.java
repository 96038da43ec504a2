/*
 * Binds each asset file name to a card, and Glide loads the card's image from assets/thumbs at a
 * size in proportion to the screen. A tap decodes the same asset in full and hands it, with its
 * list position, to the EditAct that owns the adapter. The adapter's context must therefore be
 * that activity.
 */
package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.InputStream;

/**
 * Lists the stickers in assets/thumbs. A tap decodes the asset and passes the bitmap and its
 * position to EditAct.setsticker.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    /**
     * Asset file names relative to assets/thumbs; the list shows one card per name.
     */
    String[] images;
    Context adapterContext;

    public StickerAdapter(Context context, String[] icons) {
        this.images = icons;
        this.adapterContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Glide loads and caches the thumbnail asynchronously, so binding does not wait for the
        // decode.
        Glide.with(adapterContext).load("file:///android_asset/thumbs/" + images[position]).into(holder.cardImage);
        // 164 px on the 1080x1920 reference, scaled per axis, as in EffectAdapter.
        RelativeLayout.LayoutParams layoutParamssd = new RelativeLayout.LayoutParams(
                164 * adapterContext.getResources().getDisplayMetrics().widthPixels / 1080,
                164 * adapterContext.getResources().getDisplayMetrics().heightPixels / 1920);
        // Integer division rounds down; a 720 by 1280 screen gives 164 * 720 / 1080 = 109 by 164 *
        // 1280 / 1920 = 109 pixels.
        holder.cardImage.setLayoutParams(layoutParamssd);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failure to open the asset, or a context that is not an EditAct, lands in the
                // catch, which only prints the trace.
                try {
                    // position is the one captured at bind time, and the full image is read from
                    // the same thumbs file the card shows.
                    InputStream inputStream = adapterContext.getAssets().open("thumbs/" + images[position]);
                    ((EditAct) adapterContext).setsticker(BitmapFactory.decodeStream(inputStream), position);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The card layout must contain card_img, which onBindViewHolder loads and resizes.
            cardImage = (ImageView) itemView.findViewById(R.id.card_img);
        }
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
