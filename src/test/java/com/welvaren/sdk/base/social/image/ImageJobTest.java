package com.welvaren.sdk.base.social.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.welvaren.sdk.base.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.SdkTest;

/** F2: pick from the gallery, upload and fetch a head image through the special API. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobTest extends SdkTest {

    static class Result implements SsjjFNListener {
        Integer code;
        String msg;
        SsjjFNParams params;

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            this.code = code;
            this.msg = msg;
            this.params = params;
        }
    }

    private Result invoke(String api, SsjjFNParams params) {
        Result r = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, api, params, r);
        return r;
    }

    private void loginAsGuest() throws Exception {
        final SsjjFNUser[] user = new SsjjFNUser[1];
        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser u) {
                user[0] = u;
            }

            public void onLoginFailed(String msg) {
                throw new AssertionError(msg);
            }

            public void onLoginCancel() {
            }

            public void onSwitchUser(SsjjFNUser u) {
            }

            public void onLogout() {
            }
        });
        SsjjFNSDK.getInstance().login(activity);
        waitFor(() -> true, 0);
        LoginManager.getInstance().loginTempUser();
        waitFor(() -> user[0] != null, 10000);
    }

    @Test
    public void pickUploadAndFetchTheHeadImage() throws Exception {
        initSdk();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        File png = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SsjjFNParams upload = new SsjjFNParams();
        upload.put("hw_param_imagePath", png.getAbsolutePath());
        upload.put("hw_param_imageCustomSize", "64*64");

        // Upload before any pick: the picker has no activity yet, so nothing is sent and no answer comes.
        Result early = invoke("hw_api_uploadHeadImage", upload);
        waitFor(() -> true, 0);
        Thread.sleep(300);
        waitFor(() -> true, 0);
        assertNull(early.code);
        assertNull(server.awaitRequest("/sdk/game/upload_img", 10));

        // Gallery: the picker starts ACTION_PICK; the game forwards the answer.
        Result local = invoke("hw_api_pickImageFromLocal", new SsjjFNParams());
        waitFor(() -> true, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        SsjjFNSDK.getInstance().onActivityResult(ImagePicker.REQUEST_CODE_LOCAL, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> local.code != null, 5000);
        assertEquals(Integer.valueOf(1), local.code);
        assertEquals(png.getAbsolutePath(), local.params.get("hw_param_local_outputPath"));

        // A cancelled pick: failure (0) for the game.
        Result cancelled = invoke("hw_api_pickImageFromLocal", new SsjjFNParams());
        waitFor(() -> true, 0);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        SsjjFNSDK.getInstance().onActivityResult(ImagePicker.REQUEST_CODE_LOCAL, Activity.RESULT_CANCELED, null);
        waitFor(() -> cancelled.code != null, 5000);
        assertEquals(Integer.valueOf(0), cancelled.code);

        // Upload (logged in): multipart to sdk/game/upload_img → image id and url.
        loginAsGuest();
        Result up = invoke("hw_api_uploadHeadImage", upload);
        waitFor(() -> up.code != null, 10000);
        assertEquals(up.msg, Integer.valueOf(1), up.code);
        String imageId = up.params.get("hw_param_imageId");
        assertNotNull(imageId);
        assertTrue(up.params.get("hw_param_imageUrl").endsWith("id=" + imageId));

        SsjjFNParams get = new SsjjFNParams();
        get.put("hw_param_imageId", imageId);
        Result head = invoke("hw_api_getHeadImage", get);
        waitFor(() -> head.code != null, 10000);
        assertEquals(Integer.valueOf(1), head.code);
        Bitmap bitmap = (Bitmap) head.params.getObj("hw_param_imageData");
        assertEquals(64, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
    }
}
