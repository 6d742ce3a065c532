/*
 * Reports a cancel, code 2, to the prompt's listener when the dialog closes without the rate
 * button having been tapped first.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final RatingDialog ratingDialog;
	
	DismissListener(RatingDialog ratingDialog){
		this.ratingDialog = ratingDialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface){
		if(RatingDialog.listener != null && !RatingDialog.submitted){
			RatingDialog.listener.onCallback(2, "user cancel", null);
		}
	}

}
