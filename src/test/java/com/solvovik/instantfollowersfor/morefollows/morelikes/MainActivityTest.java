/*
 * Tests MainActivity from a launcher start: the consent form and the intro on the first run, the
 * banner's personalization, the name check, the interstitial shown before FinalWinActivity, and
 * the menu links. Ads and consent are in-process placeholders, so results show up as dialog texts
 * and banner texts, and offline behaviour is forced by removing the active network. Because
 * ShadowAlertDialog and the started-intent queue persist within a test, tests reset or drain them
 * before the step they check.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity of the manifest, as the launcher does; stops before the posted work runs. */
    private ActivityController<MainActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup is not used here, so the posted work stays in the queue until a test idles the
        // looper.
        return Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().visible();
    }

    private static String banner(MainActivity activity) {
        // The test reads adView as a TextView whose text shows whether ads are personalized.
        return ((TextView) activity.findViewById(R.id.adView)).getText().toString();
    }

    @Test
    public void firstStartAsksConsentAndOpensIntroOnceWithTheChoiceKept() {
        MainActivity activity = launch().get();
        assertTrue(activity.findViewById(R.id.userid_text_field) instanceof EditText);
        assertEquals("Get followers", ((Button) activity.findViewById(R.id.get_followers_button)).getText().toString());
        // Before any choice is made, the banner is non-personalized and the intro activity is
        // started.
        assertEquals("Ad (non-personalized)", banner(activity));
        assertEquals(PresentationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertTrue(((TextView) form.findViewById(android.R.id.message)).getText().toString().contains("privacy policy"));
        assertEquals("Non-personalized ads", form.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Choosing personalized ads stores the choice, so the second launch shows no form, starts
        // no intro and shows a plain "Ad" banner.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Resetting the shadow clears the latest-dialog record, so a null result afterwards proves
        // that the second launch opened no dialog.
        ShadowAlertDialog.reset();
        MainActivity second = launch().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("Ad", banner(second));
    }

    /**
     * An empty name gets only an error dialog from the button, so there is no confirmation to
     * accept in that case.
     */
    private static void confirm(MainActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.userid_text_field)).setText(name);
        activity.findViewById(R.id.get_followers_button).performClick();
        if (!name.isEmpty()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getFollowersShowsTheLoadedAdThenStartsTheSecondScreen() {
        MainActivity activity = launch().get();
        // Idling lets the ad load. The consent dialog record and the intro intent are then cleared
        // so that only the later steps are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        shadowOf(activity).getNextStartedActivity();

        confirm(activity, "alice");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup adLayout = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ad: " + activity.getString(R.string.interstitial_ad_unit_id),
                ((TextView) adLayout.getChildAt(0)).getText().toString());
        // Until the ad is closed, no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        adLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalWinActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("alice", started.getStringExtra("userName"));
        // Since no consent choice was made, the next screen receives personalizedAds as false.
        assertEquals(false, started.getBooleanExtra("personalizedAds", true));
        // This second null check shows that closing the ad starts exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineTheConsentFormFailsNoAdLoadsAndGetFollowersStartsAtOnceButNotWithAnEmptyName() {
        // With no network, the consent form reports an error instead of showing, the banner stays
        // non-personalized, and no interstitial loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch().get();
        shadowOf(activity).getNextStartedActivity();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Ad (non-personalized)", banner(activity));

        confirm(activity, "");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("user name cannot be empty",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no ad loaded, a non-empty name starts FinalWinActivity right after confirmation.
        confirm(activity, "bob");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalWinActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bob", started.getStringExtra("userName"));
        assertEquals(false, started.getBooleanExtra("personalizedAds", true));
    }

    @Test
    public void menuOpensThePolicyAndTheStoreOrItsWebPage() {
        MainActivity activity = launch().get();
        shadowOf(activity).getNextStartedActivity();

        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Privacy policy", menu.findItem(R.id.politica_privacidad).getTitle().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.politica_privacidad));
        assertEquals(Uri.parse("https://privacy-policy.example/"), shadowOf(activity).getNextStartedActivity().getData());

        activity.onOptionsItemSelected(menu.findItem(R.id.valoranos));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // No store app: only a browser takes the link.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.onOptionsItemSelected(menu.findItem(R.id.valoranos));
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
