package com.sollalio.birdphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Static bitmaps and state shared between screens. Stickergroup's image tap sets pickedSticker.
 */
public class Utilsa {

	public static Bitmap finalbit,newbittu,rem_bit,bittus;

	public static boolean x ;

	public static Uri seturi;
	public static Bitmap pickedSticker,bitCrop;
	public static Bitmap croppy,gangs;

}
