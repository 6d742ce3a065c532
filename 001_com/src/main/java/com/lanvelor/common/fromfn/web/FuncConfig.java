package com.lanvelor.common.fromfn.web;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncWrapper;
import com.lanvelor.common.fromfn.web.policy.FuncPolicy;
import com.lanvelor.common.fromfn.web.videopage.FuncVideoPage;

import java.util.ArrayList;
import java.util.List;

public class FuncConfig {

    private static List globalWrappers = new ArrayList<>();

    /**
     * Each call returns a new list: a fresh FuncPolicy and FuncVideoPage for the calling web view,
     * then the wrappers added through addGlobalWrapper. The shared static list holds only those.
     */
    public static List getGlobalWrapper() {
        List wrappers = new ArrayList<>();
        wrappers.add(new FuncPolicy());
        wrappers.add(new FuncVideoPage());
        wrappers.addAll(globalWrappers);
        return wrappers;
    }

    public static void addGlobalWrapper(FuncWrapper wrapper) {
        globalWrappers.add(wrapper);
    }
}
