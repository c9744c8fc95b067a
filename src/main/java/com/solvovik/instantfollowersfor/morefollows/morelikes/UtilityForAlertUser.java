/*
 * Static helpers for user feedback: a non-cancelable alert whose single button only closes it, and
 * a toast whose length is chosen by a Boolean.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class UtilityForAlertUser {

	
	/*
	 *A dialog box is displayed with the parameters specified
	 */
	public static void showDialog(final Context context, String Title, String Message,String positive) {
		// The positive button's handler is empty, so tapping it just dismisses the dialog.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
		alertBox.setTitle(Title);
		alertBox.setMessage(Message)
		.setCancelable(false)
		.setPositiveButton(positive,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
			}
		})
		.show();
	}

	/*
	 * Print the toast with the specified parameters
	 */
	public static void ShowToast(Context context,String message,Boolean ToastLength){
		// True gives LENGTH_LONG and false LENGTH_SHORT; a null Boolean throws when unboxed.
		int  duration=ToastLength?Toast.LENGTH_LONG:Toast.LENGTH_SHORT;
		Toast.makeText(context, message, duration).show();
	}

	
}
