/*
 * Handles a click on one of the five rating stars: it records a rating from the star's index,
 * enables submit, and redraws the stars as rated up to the clicked one.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.view.View;
import android.widget.ImageView;

import com.welvaren.sdk.base.ui.UiUtils;

import java.util.List;

class StarClickListener implements View.OnClickListener {
	
	final RatingView ratingView;
	final List stars;

	StarClickListener(RatingView ratingView, List list) {
		this.ratingView = ratingView;
		stars = list;
	}

	@Override
	public void onClick(View view) {
		int i = ((Integer) view.getTag()).intValue();
		// Tags run 0 to 4, so the third star (tag 2) gives rating 3 and lights stars 0 to 2.
		ratingView.rating = i + 1;
		ratingView.enableSubmit();
		
		// Highlight every star up to and including the clicked one
		for (int j = 0; j < 5; j++){
			if (j <= i) {
				((ImageView) stars.get(j))
						.setImageDrawable(UiUtils
								.loadDrawable("icon_star_rated.png"));
			} else {
				((ImageView) stars.get(j))
						.setImageDrawable(UiUtils
								.loadDrawable("icon_star_unrate.png"));
			}
		
		}
	}
}
