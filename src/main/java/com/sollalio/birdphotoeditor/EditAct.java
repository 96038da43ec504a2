/*
 * Runs a photo-composing screen. A cut-out bitmap from Utilsa.rem_bit is placed in moveimg, where
 * it can be moved and zoomed over a background frame shown in savebit, and stickers are layered in
 * addframe. onCreate lists the asset folders, wires the buttons and builds three horizontal
 * RecyclerViews. Their adapters call back into setsticker, seteffect, setfram and setglare. Images
 * and stickers picked on other screens come back through onActivityResult, keyed by request code
 * and often passed through static fields of Utilsa and of this class. Save renders savelayout to a
 * JPEG and opens SaveShow. Static sticker state is shared by every instance until onDestroy clears
 * it.
 */
package com.sollalio.birdphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;
import com.sollalio.sticker.BubbleInputDialog;
import com.sollalio.sticker.BubbleTextView;
import com.sollalio.sticker.StickerView;
import com.sollalio.sticker.StickerViewx;
import com.sollalio.zoomview.Devsoft_MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EditAct extends android.app.Activity {
	LinearLayout f1, lin1;
	/**
	 * blur shrinks the image to 40% before blurring. For example, 1000x800 becomes 400x320, and
	 * the 7.5 radius then acts like about 18.75 pixels at the original scale.
	 */
	private static final float BITMAP_SCALE = 0.4f;
	private static final float BLUR_RADIUS = 7.5f;
	public static float XP, YP;
	private BubbleTextView mCurrentEditTextView;
	private BubbleInputDialog mBubbleInputDialog;
	/**
	 * Panel flags use 0 for hidden and 1 for shown. The three button handlers keep at most one of
	 * them at 1.
	 */
	public static int stickerPanelState = 0;
	/**
	 * This is the sticker currently in edit mode. Handlers switch it off before saving or when the
	 * background is tapped, so edit handles are not drawn into the output.
	 */
	public static StickerView mCurrentView;
	StickerViewx mCurrentView2;
	/**
	 * The list order follows the stacking order in addframe. onTop moves a sticker to the end of
	 * this list and to the front of the frame.
	 */
	static ArrayList<View> sticker_Views = new ArrayList<>();
	static ArrayList<View> sticker_Views2 = new ArrayList<>();
	public static int spos;
	WindowManager wm;
	Display display;
	DisplayMetrics displayMetrics = new DisplayMetrics();
	private int PICK_IMAGE_REQUEST = 1;
	RecyclerView recyclesticker, recycleeffect, recycleglare;
	RecyclerView.LayoutManager lm, lm2, lm3;
	/**
	 * stickbit is the bitmap the next addStickerView call uses. stickbit2 is the base cut-out that
	 * setfram filters and addStickerView2 uses.
	 */
	public static Bitmap stickbit, stickbit2, pattiBitmap;
	public static Bitmap bc, bm, bmp;
	public static Uri johney;
	StickerAdapter stickerAdapter;
	GlareAdapter glareAdapter;
	String[] stick, effect, setdummy, frames;
	ImageView maska, patti, moveimg, iv, savebit, bgselect;
	FrameLayout addframe;
	Bitmap resiza, bitma, bitmapx, bitsel;
	ImageView effectimg;
	DisplayMetrics displayMetrics12 = new DisplayMetrics();
	int lwidth, lheight;
	public static int kallu;
	ImageView blurry;
	ImageButton flips, blurbtn, simpleblur, shapeblur;
	ImageView sticker, text, effectbtn, framybtn;
	ImageButton save, reset, back, wording;
	RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	EffectAdapter effectAdapter;
	String fileName;
	File myDir;
	RelativeLayout savelayout, relativecycle, bluroption;
	/**
	 * Holds the mirror state of savebit: 0 is normal and 1 is mirrored.
	 */
	int flp = 0;
	PhotoFilter photoFilter;
	Bitmap bp1;
	public static Uri selectedImage;
	InputStream is, is2;
	Bitmap uriBitmap;
	public static int effectPanelState = 0, bla = 0, glarePanelState = 0;
	String path;
	int dispWidth, dispHeight, w1, h1;
	String[] images1;
	Bitmap resizedBitmap;
	AssetManager assetManager;
	Drawable d, d2;
	int iors;
	/**
	 * mPaint, myCanvas, overlay and topBitmap are read by MyFingerTap. They must be assigned
	 * before that view draws or gets a touch, because touchStart, touchUp and onDraw use them
	 * without null checks.
	 */
	public static Paint mPaint;
	Bitmap result;
	public static MyFingerTap myInvalidate;
	protected static Canvas myCanvas = null;
	protected static Bitmap overlay = null;
	protected static Bitmap topBitmap = null;
	protected static Bitmap bottomBitmap = null;
	ImageView bitset;
	String folder_name;
	Bitmap[] mBitArray;

	/**
	 * Reset to 0 on back and when a new picture is picked. Request 888 copies its bitmap into
	 * Utilsa.bittus only when this is above 0.
	 */
	public static int count = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageedittemp);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics12);
		lheight = displayMetrics.heightPixels;
		lwidth = displayMetrics.widthPixels;


		savelayout = (RelativeLayout) findViewById(R.id.savelayout);
		savebit = (ImageView) findViewById(R.id.savebit1);
		effectimg = (ImageView) findViewById(R.id.effectimg);
		maska = (ImageView) findViewById(R.id.maska);
		moveimg = (ImageView) findViewById(R.id.moveimg);
		save = (ImageButton) findViewById(R.id.save);
		sticker = (ImageView) findViewById(R.id.sticker);
		text = (ImageView) findViewById(R.id.text);
		reset = (ImageButton) findViewById(R.id.reset);
		effectbtn = (ImageView) findViewById(R.id.effect);
		framybtn = (ImageView) findViewById(R.id.framy);
		back = (ImageButton) findViewById(R.id.back);
		patti = (ImageView) findViewById(R.id.patti);
		bgselect = (ImageView) findViewById(R.id.bgselect);
		blurry = (ImageView) findViewById(R.id.blurry);
		flips = (ImageButton) findViewById(R.id.flips);
		bluroption = (RelativeLayout) findViewById(R.id.bluroption);
		simpleblur = (ImageButton) findViewById(R.id.simpleblur);
		shapeblur = (ImageButton) findViewById(R.id.shapesblur);
		addframe = (FrameLayout) findViewById(R.id.addframe);
		recyclesticker = (RecyclerView) findViewById(R.id.stick);
		recycleeffect = (RecyclerView) findViewById(R.id.recycleeffect);
		recycleglare = (RecyclerView) findViewById(R.id.recycleglary);
		photoFilter = new PhotoFilter();
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		iv = (ImageView) findViewById(R.id.iv_dy);
		wording = (ImageButton) findViewById(R.id.wording);
		relativecycle = (RelativeLayout) findViewById(R.id.re);
		folder_name = getResources().getString(R.string.app_name);
		f1 = (LinearLayout) findViewById(R.id.f1);


		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		dispWidth = displayMetrics.widthPixels;
		dispHeight = displayMetrics.heightPixels;
		w1 = lin1.getWidth();
		h1 = lin1.getHeight();

		// Each call returns the file names inside an asset folder. stick feeds the sticker
		// adapter, effect feeds the effect adapter, and frames feeds the glare adapter, setImage
		// and setglare. If listing throws, the remaining arrays stay null.
		try {
			stick = getAssets().list("thumbs");
			effect = getAssets().list("effect");
			setdummy = getAssets().list("shappy");
			frames = getAssets().list("frames");
		} catch (Exception e) {

		}

		// Utilsa.rem_bit must already hold the cut-out when this screen starts.
		// Devsoft_MultiTouchListener lets the user drag and scale moveimg.
		stickbit2 = Utilsa.rem_bit;
		Glide.with(this).load(stickbit2).into(moveimg);

		moveimg.setOnTouchListener(new Devsoft_MultiTouchListener());
		// Shows the first frame asset as the default background. This depends on the frames
		// listing above having succeeded.
		setImage();


		// Makes the saved area a square whose side is the screen width. On a 1080-pixel-wide
		// screen, the saved JPEG is 1080x1080.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.
				LayoutParams(getResources().getDisplayMetrics().widthPixels
				,
				getResources().getDisplayMetrics().widthPixels);
		savelayout.setLayoutParams(layoutParams);

		// Scales the buttons from a 1080x1920 reference layout. That gives 210x150 on such a
		// screen and 140x100 on a 720x1280 screen. The same params object is shared by all five
		// views.
		RelativeLayout.LayoutParams layoutParamssd = new RelativeLayout.
				LayoutParams(getResources().getDisplayMetrics().widthPixels * 210 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
		layoutParamssd.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgselect.setLayoutParams(layoutParamssd);
		sticker.setLayoutParams(layoutParamssd);
		text.setLayoutParams(layoutParamssd);
		effectbtn.setLayoutParams(layoutParamssd);
		framybtn.setLayoutParams(layoutParamssd);
		// Mirrors only the view through scaleX and leaves the bitmap untouched. Save captures
		// savelayout by drawing its children, so the mirror shows in the file.
		flips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flp == 0) {
					flp = 1;
					savebit.setScaleX(-1.0f);
				} else {
					flp = 0;
					savebit.setScaleX(1.0f);
				}
			}
		});

		relativecycle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
			}
		});

		// Returning false leaves the touch unconsumed, so savebit's other touch handling still
		// runs after edit mode is cleared.
		savebit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				if (mCurrentView2 != null) {
					mCurrentView2.setInEdit(false);
				}
				return false;
			}
		});

		// Opens the gallery under request code 420. The chosen image replaces the background in
		// onActivityResult.
		bgselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 420);
				} catch (Exception e) {

					Log.i("Error", e.toString());
				}
			}
		});

		// Opening a panel hides the other two and clears their flags. A second tap on the same
		// button hides it again.
		effectbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (effectPanelState == 0) {
					recyclesticker.setVisibility(View.INVISIBLE);
					recycleglare.setVisibility(View.INVISIBLE);
					recycleeffect.setVisibility(View.VISIBLE);

					glarePanelState = 0;
					stickerPanelState = 0;
					effectPanelState = 1;
				} else {
					recycleeffect.setVisibility(View.INVISIBLE);
					effectPanelState = 0;
				}
			}
		});

		framybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (glarePanelState == 0) {
					recyclesticker.setVisibility(View.INVISIBLE);
					recycleglare.setVisibility(View.VISIBLE);
					recycleeffect.setVisibility(View.INVISIBLE);

					effectPanelState = 0;
					stickerPanelState = 0;
					glarePanelState = 1;
				} else {
					recycleglare.setVisibility(View.INVISIBLE);

					glarePanelState = 0;
				}
			}
		});


		simpleblur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		shapeblur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		savelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Request code 69 returns its bitmap through Utilsa.pickedSticker rather than through the
		// result intent.
		wording.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(EditAct.this, Stickergroup.class), 69);
			}
		});
		// Picks a new image under PICK_IMAGE_REQUEST (1). onActivityResult then shows that image
		// in iv at full size.
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iors = 1;
				Intent intent = new Intent();
				// Show only images, no videos or anything else
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Always show the chooser (if there are multiple options available)
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
			}
		});
		// Closes every panel before opening AddText under request code 12345. On RESULT_OK with
		// data, addStickerView adds whatever stickbit then holds.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recyclesticker.setVisibility(View.INVISIBLE);
				recycleeffect.setVisibility(View.INVISIBLE);
				recycleglare.setVisibility(View.INVISIBLE);
				stickerPanelState = 0;
				effectPanelState = 0;
				glarePanelState = 0;
				Intent i = new Intent(EditAct.this, AddText.class);
				startActivityForResult(i, 12345);
			}
		});
		sticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stickerPanelState == 0) {
					recycleglare.setVisibility(View.INVISIBLE);
					recycleeffect.setVisibility(View.INVISIBLE);
					recyclesticker.setVisibility(View.VISIBLE);

					stickerPanelState = 1;
					glarePanelState = 0;
					effectPanelState = 0;
				} else {
					recyclesticker.setVisibility(View.INVISIBLE);
					stickerPanelState = 0;
				}
			}
		});

		// Clears edit mode on both sticker kinds first, so no selection frame is drawn into the
		// drawing cache that becomes the file.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);
					}
					if (mCurrentView2 != null) {
						mCurrentView2.setInEdit(false);
					}
					savelayout.setDrawingCacheEnabled(true);
					savelayout.buildDrawingCache();
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
					String formattedDate = df.format(c.getTime());
					savelayout.setDrawingCacheEnabled(true);
					savelayout.buildDrawingCache();
					bm = savelayout.getDrawingCache();
					// The name is Img_ followed by the time as yyyyMMddHHmmss. Two saves within
					// the same second produce the same name, and the older file is deleted first.
					fileName = "Img_" + formattedDate + ".jpg";
					// The folder sits at the storage root and is named after the app_name string.
					// mkdirs does nothing if it already exists.
					myDir = new File("/sdcard/" + folder_name);
					myDir.mkdirs();
					File file = new File(myDir, fileName);
					if (file.exists())
						file.delete();
					try (FileOutputStream out = new FileOutputStream(file)) {
						// Writes at JPEG quality 100. Any exception in either try shows the
						// failure toast and returns before SaveShow is started.
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						Toast.makeText(EditAct.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(EditAct.this, "Saved Failed", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					Toast.makeText(EditAct.this, "Saved Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				// SaveShow opens only after the write succeeded, with the name of the saved file.
				Intent i = new Intent(EditAct.this, SaveShow.class);
				i.putExtra("name", fileName);
				startActivity(i);
			}
		});

		//Stickeradapter
		stickerAdapter = new StickerAdapter(this, stick);
		recyclesticker.setAdapter(stickerAdapter);
		lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclesticker.setLayoutManager(lm);
		//Effects Adapter
		effectAdapter = new EffectAdapter(this, effect);
		recycleeffect.setAdapter(effectAdapter);
		lm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recycleeffect.setLayoutManager(lm2);

		//Glare Adapter
		glareAdapter = new GlareAdapter(this, frames);
		recycleglare.setAdapter(glareAdapter);
		lm3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recycleglare.setLayoutManager(lm3);
	}


	/**
	 * Instead of returning to the previous screen, this starts MainActivity and finishes this one,
	 * resetting count on the way.
	 */
	@Override
	public void onBackPressed() {
		count = 0;
		Intent in = new Intent(this, MainActivity.class);
		startActivity(in);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static sticker list and current sticker would otherwise keep this screen's views alive.
		sticker_Views.clear();
		sticker_Views2.clear();
		mCurrentView = null;
	}

	/**
	 * Inserts the bitmap into the media store under the title "Title" and parses the path string
	 * it returns into a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Flips a bitmap horizontally
	 *
	 * @param originalImage image to flip
	 * @return an horizontally flipped bitmap
	 */
	public Bitmap FlipHorizontally(Bitmap originalImage) {
		// Get the image dimensions
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Horizontal flip by scaling by -1 on the x-axis
		matrix.preScale(-1, 1);
		// Create a new bitmap from the original using the matrix to
		// modify it
		Bitmap flipImage = Bitmap.createBitmap(originalImage, 0, 0, width,
				height, matrix, true);
		// Combine the two images into one
		Bitmap bitmapWithFlip = Bitmap.createBitmap(width + width + 4, height,
				Bitmap.Config.ARGB_8888);
		// The result is the original and its mirror side by side, with a 4-pixel gap, not the
		// mirror alone. A 300x200 input gives 604x200, with the mirror starting at x=304.
		Canvas canvas = new Canvas(bitmapWithFlip);
		canvas.drawBitmap(originalImage, 0, 0, null);
		canvas.drawBitmap(flipImage, width + 4, 0, null);
		return bitmapWithFlip;
	}

	/**
	 * The returned bitmap belongs to the view's drawing cache. Rebuilding or destroying the cache
	 * can replace or recycle it, so callers that keep it should copy it.
	 */
	public Bitmap savethav(ImageView ivs) {
		ivs.setDrawingCacheEnabled(true);
		ivs.buildDrawingCache();
		return ivs.getDrawingCache();
	}

	/**
	 * Each request code is tested in its own if rather than an else chain, so every matching
	 * branch runs.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 12345 (text) and 101 both add a sticker from the current stickbit.
		if (requestCode == 12345 && resultCode == RESULT_OK) {
			if (data != null) {
				addStickerView();
			}
		}
		if (requestCode == 101 && resultCode == RESULT_OK) {
			addStickerView();
		}
		// The URI is handed over through Utilsa.seturi, and the picked image becomes the background.
		if (requestCode == 420 && resultCode == RESULT_OK && data != null) {
			selectedImage = data.getData();
			Utilsa.seturi = selectedImage;
			uriToBitmap(selectedImage);
			// Shows whatever uriToBitmap left in uriBitmap. That is null if the content could not
			// be decoded, or the earlier bitmap if opening the URI threw.
			savebit.setImageBitmap(uriBitmap);
		}
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			Uri uri = data.getData();
			try {
				// Loads the full-resolution image with no downsampling, and resets count so a
				// later 888 result does not overwrite Utilsa.bittus.
				bitmapx = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				count = 0;
				iv.setImageBitmap(bitmapx);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		if (requestCode == 69 && resultCode == RESULT_OK) {
			// Clears the shared field after use, so a later result with code 69 and no new pick
			// does not add the same sticker twice.
			if (Utilsa.pickedSticker != null) {
				stickbit = Utilsa.pickedSticker;
				Utilsa.pickedSticker = null;
				addStickerView();
			}
		}
		if (requestCode == 888 && resultCode == RESULT_OK) {
			if (data != null) {
				// uriBitmap comes from uriToBitmap. bittus is updated as well only while count is
				// above 0.
				uriToBitmap(data.getData());
				Utilsa.newbittu = uriBitmap;
				if (count > 0) {
					Utilsa.bittus = Utilsa.newbittu;
				}
				savebit.setImageBitmap(Utilsa.newbittu);
			}
		}


		if (resultCode == RESULT_OK && requestCode == 555) {
			// Request code 555 passes the returned URI on. A null URI shows a retry toast instead.
			Uri selectedUri = data.getData();
			if (selectedUri != null) {
				startCropActivity(data.getData());
			} else {
				Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
			}
		}

		if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
			// pattiBitmap is a public static field. It must be set by the screen started under
			// request code 17 before that screen returns.
			patti.setImageBitmap(pattiBitmap);
		}
	}

	private void startCropActivity(@NonNull Uri uri) {
	}


	private void setImage() {
		// Needs frames filled by the asset listing above with at least one entry. If listing
		// "frames" threw, frames stays null.
		Glide.with(this).load("file:///android_asset/frames/" + frames[0]).into(savebit);
	}

	/**
	 * Fits the bitmap inside the screen while keeping its aspect ratio, using integer math. On a
	 * 1080x1920 screen, 4000x3000 gives 1080x810. 900x1000 first gives 1728x1920, which is too
	 * wide, so it becomes 1080x1200. The context must be an Activity because of the cast.
	 */
	public static Bitmap bitmapResize(Context cn, Bitmap bm) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) cn).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int Intlayoutwidth = displayMetrics.widthPixels;
		int Intlayoutheight = displayMetrics.heightPixels;
		int imagewidth = bm.getWidth();
		int imageheight = bm.getHeight();
		int newwidth = Intlayoutwidth, newheight = Intlayoutheight;
		if (imagewidth >= imageheight) {
			// scale down by width
			newwidth = Intlayoutwidth;
			newheight = newwidth * imageheight / imagewidth;
			if (newheight > Intlayoutheight) {
				// scale down by height
				newwidth = newwidth * Intlayoutheight / newheight;
				newheight = Intlayoutheight;
			}
		} else { // image height >= image width
			newheight = Intlayoutheight;
			newwidth = newheight * imagewidth / imageheight;
			if (newwidth > Intlayoutwidth) {
				// scale down by height
				newheight = newheight * Intlayoutwidth / newwidth;
				newwidth = Intlayoutwidth;
			}
		}
		return Bitmap.createScaledBitmap(bm, newwidth, newheight, true);
	}


	public Bitmap bitmapResize() {


		// Scales the bitma field to a square whose side is the screen width. bitma must be set
		// before this is called.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int layoutheight = displayMetrics.heightPixels;
		int layoutwidth = displayMetrics.widthPixels;

		int imagewidth = bitma.getWidth();
		int imageheight = bitma.getHeight();
		int newwidth = layoutwidth, newheight = layoutheight;
		if (imagewidth >= imageheight) {
			// scale down by width
			newwidth = layoutwidth;
			newheight = newwidth * imageheight / imagewidth;
			if (newheight > layoutheight) {
				// scale down by height
				newwidth = newwidth * layoutheight / newheight;
				newheight = layoutheight;
			}
		} else { // image height >= image width
			newheight = layoutheight;
			newwidth = newheight * imagewidth / imageheight;
			if (newwidth > layoutwidth) {
				// scale down by height
				newheight = newheight * layoutwidth / newwidth;
				newwidth = layoutwidth;
			}
		}
		return Bitmap.createScaledBitmap(bitma, layoutwidth, layoutwidth, true);
	}

	/**
	 * Stores its result in the uriBitmap field instead of returning it, so callers read uriBitmap
	 * afterwards. On IOException the field keeps its previous value. The image is decoded at full
	 * size.
	 */
	private void uriToBitmap(Uri selectedFileUri) {
		try {
			ParcelFileDescriptor parcelFileDescriptor =
					getContentResolver().openFileDescriptor(selectedFileUri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			// decodeFileDescriptor returns null when the content is not a decodable image, leaving
			// uriBitmap null.
			uriBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);

			parcelFileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blurs bmp, which comes back at 40% size, then scales it up to a dispWidth square. Drawing
	 * the mask with DST_OUT erases the blurred pixels wherever the mask is opaque. The result is
	 * also kept in the result field.
	 */
	public void makeMaskImage(ImageView mImageView, Bitmap maskBit, Bitmap bmp) {
		maskBit = Bitmap.createScaledBitmap(maskBit, dispWidth, dispWidth, true);
		result = Bitmap.createBitmap(dispWidth, dispWidth, Bitmap.Config.
				ARGB_8888);

		Bitmap original = bitmapResizenewone(blur(this, bmp), dispWidth, dispWidth);

		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(maskBit, 0, 0, paint);
		paint.setXfermode(null);
		mImageView.setImageBitmap(result);

		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Like makeMaskImage, but with no blur and DST_IN. Only the pixels of bmp under the opaque
	 * parts of the mask remain.
	 */
	public void makeMaskImage2(ImageView mImageView, Bitmap maskBit, Bitmap bmp) {
		maskBit = Bitmap.createScaledBitmap(maskBit, dispWidth, dispWidth, true);
		result = Bitmap.createBitmap(dispWidth, dispWidth, Bitmap.Config.
				ARGB_8888);


		Bitmap original = bitmapResizenewone(bmp, dispWidth, dispWidth);

		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(maskBit, 0, 0, paint);
		paint.setXfermode(null);
		mImageView.setImageBitmap(result);

		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * The output stays at the reduced size, for example 400x320 from 1000x800, so callers rescale
	 * it. A RenderScript context is created and destroyed on every call.
	 */
	public static Bitmap blur(Context context, Bitmap image) {
		int width = Math.round(image.getWidth() * BITMAP_SCALE);
		int height = Math.round(image.getHeight() * BITMAP_SCALE);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(context);
		//Intrinsic Gausian blur filter
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();
		return outputBitmap;
	}

	/**
	 * Stretches the bitmap to a square whose side is the screen width, so non-square inputs are
	 * distorted.
	 */
	public Bitmap bitmapResizenew(Bitmap bitmap) {


		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int layoutwidth = displayMetrics.widthPixels;

		return Bitmap.createScaledBitmap(bitmap, layoutwidth, layoutwidth, true);
	}

	public Bitmap bitmapResizenewone(Bitmap bitmap, int x, int y) {
		return Bitmap.createScaledBitmap(bitmap, x, y, true);
	}

	/**
	 * A finger-drawing view. A stroke builds up in mPath and is painted onto the shared myCanvas
	 * when the finger lifts. Each constructor registers the new view as myInvalidate, so the most
	 * recently created one wins.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static class MyFingerTap extends View {

		private static final float TOUCH_TOLERANCE = 4;
		private Path mPath;
		private float mX, mY;

		public MyFingerTap(Context context) {
			super(context);
			this.mPath = new Path();
			myInvalidate = this;
		}

		public MyFingerTap(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.mPath = new Path();
			myInvalidate = this;
		}

		/**
		 * Ignores moves under 4 pixels on both axes. Each accepted move curves through the
		 * previous point to the midpoint, which smooths the line. A move from (10,10) to (20,14)
		 * curves to (15,12).
		 */
		private void touchMove(float x, float y) {
			float dx = Math.abs(x - this.mX);
			float dy = Math.abs(y - this.mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				this.mPath.quadTo(this.mX, this.mY, (x + this.mX) / 2, (y + mY) / 2);
				this.mX = x;
				this.mY = y;
			}
		}

		/**
		 * Draws a single point so that a tap with no movement still leaves a mark.
		 */
		private void touchStart(float x, float y) {
			this.mPath.reset();
			this.mPath.moveTo(x, y);
			myCanvas.drawPoint(x, y, mPaint);
			this.mX = x;
			this.mY = y;
		}

		/**
		 * Closes the path at the last accepted point, commits it to myCanvas and clears it for the
		 * next stroke.
		 */
		private void touchUp() {
			this.mPath.lineTo(this.mX, this.mY);
			myCanvas.drawPath(this.mPath, mPaint);
			this.mPath.reset();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The stroke in progress is drawn onto myCanvas, not onto the view's canvas, so it
			// appears only through whichever bitmap myCanvas targets. It is then layered between
			// topBitmap and overlay.
			canvas.drawBitmap(topBitmap, 0, 0, null);
			myCanvas.drawPath(this.mPath, mPaint);
			canvas.drawBitmap(overlay, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					touchStart(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touchUp();
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touchMove(x, y);
					invalidate();
					break;
			}
			// Returning true for every event, including DOWN, keeps the MOVE and UP events of the
			// gesture coming to this view.
			return true;
		}
	}

	/**
	 * Builds a full-frame StickerView from stickbit, adds it to addframe and to sticker_Views, and
	 * selects it. Creation selects the sticker before any callback can fire, which is why onEdit
	 * can use mCurrentView without a null check.
	 */
	private void addStickerView() {
		final StickerView stickerView = new StickerView(this);
		stickerView.SetStickBitmap(stickbit);

		stickerView.setOperationListener(new StickerView.OperationListener() {

			@Override
			public void onDeleteClick() {
				// Removes the sticker from both the list and the frame, so the list keeps matching
				// what is shown.
				sticker_Views.remove(stickerView);
				addframe.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				spos = sticker_Views.indexOf(stickerView);
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				int position = sticker_Views.indexOf(stickerView);
				if (position == sticker_Views.size() - 1) {
					return;
				}
				// With [A,B,C], onTop(A) removes index 0 to give [B,C] and appends A to give
				// [B,C,A]. The last sticker returns early.
				StickerView stickerTemp = (StickerView) sticker_Views.remove(position);
				// Moves the sticker to the end of the list and to the front of addframe.
				sticker_Views.add(sticker_Views.size(), stickerTemp);
				addframe.bringChildToFront(stickerTemp);
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addframe.addView(stickerView, lp);
		sticker_Views.add(stickerView);
		setCurrentEdit(stickerView);
	}

	/**
	 * Keeps only one StickerView or text view in edit mode by switching off the previous ones
	 * before selecting the new sticker.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}

	/**
	 * Same pattern as addStickerView, but builds a StickerViewx from stickbit2 and tracks it in
	 * sticker_Views2 and mCurrentView2. Its onTop reorders only the list and leaves the drawing
	 * order in addframe as it is.
	 */
	private void addStickerView2() {
		final StickerViewx stickerView = new StickerViewx(this);
		stickerView.SetStickBitmap(stickbit2);
		stickerView.setOperationListener(new StickerViewx.OperationListener() {

			@Override
			public void onDeleteClick() {
			}

			@Override
			public void onEdit(StickerViewx stickerView) {
				spos = sticker_Views2.indexOf(stickerView);
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}
				mCurrentView2.setInEdit(false);
				mCurrentView2 = stickerView;
				mCurrentView2.setInEdit(true);
			}

			@Override
			public void onTop(StickerViewx stickerView) {
				int position = sticker_Views2.indexOf(stickerView);
				if (position == sticker_Views2.size() - 1) {
					return;
				}
				StickerViewx stickerTemp = (StickerViewx) sticker_Views2.remove(position);
				sticker_Views2.add(sticker_Views2.size(), stickerTemp);
			}

			@Override
			public void onColorClick(StickerViewx stickerView) {

			}


		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addframe.addView(stickerView, lp);
		sticker_Views2.add(stickerView);
		setCurrentEdit2(stickerView);
	}

	//set bitmap for sticker adapter
	public void setsticker(Bitmap bit, int p) {
		// Adds the adapter's bitmap as a new selected sticker straight away.
		stickbit = bit;
		addStickerView();
	}
	public void seteffect(Bitmap bit, int p) {
		// Sets the shared Utilsdata.scalet to 6 before the sticker is created, then adds it like
		// setsticker.
		Utilsdata.scalet=6;
		stickbit = bit;
		addStickerView();
	}

	//Change effects
	public void setfram(int p) {


		// Every case filters the untouched stickbit2, so choosing a filter replaces the previous
		// one instead of stacking on it. Case 0 restores the plain image, and values outside 0 to
		// 16 leave moveimg unchanged.
		switch (p) {

			case 0:

				moveimg.setImageBitmap(stickbit2);

				break;

			case 1:

				moveimg.setImageBitmap(photoFilter.one(this, stickbit2));

				break;

			case 2:

				moveimg.setImageBitmap(photoFilter.two(this, stickbit2));

				break;

			case 3:

				moveimg.setImageBitmap(photoFilter.three(this, stickbit2));

				break;

			case 4:

				moveimg.setImageBitmap(photoFilter.four(this, stickbit2));

				break;

			case 5:

				moveimg.setImageBitmap(photoFilter.five(this, stickbit2));

				break;

			case 6:

				moveimg.setImageBitmap(photoFilter.six(this, stickbit2));

				break;

			case 7:

				moveimg.setImageBitmap(photoFilter.seven(this, stickbit2));

				break;

			case 8:

				moveimg.setImageBitmap(photoFilter.eight(this, stickbit2));

				break;

			case 9:

				moveimg.setImageBitmap(photoFilter.nine(this, stickbit2));

				break;

			case 10:

				moveimg.setImageBitmap(photoFilter.ten(this, stickbit2));

				break;

			case 11:

				moveimg.setImageBitmap(photoFilter.eleven(this, stickbit2));

				break;

			case 12:

				moveimg.setImageBitmap(photoFilter.twelve(this, stickbit2));

				break;

			case 13:

				moveimg.setImageBitmap(photoFilter.thirteen(this, stickbit2));

				break;

			case 14:

				moveimg.setImageBitmap(photoFilter.fourteen(this, stickbit2));

				break;

			case 15:

				moveimg.setImageBitmap(photoFilter.fifteen(this, stickbit2));

				break;

			case 16:

				moveimg.setImageBitmap(photoFilter.sixteen(this, stickbit2));
				break;

			default:
				break;

		}

	}

	//change glare
	public void setglare(int p) {

		// p indexes frames and must lie within that asset list.
		Glide.with(this).load("file:///android_asset/frames/" + frames[p]).into(savebit);
	}

	public static Bitmap decodeFile(String photoPath) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// The bounds pass only fills the size fields and returns no pixels. The second decode
		// reads the full image, because inSampleSize keeps its default of 1.
		bmOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(photoPath, bmOptions);

		bmOptions.inJustDecodeBounds = false;
		bmOptions.inDither = false;
		bmOptions.inPurgeable = true;
		bmOptions.inInputShareable = true;
		bmOptions.inPreferQualityOverSpeed = true;

		return BitmapFactory.decodeFile(photoPath, bmOptions);
	}


	/**
	 * Uses the same fit-to-screen logic as the static version, but takes dispWidth and dispHeight
	 * from onCreate, so it needs onCreate to have run. 2000x1000 on 1080x1920 gives 1080x540.
	 */
	public Bitmap bitmapResize(Bitmap bitmap) {

		int Intlayoutwidth = dispWidth;
		int Intlayoutheight = dispHeight;
		int imagewidth = bitmap.getWidth();
		int imageheight = bitmap.getHeight();
		int newwidth = Intlayoutwidth, newheight = Intlayoutheight;
		if (imagewidth >= imageheight) {
			// scale down by width
			newwidth = Intlayoutwidth;
			newheight = newwidth * imageheight / imagewidth;
			if (newheight > Intlayoutheight) {
				// scale down by height
				newwidth = newwidth * Intlayoutheight / newheight;
				newheight = Intlayoutheight;
			}
		} else { // image height >= image width
			newheight = Intlayoutheight;
			newwidth = newheight * imagewidth / imageheight;
			if (newwidth > Intlayoutwidth) {
				// scale down by height
				newheight = newheight * Intlayoutwidth / newwidth;
				newwidth = Intlayoutwidth;
			}
		}
		return Bitmap.createScaledBitmap(bitmap, newwidth, newheight, true);
	}


	/**
	 * Returns null if the asset is not a decodable image. Throws IOException if the asset cannot
	 * be opened.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	/**
	 * Mirrors setCurrentEdit for StickerViewx, but leaves mCurrentView alone. One sticker of each
	 * kind can therefore be in edit mode at the same time.
	 */
	private void setCurrentEdit2(StickerViewx stickerView) {
		if (mCurrentView2 != null) {
			mCurrentView2.setInEdit(false);
		}
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}
		mCurrentView2 = stickerView;
		stickerView.setInEdit(true);
	}
}
