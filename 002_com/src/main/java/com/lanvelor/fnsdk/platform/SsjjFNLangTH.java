package com.lanvelor.fnsdk.platform;

/**
 * Thai string table (region "5"), set through SsjjFNLang.setLang.
 */
public class SsjjFNLangTH {
}
