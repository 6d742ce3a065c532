/*
 * Dispatches taps in the logout dialog by comparing the clicked view with the instances
 * LogoutDialog stored. The confirm button dismisses the dialog and then calls the logout listener,
 * and the close button only dismisses it. The picture opens itemUrl, stored back trimmed, unless
 * it is empty.
 */
package com.welvaren.sdk.base.login.ui.logout;

import android.view.View;

class ButtonClickListener
  implements View.OnClickListener
{
  public void onClick(View view)
  {
    if (view == LogoutDialog.confirmButton)
    {
      LogoutDialog.dialog.dismiss();
      LogoutDialog.logoutListener.onLogout();
    }
    else if (view == LogoutDialog.closeButton)
    {
      LogoutDialog.dialog.dismiss();
    }
    else if (view == LogoutDialog.itemImageView)
    {
      if (!"".equals(LogoutDialog.itemUrl))
      {
        LogoutDialog.itemUrl = LogoutDialog.itemUrl.trim();
        LogoutDialog.openExitPage(LogoutDialog.itemUrl);
      }
    }
    else if (view == LogoutDialog.itemLayout)
    {
      if (!"".equals(LogoutDialog.itemUrl))
      {
        LogoutDialog.itemUrl = LogoutDialog.itemUrl.trim();
        LogoutDialog.openExitPage(LogoutDialog.itemUrl);
      }
    }
  }
}
