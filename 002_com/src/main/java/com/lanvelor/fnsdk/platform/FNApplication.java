package com.lanvelor.fnsdk.platform;

import android.app.Application;

/**
 * The SDK's Application, the base of the host's FNCrashCatchApplication.
 */
public class FNApplication extends Application {
}
