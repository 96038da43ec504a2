/*
 * Supplies one text cell per name in title, each showing the sample text ABC in the typeface
 * loaded from fontstyle/ plus that name. A cell reuses convertView when one is given, and every
 * call resizes its TextView against a 1080x1920 reference.
 */
package com.sollalio.birdphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StyleAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater = null;
    Typeface custom_font;

    private String[] title;
    private ArrayList<String> image;

    public StyleAdapter(Context context, String[] mytitle) {

        mContext = context;
        title = mytitle;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return title.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_text, null);
        final TextView t = (TextView) vi.findViewById(R.id.text);

        // On a 1080x1920 screen the text view is 232x125 pixels.
        LinearLayout.LayoutParams layoutParamssd = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 232 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 125 / 1920);
        layoutParamssd.gravity = Gravity.CENTER;
        t.setLayoutParams(layoutParamssd);
        t.setText("ABC");
        try {
            // If loading fails, custom_font still holds the typeface from the previous call, so
            // the cell repeats that font, or gets null if no earlier call succeeded.
            custom_font = Typeface.createFromAsset(mContext.getAssets(), "fontstyle/" + title[position]);
        } catch (Exception e) {
        }
        t.setTypeface(custom_font);

        return vi;
    }
}
