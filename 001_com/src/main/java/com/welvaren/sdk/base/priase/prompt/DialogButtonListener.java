/*
 * Handles both rating-prompt buttons by comparing the clicked view with the stored ones: rate
 * reports success, dismisses, then opens the GOOGLE praise flow; cancel only dismisses.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.view.View;

import com.welvaren.sdk.base.priase.PraiseManager;
import com.welvaren.sdk.base.priase.PraiseType;

class DialogButtonListener implements View.OnClickListener {
	
	DialogButtonListener(){
	}
	
	@Override
	public void onClick(View view) {
		if (view == RatingDialog.rateButton) {
			// Set before dismiss() so the dismiss handler skips its cancel report.
			RatingDialog.submitted = true;
			if (RatingDialog.listener != null) {
				RatingDialog.listener.onCallback(0, "praise success", null);
			}
			RatingDialog.dialog.dismiss();
			PraiseManager.showPraiseByType(RatingDialog.context,
					PraiseType.GOOGLE, null, RatingDialog.listener);
		} else if (view == RatingDialog.cancelButton) {
			RatingDialog.dialog.dismiss();
		}
	}
}
