/*
 * Prompt kinds that PraiseManager keys its strategies by; GOOGLE is the only one.
 */
package com.welvaren.sdk.base.priase;

public enum PraiseType {

    GOOGLE

}
