// Stand-in for the AnySDK aggregator (ads, billing, sign-in), which is not rebuilt here: it logs
// what it is handed.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginWrapper {

    public static void init(Context context) {
        Log.d("PluginWrapper", "init " + context);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PluginWrapper", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
