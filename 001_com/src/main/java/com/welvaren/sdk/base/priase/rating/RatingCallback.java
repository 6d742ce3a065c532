package com.welvaren.sdk.base.priase.rating;

/**
 * Result of the star-rating panel: the score given ("1" to "5"), or a cancel.
 */
public interface RatingCallback {

    void onScore(String score);

    void onCancel();
}
