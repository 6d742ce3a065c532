package com.welvaren.sdk.config;

/**
 * Switches of the store-rating prompt: enabled shows a prompt at all; secondEnabled puts the
 * rating panel with its score gate in front of the store instead of the "do you like the game"
 * dialog. On / off.
 */
public class FeatureSwitches {

    private static final FeatureSwitches INSTANCE = new FeatureSwitches();

    private final boolean enabled = true;
    private final boolean secondEnabled = false;

    public static FeatureSwitches getInstance() {
        return INSTANCE;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getSecondEnabled() {
        return secondEnabled;
    }
}
