// Stand-in for the engine helper PSNetwork: it logs the activity that it is handed.
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;

public class PSNetwork {
    public static void init(Activity activity) {
        Log.d("PSNetwork", "init " + activity);
    }
}
