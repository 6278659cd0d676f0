/*
 * Holds the ad-retry limit, the ad switch, the store selector and store links built from the
 * package name when the class loads.
 */
package com.talritia.games.candysplash;

public class Game {
	
	public static final int MaxAdRe = 10;
	public static final boolean noAd = false;
	public static int markettag = 0;//diff ver 0:google 1:samsung 2:ymx
	
	
	public static String rating_url = "market://details?id="+Candysplash.class.getPackage().getName();
	public static String rating_url_samsung="samsungapps://ProductDetail/"+Candysplash.class.getPackage().getName();
	public static String rating_url_ymx = "amzn://apps/android?p="+Candysplash.class.getPackage().getName();
	
}
