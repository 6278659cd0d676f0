// Stand-in for the engine helper PSNative: it keeps the activity that it is handed.
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;

public class PSNative {
    private static Activity activity;

    public static void init(Activity activity) {
        PSNative.activity = activity;
        Log.d("PSNative", "init " + activity);
    }
}
