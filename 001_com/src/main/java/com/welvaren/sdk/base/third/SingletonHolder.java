/*
 * Holds the one ThirdSdkManager, created when the enum constant initializes.
 */
package com.welvaren.sdk.base.third;

enum SingletonHolder {
    SINGLETON;

    private final ThirdSdkManager manager = new ThirdSdkManager();

    SingletonHolder() {
    }

    public ThirdSdkManager getManager() {
        return this.manager;
    }
}
