/*
 * Lets the user compose a text sticker and return it to the editor as a bitmap. onCreate wires the
 * toolbar, then opens the text-entry dialog at once, so text is entered before any styling. The
 * user can pick a font from the asset grid, set the size with the slider, toggle a shadow and pick
 * a colour. Done snapshots the styled TextView into EditAct.stickbit and finishes with RESULT_OK.
 * The font grid and the size slider share toggle flags, so opening one closes the other.
 */
package com.sollalio.birdphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollalio.builder.ColorPickerClickListener;
import com.sollalio.builder.ColorPickerDialogBuilder;

public class AddText extends Activity {
    String[] values = {" Normal ", " Bold ", " Italic "};

    /**
     * Size choices for the SingleChoice picker; each entry is parsed with Integer.parseInt, so
     * every entry must stay a plain integer string.
     */
    String[] textsize = {"22", "24", "26", "28", "30", "32", "34", "36", "38", "40", "42", "44"};
    AlertDialog.Builder emptyalert;
    AlertDialog alertDialog1;
    /**
     * Only read as the colour picker's initial colour and never assigned afterwards, so the picker
     * opens on white each time.
     */
    private int currentBackgroundColor = Color.WHITE;
    /**
     * stylePanelState and sizePanelClosed track which panel is open, the font grid or the size
     * slider. Opening one resets the other's flag, so the next tap on the other button opens it
     * again.
     */
    int stylePanelState = 0;
    /**
     * Stays true until the first non-empty submit or the first cancel; a cancel while it is true
     * leaves the activity, so backing out of the opening dialog closes the screen.
     */
    boolean first_time = true;
    /**
     * Shadow toggle state, flipped on each tap of the gradient button.
     */
    boolean shadowOff = true;
    boolean sizePanelClosed = true;
    /**
     * Last slider value; onStopTrackingTouch writes it back to the bar.
     */
    int sizeProgress = 20;
    Typeface custom_font;
    ImageView addtext;
    ImageView setgrad;
    SeekBar seek;
    TextView edittext;
    StyleAdapter styleAdapter;
    ImageButton done;
    ImageButton back;
    GridView list;
    RecyclerView.LayoutManager secondLayoutManager;
    ImageView setcolor;
    ImageView setstyle;
    ImageView setsize;
    String[] fontlist;
    String[] fontimage;
    String[] colorimage;
    RelativeLayout seekser;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtext);

        addtext = (ImageView) findViewById(R.id.addtext);
        setstyle = (ImageView) findViewById(R.id.setstyle);
        setcolor = (ImageView) findViewById(R.id.setcolor);
        setsize = (ImageView) findViewById(R.id.setsize);
        done = (ImageButton) findViewById(R.id.done);
        back = (ImageButton) findViewById(R.id.back);
        edittext = (TextView) findViewById(R.id.edittext);
        list = (GridView) findViewById(R.id.list1);
        seek = (SeekBar) findViewById(R.id.textOpacoty_seek);
        setgrad = (ImageView) findViewById(R.id.gradient);
        seekser = (RelativeLayout) findViewById(R.id.seekser);

        // Sizes are scaled from a 1080x1920 reference screen, and the multiplication comes first
        // so integer division does not truncate early. On 720x1280 this gives 210*720/1080 = 140
        // by 150*1280/1920 = 100 pixels.
        RelativeLayout.LayoutParams layoutParamssd = new RelativeLayout.LayoutParams(
                210 * getResources().getDisplayMetrics().widthPixels / 1080,
                150 * getResources().getDisplayMetrics().heightPixels / 1920);
        // One params object is shared by all five toolbar icons, so changing it resizes every one
        // of them.
        layoutParamssd.addRule(RelativeLayout.CENTER_IN_PARENT);

        setcolor.setLayoutParams(layoutParamssd);
        setsize.setLayoutParams(layoutParamssd);
        setstyle.setLayoutParams(layoutParamssd);
        setgrad.setLayoutParams(layoutParamssd);
        addtext.setLayoutParams(layoutParamssd);
        emptyalert = new AlertDialog.Builder(this);

        try {
            // fontlist holds the file names under the "fontstyle" asset folder; the grid adapter
            // and the click handler both index it, so grid position p means the file
            // fontstyle/fontlist[p].
            fontlist = getAssets().list("fontstyle");
            fontimage = getAssets().list("font_icon");
            colorimage = getAssets().list("font_color");
        } catch (Exception e) {
        }

        //BACK ACTION
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });


        styleAdapter = new StyleAdapter(AddText.this, fontlist);
        list.setAdapter(styleAdapter);
        list.setOnItemClickListener(new OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> a, View v, int p,
                                    long id) {
                // The grid position is mapped back to its asset file, and a new Typeface is loaded
                // on every tap.
                custom_font = Typeface.createFromAsset(getAssets(), "fontstyle/"
                        + fontlist[p]);
                edittext.setTypeface(custom_font);
            }
        });

        // Opens the entry dialog straight away; tapping the text or the add button later reopens
        // it with the current text prefilled.
        dialog();
        edittext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar,
                                          int progressValue, boolean fromUser) {
                // Maps slider ranges to Utilsdata.scalet in steps: 0-20 gives 10, 21-40 gives 7,
                // 41-60 gives 5, 61-80 gives 4 and 81-100 gives 2. A higher slider value gives a
                // smaller scalet.
                if (progressValue <= 20)
                    Utilsdata.scalet = 10;
                else if (progressValue > 20 && progressValue <= 40)
                    Utilsdata.scalet = 7;
                else if (progressValue > 40 && progressValue <= 60)
                    Utilsdata.scalet = 5;
                else if (progressValue > 60 && progressValue <= 80)
                    Utilsdata.scalet = 4;
                else if (progressValue > 80 && progressValue <= 100)
                    Utilsdata.scalet = 2;
                sizeProgress = progressValue;
                // The text size in sp is the slider value minus 15; for example, progress 40 gives
                // 25sp.
                edittext.setTextSize(sizeProgress
                        - 15.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(sizeProgress);
            }
        });
        addtext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog();
            }
        });


        setgrad.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shadowOff) {

                    // Shadow on: radius 1.5 and offset (3,3) in gray.
                    edittext.setShadowLayer(1.5f, 3, 3,
                            ContextCompat.getColor(AddText.this, R.color.gray));
                    shadowOff = false;

                } else {
                    // Shadow off keeps the same geometry but with a transparent colour, so nothing
                    // visible is drawn.
                    edittext.setShadowLayer(1.5f, 3, 3,
                            Color.TRANSPARENT);
                    shadowOff = true;

                }


            }
        });
        //done ACTION
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The copy is made before the drawing cache is disabled, because disabling it
                // discards the cached bitmap.
                edittext.setDrawingCacheEnabled(true);
                edittext.buildDrawingCache(true);
                Bitmap snapshot = Bitmap.createBitmap(edittext.getDrawingCache());
                edittext.setDrawingCacheEnabled(false);
                // The result is passed through the static EditAct.stickbit; the returned Intent
                // carries no extras, so the caller must read that field after RESULT_OK.
                EditAct.stickbit = snapshot;
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        });

        setsize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening the slider hides the font grid and resets stylePanelState, so the next
                // style tap opens the grid instead of just closing it.
                if (sizePanelClosed) {

                    seekser.setVisibility(View.VISIBLE);

                    list.setVisibility(View.GONE);
                    sizePanelClosed = false;
                    stylePanelState = 0;
                } else {

                    seekser.setVisibility(View.GONE);
                    sizePanelClosed = true;
                }
            }
        });


        setstyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Mirror of the size toggle: opening the grid hides the slider and resets
                // sizePanelClosed.
                if (stylePanelState == 0) {

                    list.setVisibility(View.VISIBLE);
                    seekser.setVisibility(View.GONE);
                    stylePanelState = 1;
                    sizePanelClosed = true;

                } else {
                    list.setVisibility(View.GONE);
                    stylePanelState = 0;
                }
            }
        });

        setcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the positive button changes the text. It sets the text colour, then builds
                // a "Color List:" string from allColors. The StringBuilder is created lazily on
                // the first non-null entry, null entries are skipped, and each colour is written
                // as upper-case hex, so 0xFFFF0000 becomes "#FFFF0000".
                ColorPickerDialogBuilder
                        .with(AddText.this)
                        .setTitle(R.string.color_dialog_title)
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                // Handle on color change
                                Log.d("ColorPicker", "onColorChanged: 0x" +
                                        Integer.toHexString(selectedColor));

                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int selectedColor, Integer[] allColors) {
                                edittext.setTextColor(selectedColor);
                                String hexColor;
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        hexColor = "#" +
                                                Integer.toHexString(color).toUpperCase();

                                        sb.append("\r\n" + hexColor);

                                    }

                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // DO Nothing
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(AddText.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();

            }
        });

    }

    /**
     * Builds a new non-cancelable entry dialog on each call, sized from the 1080x1920 reference
     * and prefilled with the current text. Submitting non-empty text copies it to the TextView.
     * Submitting empty text shows a warning whose OK dismisses this dialog and calls dialog()
     * again for a fresh one. Cancel closes it and, before any text was ever accepted, leaves the
     * activity.
     */
    public void dialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(
                R.layout.custom_dialog, null);
        alert.setView(dialogView);
        alert.setCancelable(false);


        LinearLayout pop = (LinearLayout) dialogView.findViewById(R.id.pop);

        final EditText input = (EditText) dialogView.findViewById(R.id.entertext);
        final ImageButton cancel = (ImageButton) dialogView.findViewById(R.id.cancel);
        final ImageButton submit = (ImageButton) dialogView.findViewById(R.id.submit);

        // The panel is 933x453 on the reference screen; on 1440x2560 that becomes 933*1440/1080 =
        // 1244 by 453*2560/1920 = 604 pixels.
        LinearLayout.LayoutParams layoutParamssd = new LinearLayout.LayoutParams(
                933 * getResources().getDisplayMetrics().widthPixels / 1080,
                453 * getResources().getDisplayMetrics().heightPixels / 1920);

        pop.setLayoutParams(layoutParamssd);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                747 * getResources().getDisplayMetrics().widthPixels / 1080,
                90 * getResources().getDisplayMetrics().heightPixels / 1920);

        inputParams.gravity = Gravity.CENTER;
        input.setLayoutParams(inputParams);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                259 * getResources().getDisplayMetrics().widthPixels / 1080,
                91 * getResources().getDisplayMetrics().heightPixels / 1920);
        cancel.setLayoutParams(buttonParams);
        submit.setLayoutParams(buttonParams);

        // Created before the listeners are attached so they can capture this final reference and
        // dismiss it.
        final AlertDialog alertDialog = alert.create();
        input.setText(edittext.getText().toString());
        // Puts the cursor after the prefilled text.
        input.setSelection(input.getText().length());
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String entered = input.getEditableText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is accepted.
                if (entered.equals("")) {
                    // emptyalert is one shared builder; setPositiveButton replaces its listener on
                    // each call, so the OK handler always refers to the dialog open at that
                    // moment.
                    emptyalert.setMessage("Enter Value !!")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            alertDialog.dismiss();
                                            // This calls the activity method dialog(), not the
                                            // DialogInterface parameter of the same name, and so
                                            // opens a fresh entry dialog.
                                            dialog();

                                        }

                                    });

                    AlertDialog alert = emptyalert.create();
                    alert.show();

                } else {
                    // Cleared so that a later cancel only closes the dialog and does not leave the
                    // activity.
                    first_time = false;

                    edittext.setText(entered);
                    alertDialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (first_time) {
                    onBackPressed();
                    first_time = false;

                }

            }
        });

        alertDialog.show();


    }

    /**
     * Lists the textsize entries; the chosen string is parsed and applied directly as the text
     * size in sp.
     */
    private void SingleChoice() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Select Size:");
        builder1.setItems(textsize, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                int p = Integer.parseInt(textsize[item]);
                edittext.setTextSize(p);
                dialog.dismiss();

            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder1.create();
        ad.show();

    }

    /**
     * Loads fontlist[p] the same way the grid click does. The local variable hides the field, so
     * the field custom_font is not updated here.
     */
    public void setfontstyle(int p) {
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fontstyle/"
                + fontlist[p]);
        edittext.setTypeface(custom_font);

    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
