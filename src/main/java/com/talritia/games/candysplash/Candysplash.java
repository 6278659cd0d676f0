/*
 * Hosts the cocos2d-x game view and loads its native library, manages one interstitial ad, and
 * shows quit and rating dialogs. onCreate stores the activity in s_instance and must run before
 * any static method, since they all post work through it. Ads reload when closed or after failed
 * loads, until network errors pass Game.MaxAdRe. The static entry points move every ad and dialog
 * call onto the UI thread with runOnUiThread.
 */
package com.talritia.games.candysplash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.anysdk.framework.PluginWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class Candysplash extends Cocos2dxActivity{ 
	
	/**
	 * Counts network-error load failures since the last successful load; onAdLoaded resets it and
	 * onAdFailedToLoad reads it to decide whether to retry.
	 */
	private int neterrorcount;
		
	/**
	 * Set in onCreate and never cleared; a static method called before onCreate dereferences null
	 * and throws NullPointerException.
	 */
	static Candysplash s_instance;
	private InterstitialAd interad;
	
	@Override  
    public void onCreate(Bundle savedInstanceState){
		
        super.onCreate(savedInstanceState);
        // Assigned before the setup calls so that ad callbacks and static entry points fired from
        // here on can reach this activity.
        s_instance = this;
        
        this.initData();
        this.setupAds();
        PSNative.init(this); 
        PSNetwork.init(this); 
        PluginWrapper.init(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on after the framework's own handling, so the plugin layer sees
		// results for requests it started.
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}
    
	@Override
	public Cocos2dxGLSurfaceView onCreateView(){
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bits, giving an RGB565 surface
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	static {
		// Runs once when the class loads, so the native library is in place before any instance is
		// created.
		System.loadLibrary("game");
	}
	
	private void initData()
	{
		this.neterrorcount = 0;
	}
	private void setupAds()
	{ 
		interad = new InterstitialAd(this);
		interad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interad.loadAd(new AdRequest.Builder().build());
		
		interad.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Loads the next ad as soon as one is dismissed, so a later showInterAd can show
				// it at once.
				loadInterAd();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// stop retrying network errors after too many
				if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
					neterrorcount++;
				// Only network errors raise the count, but every failure retries while it is at
				// most MaxAdRe. With MaxAdRe 10, the eleventh network error in a row makes the
				// count 11 and stops retries from this listener. A later showInterAd can still
				// start a new load.
				if(neterrorcount <= Game.MaxAdRe)
					loadInterAd();
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// A success clears the count, so a later run of network errors gets the full retry
				// budget again.
				neterrorcount = 0;
			}
			
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}
	
	private void loadInterAd()
	{
		// Posted to the UI thread because the listener and the static callers may not run on it.
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Skips the request if an ad is already loaded, so repeated calls don't replace a
				// ready ad.
				if (!interad.isLoaded()) {
					 interad.loadAd(new AdRequest.Builder().build());
			     }
			}
		}); 
	}
	private void showInterAd()
	{
		// If no ad is ready, this call shows nothing and only starts a load; a later call can show
		// that ad.
		if (interad.isLoaded()) {
			interad.show();
		}
		else
		{
			loadInterAd();
		}
	}
	public static void showInterAd(int isshow)
	{
		// Shows nothing when Game.noAd is true or when isshow is 28 or above; for example, isshow
		// 5 shows an ad and isshow 30 does not.
		if(!Game.noAd&&isshow < 28)
			s_instance.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					s_instance.showInterAd(); 
				}
			});
	}
	public static void backGame(boolean isback)
	{
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Dialog dialog = new AlertDialog.Builder(s_instance)
	                .setTitle(s_instance.getResources().getText(R.string.dialog_title))
	                .setMessage(s_instance.getResources().getText(R.string.dialog_message))
	                .setPositiveButton(
	                		s_instance.getResources().getText(R.string.dialog_positive),
	                		 new DialogInterface.OnClickListener() {
					         	 	public void onClick(DialogInterface dialog, int which) {	
					         	 		dialog.dismiss();
					         	 		// finish closes the activity and System.exit then ends the
					         	 		// whole process, native game state included.
					         	 		s_instance.finish();
					         	 		System.exit(0);
					         	 	}
					          }
	                )
	            	.setNegativeButton(
	            			s_instance.getResources().getText(R.string.dialog_negative),
	            			new DialogInterface.OnClickListener() {
						         	 	public void onClick(DialogInterface dialog, int which) {
						         	 		dialog.dismiss();
						         	 	}
	            			 }
	            	)
	            	.create();
				 dialog.show();
			}
		});
	}
	
	public static void likeThisGame(boolean israte)
	{
		s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Dialog dialog = new AlertDialog.Builder(s_instance)
	                .setTitle(s_instance.getResources().getText(R.string.rate_title))
	                .setMessage(s_instance.getResources().getText(R.string.rate_message))
	                .setPositiveButton(
	                		s_instance.getResources().getText(R.string.rate_positive),
	                		 new DialogInterface.OnClickListener() {
					         	 	public void onClick(DialogInterface dialog, int which) {	
					         	 		Intent it_mis=null;
					         	 		// Game.markettag picks the store link. A value of 1 builds
					         	 		// an intent with data and new-task and clear-top flags, 2
					         	 		// opens the ymx link, and any other value opens the
					         	 		// default market link.
					         	 		if(Game.markettag==1)
					         	 		{
					         	 			it_mis = new Intent();
					         	 			it_mis.setData(Uri.parse(Game.rating_url_samsung));
					         	 			it_mis.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					         	 		}
					         	 		else if(Game.markettag==2)
					         	 		{
					         	 			it_mis=new Intent(Intent.ACTION_VIEW,Uri.parse(Game.rating_url_ymx));
					         	 		}
					         	 		else
					         	 			it_mis=new Intent(Intent.ACTION_VIEW,Uri.parse(Game.rating_url));
					         	 		// If no app can open the link, the exception is caught and
					         	 		// the tap does nothing.
					         	 		try {
					         	 			s_instance.startActivity(it_mis);
					         	 		} catch (ActivityNotFoundException e) {
					         	 			// no store app handles this link
					         	 		}
					         	 	}
					          }
	                )
	            	.setNegativeButton(
	            			s_instance.getResources().getText(R.string.rate_negative),
	            			new DialogInterface.OnClickListener() {
						         	 	public void onClick(DialogInterface dialog, int which) {
						         	 		dialog.dismiss();
						         	 	}
	            			 }
	            	)
	            	.create();
				 dialog.show();
			}
		});
	}
}
