/*
 * Stand-in for the rating dialog library's AppRatingDialog (com.stepstone.apprating): a plain dialog with
 * a title, a description, a star bar, the note of the chosen rating and a comment field. Its buttons call
 * the activity, which implements RatingDialogListener.
 */
package com.stepstone.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppRatingDialog {
    private final AlertDialog dialog;

    private AppRatingDialog(Activity activity, final Builder builder) {
        final RatingDialogListener listener = (RatingDialogListener) activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 0);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(builder.noteDescriptions.size());
        ratingBar.setStepSize(1);
        ratingBar.setRating(builder.defaultRating);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView note = new TextView(activity);
        note.setText(builder.noteFor(builder.defaultRating));
        layout.addView(note);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                note.setText(builder.noteFor((int) rating));
            }
        });
        final EditText comment = new EditText(activity);
        comment.setHint(builder.hint);
        layout.addView(comment);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.description)
                .setView(layout)
                .setPositiveButton(builder.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositiveButtonClicked((int) ratingBar.getRating(), comment.getText().toString());
                    }
                })
                .setNegativeButton(builder.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegativeButtonClicked();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Only these options are kept; the library's builder also offers a neutral button, star and
     * text colours, and a switch for the comment field.
     */
    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonText;
        private List<String> noteDescriptions;
        private int defaultRating;
        private String title;
        private String description;
        private String hint;

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }

        private String noteFor(int rating) {
            return rating > 0 ? noteDescriptions.get(rating - 1) : "";
        }
    }
}
