/*
 * Drives the Candysplash activity under Robolectric and checks its effects through Android shadows
 * and through the log lines that the ad, engine-helper and plugin classes write. Each test builds
 * the activity, calls a static entry point of Candysplash, and idles the main looper so posted
 * callbacks run. It then counts exact log messages or inspects the latest dialog and the next
 * started intent. Static state such as Game.markettag and the security manager is shared across
 * tests, so a test that changes it restores it in a finally block.
 */
package com.talritia.games.candysplash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.security.Permission;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CandysplashTest {

    /**
     * setup() runs create, start and resume and idles the looper, so the first ad request has been
     * answered before a test begins.
     */
    private static Candysplash start() {
        return Robolectric.buildActivity(Candysplash.class).setup().get();
    }

    /**
     * Only messages equal to the text count; a message with extra text gives 0, so results are
     * exact call counts.
     */
    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }

    /**
     * Idles first so that anything posted to the main looper, such as showing the dialog, has run;
     * getLatestDialog then returns the newest dialog, so a second call in one test sees the new
     * one.
     */
    private static AlertDialog shownDialog(String title, String message, String positive, String negative) {
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(negative, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    /**
     * Idling after the click lets work that the button handler posts run before the test asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsTheGameViewAndHandsOnTheActivity() {
        Candysplash activity = start();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, Candysplash.s_instance);
        assertEquals(1, logged("InterstitialAd", "setAdUnitId ca-app-pub-0000000000000000/0000000000"));
        assertEquals(1, logged("InterstitialAd", "loadAd"));
        // The match uses the activity's toString(), so each helper must be handed the activity
        // itself, once.
        for (String tag : new String[] {"PSNative", "PSNetwork", "PluginWrapper"}) {
            assertEquals(tag, 1, logged(tag, "init " + activity));
        }
    }

    @Test
    public void networkErrorsRetryUpToMaxAdReAndASuccessResetsTheCount() {
        ActivityController<Candysplash> controller = Robolectric.buildActivity(Candysplash.class);
        ConnectivityManager manager =
                (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // With no active network every load fails with the network error code, the only code the
        // retry budget applies to; the original NetworkInfo is kept to restore it.
        connectivity.setActiveNetworkInfo(null);
        controller.setup();
        // The first request plus MaxAdRe retries: with MaxAdRe of 3 that is 4 loadAd lines.
        assertEquals(Game.MaxAdRe + 1, logged("InterstitialAd", "loadAd"));

        connectivity.setActiveNetworkInfo(network);
        // No ad is ready, so this requests one, which succeeds on idle: MaxAdRe + 2, e.g. 5.
        Candysplash.showInterAd(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(Game.MaxAdRe + 2, logged("InterstitialAd", "loadAd"));

        // The ready ad is shown, and its close requests the next: the full retry budget again.
        connectivity.setActiveNetworkInfo(null);
        Candysplash.showInterAd(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("InterstitialAd", "show"));
        // Close starts one failing request and MaxAdRe retries follow, e.g. 5 + 4 = 9 = 2 * 3 + 3;
        // without the reset on success no retries would remain.
        assertEquals(2 * Game.MaxAdRe + 3, logged("InterstitialAd", "loadAd"));
    }

    @Test
    public void otherLoadErrorsDoNotCountAndAReadyAdIsNotRequestedAgain() throws Exception {
        Candysplash activity = start();
        // Reflection reaches the private listener so failures with other codes can be fed in
        // directly.
        Field interad = Candysplash.class.getDeclaredField("interad");
        Field listener = InterstitialAd.class.getDeclaredField("listener");
        interad.setAccessible(true);
        listener.setAccessible(true);
        AdListener ads = (AdListener) listener.get(interad.get(activity));

        // Code 0 is not the network error and the ad loaded at start is still ready, so no request
        // follows.
        ads.onAdFailedToLoad(0);
        assertEquals(1, logged("InterstitialAd", "loadAd"));

        // Shows the ready ad; its close requests a successor whose answer stays pending because
        // the looper is not idled.
        Candysplash.showInterAd(0);
        // MaxAdRe + 1 failures, one more than the network budget, each request again: 2 + MaxAdRe
        // + 1 loads.
        for (int i = 0; i <= Game.MaxAdRe; i++) {
            ads.onAdFailedToLoad(0);
        }
        assertEquals(Game.MaxAdRe + 3, logged("InterstitialAd", "loadAd"));
    }

    @Test
    public void showInterAdShowsAReadyAdOrRequestsOneBelow28Only() {
        start();

        // At 28 nothing is shown or requested; only the creation load is counted.
        Candysplash.showInterAd(28);
        assertEquals(0, logged("InterstitialAd", "show"));
        assertEquals(1, logged("InterstitialAd", "loadAd"));

        Candysplash.showInterAd(27);
        assertEquals(1, logged("InterstitialAd", "show"));
        assertEquals(2, logged("InterstitialAd", "loadAd"));

        // The closed ad's successor is not answered yet: this call requests instead of showing.
        Candysplash.showInterAd(27);
        assertEquals(1, logged("InterstitialAd", "show"));
        assertEquals(3, logged("InterstitialAd", "loadAd"));
    }

    @Test
    public void backGameAsksBeforeLeaving() {
        Candysplash activity = start();

        Candysplash.backGame(true);
        AlertDialog dialog = shownDialog("Exit", "Do you want to leave the game?", "Yes", "No");
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        Candysplash.backGame(true);
        AlertDialog leave = shownDialog("Exit", "Do you want to leave the game?", "Yes", "No");
        // System.exit would end the test JVM; this manager turns it into a SecurityException
        // carrying the status and allows every other permission check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> click(leave, DialogInterface.BUTTON_POSITIVE));
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Both hold although exit threw, so dismissal and finish() happen before exit is called.
        assertFalse(leave.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likeThisGameOpensTheStorePageOfEachMarket() {
        Candysplash activity = start();
        String[] pages = {
            "market://details?id=com.talritia.games.candysplash",
            "samsungapps://ProductDetail/com.talritia.games.candysplash",
            "amzn://apps/android?p=com.talritia.games.candysplash",
        };
        try {
            for (int tag = 0; tag < pages.length; tag++) {
                // The static Game.markettag picks the store: 0, 1 and 2 map to the three URIs in
                // order.
                Game.markettag = tag;
                Candysplash.likeThisGame(true);
                click(shownDialog("Rate Candy Splash", "Enjoying the game? Please take a moment to rate it.",
                        "Rate now", "Later"), DialogInterface.BUTTON_POSITIVE);
                Intent store = shadowOf(activity).getNextStartedActivity();
                assertEquals(Uri.parse(pages[tag]), store.getData());
                // Only the tag-1 intent has no action and carries NEW_TASK and CLEAR_TOP; the
                // others use ACTION_VIEW with no flags.
                assertEquals(tag == 1 ? null : Intent.ACTION_VIEW, store.getAction());
                assertEquals(tag == 1 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP : 0,
                        store.getFlags());
            }
        } finally {
            // Reset so the default store applies to the rest of this test and to later tests.
            Game.markettag = 0;
        }

        Candysplash.likeThisGame(true);
        AlertDialog later = shownDialog("Rate Candy Splash", "Enjoying the game? Please take a moment to rate it.",
                "Rate now", "Later");
        click(later, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(later.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void activityResultsGoOnToPluginWrapper() {
        Candysplash activity = start();
        Intent data = new Intent("result");

        // The request code, result code and intent must reach PluginWrapper unchanged.
        activity.onActivityResult(7, Activity.RESULT_OK, data);

        assertEquals(1, logged("PluginWrapper", "onActivityResult 7 " + Activity.RESULT_OK + " " + data));
    }
}
