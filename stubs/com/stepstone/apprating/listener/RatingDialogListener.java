/* Stand-in for the rating dialog library's RatingDialogListener (com.stepstone.apprating.listener). */
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    /**
     * Declared as in the library, but this stub's dialog has no neutral button, so nothing here
     * ever calls it.
     */
    void onNeutralButtonClicked();
}
