/* Stand-in for the mobile ads SDK's AdMobAdapter (com.google.ads.mediation.admob): the key of its network extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
