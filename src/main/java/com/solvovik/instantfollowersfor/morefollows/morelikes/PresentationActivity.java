/*
 * Intro slideshow that MainActivity opens once on first start: three slides with no skip button,
 * custom bar and separator colors, and vibration at intensity 30. Pressing done finishes it, which
 * returns to the screen below; the skip and slide-change handlers only defer to AppIntro.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.solvovik.instantfollowersfor.morefollows.morelikes.Intro.IntroductionOneFragment;
import com.solvovik.instantfollowersfor.morefollows.morelikes.Intro.IntroductionThreeFragment;
import com.solvovik.instantfollowersfor.morefollows.morelikes.Intro.IntroductionTwoFragment;

public class PresentationActivity extends AppIntro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSkipButton(false);
        addSlide(new IntroductionOneFragment());
        addSlide(new IntroductionTwoFragment());
        addSlide(new IntroductionThreeFragment());
        setBarColor(Color.parseColor("#300B1F"));
        setSeparatorColor(Color.parseColor("#512DA8"));

        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Finishing after the base handler removes the intro from the back stack.
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
