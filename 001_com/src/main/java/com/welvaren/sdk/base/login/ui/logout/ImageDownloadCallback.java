/*
 * Records where a finished picture download was written: on success the stored path becomes
 * LogoutDialog.imagePath for the next dialog, while a failure leaves it unchanged.
 */
package com.welvaren.sdk.base.login.ui.logout;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class ImageDownloadCallback extends RequestCallBack
{
  final String localPath;

  ImageDownloadCallback(String path)
  {
    this.localPath = path;
  }

  public void onSuccess(ResponseInfo responseInfo)
  {
    LogoutDialog.imagePath = this.localPath;
  }

  public void onFailure(HttpException exception, String message)
  {
  }
}
