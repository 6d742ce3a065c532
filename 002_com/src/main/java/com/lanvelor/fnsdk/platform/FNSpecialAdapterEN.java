package com.lanvelor.fnsdk.platform;

/**
 * The special-API adapter of the EN platform, created by SsjjFNSpecial.
 */
public class FNSpecialAdapterEN extends FNSpecialAdapterHW {
}
