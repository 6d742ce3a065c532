package com.lanvelor.fnsdk.tool.crashcatch2.third;

/**
 * Loads a native library by its short name ("crashcatch"); NativeHandler uses
 * System.loadLibrary when none is given.
 */
public interface ILibLoader {
    void loadLibrary(String libName);
}
