package com.lanvelor.fnsdk.platform;

/**
 * English string table, set through SsjjFNLang.setLang.
 */
public class SsjjFNLangEN {
}
