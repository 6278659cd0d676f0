// Stand-in for the engine helper PSNative: it logs the activity that it is handed.
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;

public class PSNative {
    public static void init(Activity activity) {
        Log.d("PSNative", "init " + activity);
    }
}
