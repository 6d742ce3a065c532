/*
 * Receives the logout dialog's dismiss event and takes no action.
 */
package com.welvaren.sdk.base.login.ui.logout;

import android.content.DialogInterface;

class DismissListener
  implements DialogInterface.OnDismissListener
{
  public void onDismiss(DialogInterface dialogInterface)
  {
  }
}
