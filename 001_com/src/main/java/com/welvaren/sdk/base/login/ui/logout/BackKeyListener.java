package com.welvaren.sdk.base.login.ui.logout;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  // A back press is consumed unless it follows the previous one within a second,
  // so a quick second press lets the dialog cancel
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
  {
    boolean consumed;
    // 4 is KEYCODE_BACK. There is no action check, so down and up events both pass through the
    // one-second timer.
    if (keyCode == 4)
      if (System.currentTimeMillis() - LogoutDialog.lastBackPressTime < 1000L)
      {
        consumed = false;
      }
      else
      {
        LogoutDialog.lastBackPressTime = System.currentTimeMillis();
        consumed = true;
      }
    else
      consumed = false;
    return consumed;
  }
}
