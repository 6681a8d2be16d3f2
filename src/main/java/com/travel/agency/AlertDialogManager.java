package com.travel.agency;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {
	/** Shows an AlertDialog with the title, the message and an OK button. */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
