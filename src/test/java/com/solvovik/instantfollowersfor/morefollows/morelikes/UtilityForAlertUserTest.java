/*
 * Checks that the boolean passed to ShowToast selects a long or a short toast and that the text is
 * passed through unchanged.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilityForAlertUserTest {

    @Test
    public void toastIsLongOrShortAsAsked() {
        // The boolean true selects LENGTH_LONG and false selects LENGTH_SHORT, read from the
        // latest toast each time.
        UtilityForAlertUser.ShowToast(RuntimeEnvironment.getApplication(), "long one", true);
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        UtilityForAlertUser.ShowToast(RuntimeEnvironment.getApplication(), "short one", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
