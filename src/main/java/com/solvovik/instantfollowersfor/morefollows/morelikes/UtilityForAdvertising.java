/*
 * Static helpers that open links through VIEW intents, with a web fallback used when no app
 * handles the store link.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UtilityForAdvertising {

	/*
	 * Opens the address in the browser
	 */
	public static void openWebsite(Context context, String url) {
		// Nothing is caught here, so when no app handles the URI, the ActivityNotFoundException
		// reaches the caller.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/*
	 * Opens the market: address in the store app, or the web address where no app takes it
	 */
	public static void openMarketURL(Context context, String marketURL, String webURL) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL)));
		} catch (ActivityNotFoundException e) {
			// Reached only when no activity resolves the market URI, which MainActivityTest
			// simulates by registering only a browser.
			openWebsite(context, webURL);
		}
	}
}
