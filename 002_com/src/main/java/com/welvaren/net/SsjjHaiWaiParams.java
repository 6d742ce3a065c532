package com.welvaren.net;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;

/**
 * The params map that the platform side hands back to the game side; the same map as
 * FNThirdSdkParams.
 */
public class SsjjHaiWaiParams extends FNThirdSdkParams {
}
