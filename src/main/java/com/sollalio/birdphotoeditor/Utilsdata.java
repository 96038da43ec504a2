/*
 * Holds two static ints shared across screens; scalet starts at 6.
 */
package com.sollalio.birdphotoeditor;

public class Utilsdata {

	public static int dk;

	public static int scalet=6;
}
