/*
 * Fetches the signed-in Facebook user's friends through the Graph API, asks the game server which
 * of them map to platform accounts, and hands that subset to the stored callback. getFriendsList
 * logs in first when there is no access token, then sendRequest pulls the friends, stores them in
 * fbFriendList, starts a business-token lookup and passes the comma-joined ids to
 * getPlatformUsers. getPlatformUsers and recordBusinessToken each sign a GET request with an MD5
 * of their values plus the client key, send it on a new thread, and retry once on failure.
 * parsePlatformUsersRes reads fbFriendList, so it depends on sendRequest having replaced that list
 * first, and setActivity must run before any of this because activity and callbacks are read from
 * fields.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.Utility;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.ServerConfig;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.welvaren.utils.Ut;

public class FBLeaderBoardsFriends {

	/**
	 * Shared instance handed out by getInstance, so the fields below carry over between calls.
	 */
	public static FBLeaderBoardsFriends mleaderBoardFriends;
	public JSONArray userinfo;
	public String id;
	public JSONArray mdataArray;
	public Activity activity;
	public FBLeaderBoardsFriendsCallback mFriendsCallback;

	public List idsToInvite = new ArrayList();
	public JSONArray dataArray = null;
	public GraphRequest leaderBoardFriendsRequest;
	/**
	 * Holds FBFriend objects; sendRequest replaces it whole on the Graph callback, and the worker
	 * thread in parsePlatformUsersRes reads it, so volatile makes the new list visible there.
	 */
	volatile ArrayList fbFriendList = new ArrayList();
	private CallbackManager callbackManager;

	/**
	 * Must be called before getFriendsList: the activity supplies the login context and package
	 * info, the callback receives results, and the login callback is registered on
	 * callbackManager.
	 */
	public void setActivity(final Activity actv,
			CallbackManager fbcallbackManager,
			final FBLeaderBoardsFriendsCallback friendsCallback) {
		this.activity = actv;
		this.mFriendsCallback = friendsCallback;
		this.callbackManager = fbcallbackManager;
	}

	/**
	 * Synchronized so that concurrent first callers still share one instance.
	 */
	public static synchronized FBLeaderBoardsFriends getInstance() {
		if (mleaderBoardFriends == null) {
			mleaderBoardFriends = new FBLeaderBoardsFriends();
		}
		return mleaderBoardFriends;
	}


	// 请求好友列表
	public void getFriendsList() {
		// With no current token, a login callback is registered that resumes with sendRequest on
		// success; cancel and error only log, so the friends callback is never told.
		if (AccessToken.getCurrentAccessToken() == null) {
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							SdkLog.log("FBLeaderBoardsFriends","loginResult:"+loginResult);
							sendRequest(activity, mFriendsCallback);
						}

						@Override
						public void onCancel() {
							SdkLog.log("FBLeaderBoardsFriends","onCancel");
						}

						@Override
						public void onError(FacebookException exception) {
							SdkLog.log("FBLeaderBoardsFriends","onError"+exception);

						}
					});
			LoginManager.getInstance().logInWithReadPermissions(activity, null);
		} else {
			sendRequest(activity, mFriendsCallback);
		}
	}

	/**
	 * 查询好友request
	 * @param activity , friendsCallback
	 */
	final void sendRequest(final Activity activity,
                           final FBLeaderBoardsFriendsCallback friendsCallback) {
		// If the token has gone by now, nothing is sent and no callback fires.
		if (AccessToken.getCurrentAccessToken() != null) {
			final String fbAppId = AccessToken.getCurrentAccessToken().getApplicationId();
			Bundle params = new Bundle();
			// At most 200 friends are asked for in one page, and no further page is fetched.
			params.putString("fields", "id,name,picture");
			params.putString("limit", "200");
			GraphRequest request = new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/me/friends",
					params,
					HttpMethod.GET,
					new GraphRequest.Callback() {
						public void onCompleted(GraphResponse response) {
							SdkLog.log("FBLeaderBoardsFriends","response:"+response);
							try {
								JSONObject jsonobj = response.getJSONObject();
								// A response without a data array, such as an error, skips all
								// further steps and leaves the callback uncalled.
								if (jsonobj != null && !jsonobj.isNull("data")) {
									SdkLog.log("FBLeaderBoardsFriends","jsonobj:"+jsonobj);
									final ArrayList newFriendList = new ArrayList();
									JSONArray array = jsonobj.getJSONArray("data");

									// Ids are joined with commas and none after the last, e.g.
									// friends 11, 22 and 33 give "11,22,33".
									StringBuffer idLists = new StringBuffer();
									int fbsize = array.length();
									for (int i = 0; i < fbsize; i++) {
										JSONObject obj = array.getJSONObject(i);
										FBFriend f = new FBFriend();
										// 得到id
										f.id = obj.getString("id");
										// 得到users的姓名
										f.fbName = obj.getString("name");
										// imageURL is set only when picture, picture.data and
										// data.url are all present; otherwise it stays unset.
										if (!obj.isNull("picture")) {
											JSONObject temp = obj
													.getJSONObject("picture");
											if (!temp.isNull("data")) {
												JSONObject temp1 = temp
														.getJSONObject("data");
												if (!temp1.isNull("url")) {
													f.imageURL = temp1
															.getString("url");
												}
											}

										}
										// parsePlatformUsersRes walks the whole list.
										newFriendList.add(f);
										idLists.append(f.id);
										if(i!=(fbsize-1)){
											idLists.append(",");
										}
									}

									// The list is built locally and swapped in at once, so readers
									// never see it half filled.
									fbFriendList = newFriendList;

									// The business-token lookup runs only when at least one friend
									// came back.
									if (fbFriendList != null
											&& fbFriendList.size() > 0) {
										AccessToken accessToken = AccessToken
												.getCurrentAccessToken();
										if (AccessToken.getCurrentAccessToken() == null
												|| !accessToken
												.getPermissions()
												.contains(
														"manage_notifications")) {
											requestAndSendBusinessTokenSend(AccessToken
													.getCurrentAccessToken());
										} else {
											requestAndSendBusinessTokenSend(AccessToken
													.getCurrentAccessToken());
										}

									}
									// Runs even for zero friends, sending an empty id list; the
									// parse step then reports an empty list.
									getPlatformUsers(fbAppId, idLists.toString(), friendsCallback);
								}
							} catch (Exception e) {
								if(e!=null)
									e.printStackTrace();
							}
						}
					});
			request.executeAsync();

		}
	}

	/**
	 * Asks the Graph "me" node for token_for_business; the fields parameter is attached after
	 * construction but before executeAsync.
	 */
	private void requestAndSendBusinessTokenSend(AccessToken token) {
		GraphRequest request = new GraphRequest(token, "me", null,
				HttpMethod.GET, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject jsonObject = response.getJSONObject();
				AccessToken currentToken = AccessToken.getCurrentAccessToken();
				// The token is read again here; if the user logged out meanwhile, nothing is
				// recorded.
				if (currentToken == null) {
					return;
				}
				String fbAppId = currentToken.getApplicationId();
				String fbUid = currentToken.getUserId();
				String businessToken = null;
				// A missing token_for_business still gets recorded with a null token; a null
				// response records nothing.
				if (jsonObject != null) {

					try {
						if (!jsonObject.isNull("token_for_business")) {
							businessToken = jsonObject
									.getString("token_for_business");
						}
						recordBusinessToken(fbAppId, fbUid, businessToken);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "token_for_business");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * Token记录
	 */
	final void recordBusinessToken(String fbAppId, String fbUid,
								   String businessToken) {
		// Stays empty if the package lookup fails.
		String app_version = "";
		PackageManager packgeManage = activity.getPackageManager();
		try {
			PackageInfo packgeInfo = packgeManage.getPackageInfo(
					activity.getPackageName(), 0);
			app_version = packgeInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Milliseconds, used both in the signature and in the query so the server can recompute
		// it.
		String timestamp = String.valueOf(System.currentTimeMillis());

		StringBuffer str = new StringBuffer();
		str.append(fbAppId).append(fbUid).append(businessToken)
				.append(Welvaren.clientId).append(timestamp)
				.append(Welvaren.clientKey);
		String signature = Ut.md5(str.toString());

		String path = "user/fb/record_business_token";
		String url = ServerConfig.serverUrl + path;

		WelvarenParameters sp = new WelvarenParameters();
		sp.add("fb_app_id", fbAppId);
		sp.add("fb_uid", fbUid);
		sp.add("business_token", businessToken);
		sp.add("appVersion", app_version);
		sp.add("sdkVersion", "3.6.6.0");
		sp.add("client_id", Welvaren.clientId);
		sp.add("timestamp", timestamp);
		sp.add("signature", signature);

		// All parameters travel in the query string, and the request runs on a new thread because
		// it blocks.
		final String url_log = url + "?" + Utility.encodeUrl(sp);
		final WelvarenParameters sp2 = sp;
		new Thread() {
			public void run() {
				try {
					String result = Utility.openUrl(url_log, "GET", Welvaren.isDebug);

					if (result != null && result.length() > 0) {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject != null && !jsonObject.isNull("code")) {
							String code = jsonObject.getString("code");
							// Any code other than 1, an empty reply or a thrown error leads to one
							// retry on the backup server.
							if (Integer.valueOf(code) != 1) {
								recordBusinessTokenRetry(sp2);
							}
						}
					} else {

						recordBusinessTokenRetry(sp2);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					recordBusinessTokenRetry(sp2);
				} catch (IOException e) {
					e.printStackTrace();
					recordBusinessTokenRetry(sp2);
				} catch (JSONException e) {
					e.printStackTrace();
					recordBusinessTokenRetry(sp2);
				}
			}

			;
		}.start();

	}

	/**
	 * Token 重要失敗 重複一次
	 */
	private void recordBusinessTokenRetry(WelvarenParameters sp) {
		try {
			String path = "user/fb/record_business_token";
			String urlBackup = ServerConfig.backupServerUrl + path;
			String url_log = urlBackup + "?" + Utility.encodeUrl(sp);

			Utility.openUrl(url_log, "GET", Welvaren.isDebug);
		} catch (Exception e) {
			if(e!=null)
				e.printStackTrace();
		}

	}

	/**
	 * Signs the request with an MD5 of fbAppId + fbUidList + clientId + timestamp + clientKey and
	 * sends it on a new thread.
	 */
	final void getPlatformUsers(final String fbAppId, final String fbUidList,
                                final FBLeaderBoardsFriendsCallback friendsCallback) {
		String app_version = "";
		PackageManager packgeManage = activity.getPackageManager();
		try {
			PackageInfo packgeInfo = packgeManage.getPackageInfo(
					activity.getPackageName(), 0);
			app_version = packgeInfo.versionName;
		} catch (NameNotFoundException e) {
			if(e!=null)
				e.printStackTrace();
		}

		String timestamp = String.valueOf(System.currentTimeMillis());

		StringBuffer str = new StringBuffer();
		str.append(fbAppId).append(fbUidList).append(Welvaren.clientId)
				.append(timestamp).append(Welvaren.clientKey);
		String signature = Ut.md5(str.toString());

		String path = "user/fb/map_to_plat_user";
		String url = ServerConfig.serverUrl + path;

		WelvarenParameters sp = new WelvarenParameters();
		sp.add("fb_app_id", fbAppId);
		sp.add("fb_uid_list", fbUidList);
		sp.add("appVersion", app_version);
		sp.add("sdkVersion", "3.6.6.0");
		sp.add("client_id", Welvaren.clientId);
		sp.add("timestamp", timestamp);
		sp.add("signature", signature);

		final String url_log = url + "?" + Utility.encodeUrl(sp);
		final WelvarenParameters sp2 = sp;
		new Thread() {
			public void run() {
				try {
					String result = Utility.openUrl(url_log, "GET", Welvaren.isDebug);

					if (result != null && result.length() > 0) {
						parsePlatformUsersRes(result);
					} else {

						// A failed request is retried once with the same parameters, on this
						// thread; its result is parsed when present, else the error is reported.
						retryPlatformUsers(url_log);
					}

				} catch (MalformedURLException e) {
					if(e!=null)
						e.printStackTrace();
					retryPlatformUsers(url_log);

				} catch (IOException e) {
					if(e!=null)
						e.printStackTrace();
					retryPlatformUsers(url_log);

				}
			}
		}.start();
	}

	/**
	 * Sends the same URL again on the caller's thread; when the reply is empty or an error is
	 * thrown, ongetListError is raised.
	 */
	private void retryPlatformUsers(String url_log) {
		try {
			String result = Utility.openUrl(url_log, "GET", Welvaren.isDebug);
			if (result != null && result.length() > 0) {
				parsePlatformUsersRes(result);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the stored mFriendsCallback, not the friendsCallback passed to getPlatformUsers.
		if (mFriendsCallback != null) {
			mFriendsCallback.ongetListError();
		}
	}

	// translate platformUser
	final void parsePlatformUsersRes(String result) {
		try {
			if (result != null && result.length() != 0) {
				JSONObject jsonobj = new JSONObject(result);
				if (jsonobj != null && !jsonobj.isNull("result")) {
					JSONObject mapObj = (JSONObject) jsonobj.get("result");
					ArrayList friendList = fbFriendList;
					int fbsize = friendList.size();
					ArrayList returnlistFB = new ArrayList();

					for (int i = 0; i < fbsize; i++) {
						FBFriend fbfriend = (FBFriend) friendList.get(i);
						if (mapObj != null && !mapObj.isNull(fbfriend.id)) {
							String plat_user_str = mapObj.getString(fbfriend.id);
							// Each map value is itself JSON text, so it is parsed a second time.
							JSONObject plat_userObj = new JSONObject(plat_user_str);
							if (plat_userObj != null
									&& !plat_userObj.isNull("user_id")
									&& !plat_userObj.isNull("user_name")) {
								String userId = plat_userObj.getString("user_id");
								String userName = plat_userObj.getString("user_name");

								if (!"-1".equals(userId)) {
									fbfriend.userId = userId;
									fbfriend.userName = userName;
									returnlistFB.add(fbfriend);
								}
							}
						}
					}
					// Success is reported only when "result" is present; otherwise neither
					// callback fires.
					if (mFriendsCallback != null) {
						mFriendsCallback.ongetListSuccess(returnlistFB);
					}
				}

			}
		} catch (Exception e) {
			if(e!=null)
				e.printStackTrace();
		}
	}
}
