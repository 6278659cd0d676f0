// Stand-in for the engine helper PSNetwork: it keeps the activity that it is handed.
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;

public class PSNetwork {
    private static Activity activity;

    public static void init(Activity activity) {
        PSNetwork.activity = activity;
        Log.d("PSNetwork", "init " + activity);
    }
}
