package com.lanvelor.common.fromfn.web;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncWrapper;
import com.lanvelor.common.fromfn.web.policy.FuncPolicy;
import com.lanvelor.common.fromfn.web.videopage.FuncVideoPage;

import java.util.ArrayList;
import java.util.List;

public class FuncConfig {

    private static List globalWrappers = new ArrayList<>();

    /**
     * Each call appends FuncPolicy and FuncVideoPage to the shared static list and returns that
     * list itself, after any wrappers added earlier.
     */
    public static List getGlobalWrapper() {
        globalWrappers.add(new FuncPolicy());
        globalWrappers.add(new FuncVideoPage());
        return globalWrappers;
    }

    public static void addGlobalWrapper(FuncWrapper wrapper) {
        globalWrappers.add(wrapper);
    }
}
