// Stand-in for the rewarded-video ad service: no ad network is here, so a video is always ready
// and "showing" one grants its placement's reward at once (one unit named after the placement).
package com.rewardedvideo;

public class RewardedVideoAd {
    public interface Listener {
        void onRewarded(String placementName, String placementId, String rewardName, int rewardAmount);

        void onShowFailed(String reason);
    }

    public static boolean isAvailable() {
        return true;
    }

    public static void show(String placementName, Listener listener) {
        if (placementName == null || placementName.length() == 0) {
            listener.onShowFailed("no placement");
            return;
        }
        listener.onRewarded(placementName, String.valueOf(Math.abs(placementName.hashCode())), placementName, 1);
    }
}
