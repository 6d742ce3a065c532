/*
 * Forwards a tap on the panel's later button to the callback's onCancel, and does nothing when no
 * callback is set.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
	
	final RatingView ratingView;
	
	LaterClickListener(RatingView view){
		ratingView = view;
	}
	
	@Override
	public void onClick(View view){
		if(ratingView.callback != null){
			ratingView.callback.onCancel();
		}
	}

}
