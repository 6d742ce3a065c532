package com.welvaren.sdk.config;

/**
 * Switches of the store-rating prompt: enabled shows a prompt at all; secondEnabled puts the
 * rating panel with its score gate in front of the store instead of the "do you like the game"
 * dialog. On by default / off by default; the SDK's configuration sets them.
 */
public class FeatureSwitches {

    private static final FeatureSwitches INSTANCE = new FeatureSwitches();

    private volatile boolean enabled = true;
    private volatile boolean secondEnabled = false;

    public static FeatureSwitches getInstance() {
        return INSTANCE;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getSecondEnabled() {
        return secondEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSecondEnabled(boolean secondEnabled) {
        this.secondEnabled = secondEnabled;
    }
}
