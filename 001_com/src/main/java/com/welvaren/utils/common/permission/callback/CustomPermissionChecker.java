package com.welvaren.utils.common.permission.callback;

/**
 * A game-supplied permission checker that a request can carry.
 */
public interface CustomPermissionChecker {
}
