/*
 * Set as a page switch animation's listener, it acts only when the slide finishes: either view may
 * be null and is skipped, and the owner's animating flag is reset after both views have their
 * final visibility.
 */
package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

/** End of a page slide: the old page is hidden and page switching is allowed again. */
class SwitchAnimationListener implements Animation.AnimationListener {
	final LoginManager owner;
	final View hidden;
	final View shown;

	SwitchAnimationListener(LoginManager owner, View hidden, View shown) {
		this.owner = owner;
		this.hidden = hidden;
		this.shown = shown;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (hidden != null) {
			// Clearing the finished animation before setting GONE stops the slide from still
			// drawing the view after it is hidden.
			hidden.clearAnimation();
			hidden.setVisibility(View.GONE);
		}
		if (shown != null) {
			shown.clearAnimation();
			shown.setVisibility(View.VISIBLE);
		}
		owner.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
