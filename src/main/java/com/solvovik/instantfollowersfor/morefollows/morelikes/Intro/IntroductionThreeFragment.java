/*
 * Supplies the third intro slide's view by inflating the intro_three layout, and keeps no state of
 * its own.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes.Intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvovik.instantfollowersfor.morefollows.morelikes.R;

/**** Slide three of the intro shown by PresentationActivity ****/
public class IntroductionThreeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with false gives the root its layout parameters but leaves adding
        // the view to the fragment manager.
        return inflater.inflate(R.layout.intro_three, container, false);
    }
}
