package com.welvaren.utils.common.permission.callback;

import android.content.DialogInterface;

import java.util.List;

/**
 * A game-supplied dialog shown instead of the default reason / background dialogs. It must call
 * one of the two listeners.
 */
public interface CustomDialog {

    void show(DialogInterface.OnClickListener agreeListener, DialogInterface.OnClickListener rejectListener, List permissions);
}
