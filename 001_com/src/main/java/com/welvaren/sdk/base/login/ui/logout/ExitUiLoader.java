/*
 * Fetches the exit-screen promotion from the server off the main thread and stores its link and
 * picture in LogoutDialog's static fields. doInBackground posts the game parameters, the current
 * user's token and the game id. onPostExecute parses the reply and either points imagePath at an
 * already cached file or starts a download that sets it later.
 */
package com.welvaren.sdk.base.login.ui.logout;

import android.os.AsyncTask;

import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;

import java.io.File;

import org.json.JSONObject;

public class ExitUiLoader extends AsyncTask<String, Void, String>
{
  protected String doInBackground(String... params)
  {
    String url = ServerConfig.baseUrl + "sdk/game/exit_ui";
    WelvarenParameters parameters = new WelvarenParameters();
    LoginManager.gameConfig.fillParameters(parameters);
    parameters.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
    parameters.add("client_id", LogoutDialog.sdkConfig.gameId);
    String gameId = LogoutDialog.sdkConfig.gameId;
    String result = null;
    try
    {
      result = MetaDataReader.request(LogoutDialog.appContext, url, "POST", parameters, null);
    }
    catch (WelvarenException e)
    {
      // A 401 leaves the result null, so nothing is parsed; any other error returns the exception
      // message, which is then parsed like a normal reply.
      if (e.getStatusCode() != 401)
        result = e.getMessage();
    }
    return result;
  }

  protected void onPostExecute(String response)
  {
    if (response != null)
      try
      {
        JSONObject json = new JSONObject(response);
        String code = json.getString("code");
        if ("0".equals(code))
        {
          // content is itself a JSON string, so it is parsed a second time. A missing key throws
          // and is only printed, but item_url is stored before picture_url is read, so it survives
          // that failure.
          String content = json.getString("content");
          JSONObject contentJson = new JSONObject(content);
          if (!"".equals(contentJson.getString("item_url")))
            LogoutDialog.itemUrl = contentJson.getString("item_url");
          if (!"".equals(contentJson.getString("picture_url")))
          {
            String pictureUrl = contentJson.getString("picture_url");
            String cachePath = LogoutDialog.appContext.getExternalFilesDir(null) + "/welvaren/cache/haiwai" + Ut.md5(pictureUrl);
            File cacheFile = new File(cachePath);
            if (cacheFile.exists())
              LogoutDialog.imagePath = cachePath;
            else
              LogoutDialog.downloadImage(pictureUrl, cachePath);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
