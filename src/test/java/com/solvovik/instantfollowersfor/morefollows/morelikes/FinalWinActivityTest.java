/*
 * Drives FinalWinActivity through its dialogs under Robolectric with a paused main looper, so
 * every test advances time explicitly with idle or idleFor. It covers choosing a count, the timed
 * progress, the optional "Almost done" dialog, the placeholder interstitial, the "Process
 * finished" dialog, and the rating dialog. The helpers locate each dialog as the latest one shown
 * and read the ad's text and close button by child position. The tests set per-run state through
 * two preference files and through the country and time zone that the activity reads.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalWinActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone timeZone = TimeZone.getDefault();
    /**
     * The "prefs" file holds hasAlreadyRate, which the rating tests read back and which one test
     * sets in advance to skip rating.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    /**
     * Every test starts with a ready SIM and a non-Indian network country, so the India rule stays
     * off unless a test changes these.
     */
    @Before
    public void deviceInSpain() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkCountryIso("es");
    }

    /**
     * TimeZone.setDefault changes the whole JVM, so the zone set by the India test would otherwise
     * leak into later tests.
     */
    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    /** The configuration that the remote configuration service holds for the app's developer id. */
    private void configure(boolean isVisible, boolean showInd) {
        // The file named by R.string.dev_id is where these tests expect the activity to find adId,
        // isVisible and showInd. Tests that never call this method run with no configuration at
        // all.
        app.getSharedPreferences(app.getString(R.string.dev_id), Context.MODE_PRIVATE).edit()
                .putString("adId", "unit-from-config").putBoolean("isVisible", isVisible)
                .putBoolean("showInd", showInd).commit();
    }

    private static void idle() {
        // Robolectric's paused looper holds posted work, so clicks and lifecycle steps take effect
        // only after this drains the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void accept(int button) {
        // The helper clicks the given button on the newest alert dialog, then idles so that
        // whatever the click posts, such as the next dialog, actually appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private FinalWinActivity start() {
        // The test starts the activity directly with the extras that MainActivityTest shows
        // MainActivity sending, and with non-personalized ads.
        Intent intent = new Intent(app, FinalWinActivity.class)
                .putExtra("userName", "alice").putExtra("personalizedAds", false);
        FinalWinActivity activity = Robolectric.buildActivity(FinalWinActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Confirms the default count, runs the progress to its end and presses its button. */
    private static void runProgressAndFinish(FinalWinActivity activity) {
        // The steps run in order: open the count dialog, confirm the spinner's default, start the
        // progress, advance the clock three minutes to reach 100 %, then press the same button
        // again, which by then reads "Go back".
        activity.findViewById(R.id.get_followers_button2).performClick();
        accept(AlertDialog.BUTTON_POSITIVE);
        activity.findViewById(R.id.progress_continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        activity.findViewById(R.id.progress_continue_button).performClick();
    }

    /** The placeholder interstitial, or null when the latest dialog is no ad. */
    private static TextView shownAd() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Any showing dialog that is not an AlertDialog is taken to be the interstitial. A null or
        // dismissed dialog means no ad was shown.
        if (latest instanceof AlertDialog || latest == null || !latest.isShowing()) {
            return null;
        }
        return (TextView) adLayout().getChildAt(0);
    }

    private static ViewGroup adLayout() {
        // This is the ad dialog's own root layout: child 0 is the "Ad: <unit>" text and child 1
        // closes the ad.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void closeAd() {
        adLayout().getChildAt(1).performClick();
        idle();
    }

    @Test
    public void wholeFlowFromCountToRating() {
        // A visible "Almost done" dialog with the India rule off follows the whole path through
        // every dialog.
        configure(true, true);
        FinalWinActivity activity = start();
        assertEquals("alice", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        Spinner spinner = (Spinner) activity.findViewById(R.id.number_followers_text_field);
        // The spinner has 13 entries with "1000" last. Index 3 is the "100" that the confirmation
        // message quotes.
        assertEquals(13, spinner.getCount());
        assertEquals("1000", spinner.getItemAtPosition(12));
        spinner.setSelection(3);
        idle();

        activity.findViewById(R.id.get_followers_button2).performClick();
        assertEquals("Do you want to get 100 followers for alice ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        accept(AlertDialog.BUTTON_POSITIVE);
        Button continueButton = (Button) activity.findViewById(R.id.progress_continue_button);
        continueButton.performClick();
        // Twenty seconds puts the progress partway through, with the button hidden. The further
        // three minutes pass the end, giving "100 %" and the visible "Go back" button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TextView percent = (TextView) activity.findViewById(R.id.percent);
        assertTrue(percent.getText().toString().endsWith(" %"));
        assertEquals(View.INVISIBLE, continueButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("100 %", percent.getText().toString());
        assertEquals("Go back", continueButton.getText().toString());
        assertEquals(View.VISIBLE, continueButton.getVisibility());

        continueButton.performClick();
        assertEquals("Almost done", title());
        Button cancel = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
        // The negative button of "Almost done" starts disabled and is enabled once 20 ms of looper
        // time pass.
        assertFalse(cancel.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(cancel.isEnabled());
        accept(AlertDialog.BUTTON_POSITIVE);
        // Accepting "Almost done" shows the interstitial using adId from the configuration.
        assertEquals("Ad: unit-from-config", shownAd().getText().toString());

        closeAd();
        assertEquals("Process finished", title());
        accept(AlertDialog.BUTTON_POSITIVE);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", title());
        ((RatingBar) ((ViewGroup) ((ViewGroup) rating.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).setRating(2);
        accept(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Thank you", title());
        // A rating of 2 still leads to "Thank you" and stores hasAlreadyRate as true.
        assertTrue(prefs.getBoolean("hasAlreadyRate", false));
        accept(AlertDialog.BUTTON_POSITIVE);
        // Dismissing the thanks starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingOfThreeOrLessThanksAboveOpensTheStoreAndLaterIsNotRated() {
        FinalWinActivity activity = start();
        // The ratings are fed straight into the listener: 3 gives only the thanks dialog, while 4
        // also opens the store page for this package.
        activity.onPositiveButtonClicked(3, "");
        assertEquals("Thank you", title());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onPositiveButtonClicked(4, "");
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("hasAlreadyRate", false));

        activity.onNegativeButtonClicked();
        // A default of true makes this assertion prove that the negative button writes false
        // rather than leaving the key unset.
        assertFalse(prefs.getBoolean("hasAlreadyRate", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutConfigurationTheResourceAdShowsAtOnceThenTheRating() {
        FinalWinActivity activity = start();
        runProgressAndFinish(activity);
        assertEquals("Ad: " + app.getString(R.string.interstitial_ad_unit_id), shownAd().getText().toString());
        closeAd();
        accept(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Rate this app", title());
    }

    @Test
    public void hiddenDialogAndRatedBeforeGoStraightToTheAdAndTheStartScreen() {
        // Because hasAlreadyRate is already true, the rating dialog is skipped and "Process
        // finished" leads straight to MainActivity.
        prefs.edit().putBoolean("hasAlreadyRate", true).commit();
        configure(false, true);
        FinalWinActivity activity = start();
        runProgressAndFinish(activity);
        assertEquals("Ad: unit-from-config", shownAd().getText().toString());
        closeAd();
        accept(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithNoAdLoadedTheFinishStillGoesOn() {
        // A null active network means no interstitial loads, so the flow skips the ad and still
        // reaches "Process finished", both with and without the "Almost done" step.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runProgressAndFinish(start());
        assertNull(shownAd());
        assertEquals("Process finished", title());

        configure(true, true);
        runProgressAndFinish(start());
        assertEquals("Almost done", title());
        accept(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Process finished", title());
    }

    /**
     * Each call starts a fresh activity. The result is true only when no ad is showing and the
     * newest alert dialog is "Almost done".
     */
    private boolean almostDoneShown() {
        runProgressAndFinish(start());
        return shownAd() == null && "Almost done".equals(title());
    }

    @Test
    public void almostDoneIsHiddenInIndiaByNetworkOrTimeZoneWhenShowIndIsFalse() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        configure(true, false);
        assertTrue(almostDoneShown());
        shadowOf(telephony).setNetworkCountryIso("in");
        assertFalse(almostDoneShown());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertTrue(almostDoneShown());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertFalse(almostDoneShown());

        configure(true, true);
        assertTrue(almostDoneShown());
    }

    @Test
    public void menuOpensThePolicyAndTheStore() {
        FinalWinActivity activity = start();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.politica_privacidad));
        assertEquals("https://privacy-policy.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.valoranos));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
