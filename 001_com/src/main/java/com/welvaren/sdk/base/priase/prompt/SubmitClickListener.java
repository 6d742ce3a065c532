/*
 * Sends the chosen rating to the panel's callback as a decimal string, such as "4", when a
 * callback is set.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	
	final RatingView ratingView;
	
	SubmitClickListener(RatingView ratingView) {
		this.ratingView = ratingView;
	}
	
	@Override
	public void onClick(View view) {
		if (ratingView.callback != null) {
			ratingView.callback.onScore((new StringBuilder()).append(ratingView.rating)
					.toString());
		}
	}
}
