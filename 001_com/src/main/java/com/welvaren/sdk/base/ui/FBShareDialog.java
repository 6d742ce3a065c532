/*
 * Builds its views in code when the dialog is created and runs the share flow from the Share
 * button. With a current Facebook access token the feed post goes out directly; without one, a
 * login asking only for public_profile runs first, and its success starts the post. The login
 * result reaches this code only through the CallbackManager passed in, so the hosting activity has
 * to forward its activity results to that manager. A cancelled or failed login and a feed post
 * whose response carries no id all end in onShareFail.
 */
package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.sdk.LocalizedStrings;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The share-and-like prompt: a Like button (handled by the listener set with setOnLikeListener)
 * and, on a new share day, a Share button that posts the share doc to the player's Facebook feed
 * (logging in first when there is no token). The share result goes to the share callback.
 */
public class FBShareDialog extends Dialog {

    /**
     * Used both as the context for every view and as the activity that hosts the Facebook login
     * screen.
     */
    private final Activity activity;
    private final FBShareDoc shareInfo;
    private final CallbackManager callbackManager;
    /**
     * Fixed at construction: picks the title text and decides whether onCreate builds the Share
     * button at all.
     */
    private final boolean showSharePage;
    /**
     * Kept so a listener set before onCreate can still be attached when the Like button is built.
     */
    private View.OnClickListener likeListener;
    private FBShareCallback shareCallback;
    private Button likeButton;
    private Button shareButton;

    public FBShareDialog(Activity activity, FBShareDoc shareInfo, CallbackManager callbackManager, boolean isShowSharePage) {
        super(activity);
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.callbackManager = callbackManager;
        this.showSharePage = isShowSharePage;
    }

    /**
     * Works before or after onCreate: before, the listener is only stored and onCreate attaches
     * it; after, it goes straight onto the existing button.
     */
    public void setOnLikeListener(View.OnClickListener listener) {
        this.likeListener = listener;
        if (likeButton != null) likeButton.setOnClickListener(listener);
    }

    /**
     * Optional; with no callback set, both the success and the failure results are dropped because
     * each path checks for null.
     */
    public void setShareCallback(FBShareCallback callback) {
        this.shareCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, so it runs ahead of super.onCreate and
        // setContentView; requesting a window feature after content exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // These are raw pixels, not dp, so the padding looks smaller on denser screens.
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(activity);
        title.setText(showSharePage ? LocalizedStrings.get("分享给好友并为我们点赞") : LocalizedStrings.get("为我们点赞"));
        root.addView(title);
        likeButton = new Button(activity);
        likeButton.setText(LocalizedStrings.get("FB点赞"));
        // likeListener may still be null here, and then the Like button does nothing until
        // setOnLikeListener is called.
        likeButton.setOnClickListener(likeListener);
        root.addView(likeButton);
        if (showSharePage) {
            shareButton = new Button(activity);
            shareButton.setText(LocalizedStrings.get("FB分享"));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            root.addView(shareButton);
        }
        Button close = new Button(activity);
        close.setText(LocalizedStrings.get("关闭"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void share() {
        if (AccessToken.getCurrentAccessToken() != null) {
            postToFeed();
            return;
        }
        // The callback is registered on each share without a token; a cancel and an error are
        // reported alike, as a failure.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                postToFeed();
            }

            @Override
            public void onCancel() {
                fail();
            }

            @Override
            public void onError(FacebookException error) {
                fail();
            }
        });
        // Asks only for read permission; the post then uses whatever token this login leaves as
        // the current one.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Only non-null share fields become parameters; with a null shareInfo the post is still sent,
     * with an empty bundle.
     */
    private void postToFeed() {
        Bundle params = new Bundle();
        if (shareInfo != null) {
            if (shareInfo.link != null) params.putString("link", shareInfo.link);
            if (shareInfo.imageUrl != null) params.putString("picture", shareInfo.imageUrl);
            if (shareInfo.name != null) params.putString("name", shareInfo.name);
            if (shareInfo.description != null) params.putString("description", shareInfo.description);
        }
        // executeAsync returns at once and the result arrives later in the callback, possibly
        // after the dialog has been closed.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // Success is judged solely by a non-null "id" in the JSON body; a null response, a
                // body with no JSON, or a missing id all count as failure.
                JSONObject json = response != null ? response.getJSONObject() : null;
                if (json != null && !json.isNull("id")) {
                    if (shareCallback != null) shareCallback.onShareSuccess();
                } else {
                    fail();
                }
            }
        }).executeAsync();
    }

    /**
     * Shared by the login cancel, the login error and the failed post, so the caller cannot tell
     * these apart.
     */
    private void fail() {
        if (shareCallback != null) shareCallback.onShareFail();
    }
}
