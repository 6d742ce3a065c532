package com.lanvelor.fnsdk.lib.sdk;

import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * The parameters of the FNSDK entry point: the same maps as SsjjFNParams.
 */
public class FNParam extends SsjjFNParams {
}
