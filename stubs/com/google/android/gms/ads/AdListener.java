/* Stand-in for the mobile ads SDK's AdListener (com.google.android.gms.ads). */
package com.google.android.gms.ads;

/**
 * Only the opened and closed callbacks exist here; the SDK's AdListener also has callbacks for
 * loading, failure and clicks.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
