/*
 * Runs the intro that MainActivity starts on its first launch and checks the slides and the
 * intro's controls. The test reuses the intent from MainActivity so the intro gets exactly what
 * MainActivity sends.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.solvovik.instantfollowersfor.morefollows.morelikes.Intro.IntroductionOneFragment;
import com.solvovik.instantfollowersfor.morefollows.morelikes.Intro.IntroductionThreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresentationActivityTest {

    @Test
    public void introShowsThreeSlidesWithoutSkipAndDoneClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        PresentationActivity activity = Robolectric.buildActivity(PresentationActivity.class, intro).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The intro has three slides, with IntroductionOneFragment first and the skip button not
        // visible.
        assertEquals(3, activity.getSlides().size());
        assertTrue(activity.getSlides().get(0) instanceof IntroductionOneFragment);
        assertNotEquals(View.VISIBLE, activity.findViewById(com.github.paolorotolo.appintro.R.id.skip).getVisibility());

        // Each press of next vibrates for 30 ms. Two presses reach the third slide at index 2,
        // where done becomes visible.
        activity.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        activity.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSlides().get(2) instanceof IntroductionThreeFragment);

        View done = activity.findViewById(com.github.paolorotolo.appintro.R.id.done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // Pressing done finishes the intro rather than starting another screen.
        assertTrue(activity.isFinishing());
    }
}
