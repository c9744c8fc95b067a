/* Stand-in for the mobile ads SDK's MobileAds (com.google.android.gms.ads): no ad service is reached here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "initialized for " + applicationId);
    }
}
