/*
 * Walks the image features of the special API in one ordered run. It covers an upload before any
 * pick, the camera without and then with mounted storage, a gallery pick and a cancelled one, a
 * crop, and finally an upload and fetch of the head image once logged in. Each pick starts an
 * activity, which the test reads from Robolectric's started-activity queue. The answer is then fed
 * back through SsjjFNSDK.onActivityResult with the picker's request code, as a game would forward
 * it. The steps depend on their order: the storage state and media provider are set between the
 * two camera steps, and the login comes just before the final upload.
 */
package com.welvaren.sdk.base.social.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.SdkTest;

/** Pick from the gallery, camera and crop, upload and fetch a head image through the special API. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobTest extends SdkTest {

    /** The system media scanner, which Android asks for a content Uri of a camera output file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returning true reports that the provider started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every call, whatever its method or arguments, gets the same content Uri under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * The remaining operations return null or zero, so the provider never stores or finds any
         * data.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Holds the last callback; code stays null until one arrives, which the null checks rely on.
     */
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

    /**
     * Only starts the call; the caller waits or idles afterwards, since some answers come later.
     */
    private Result invoke(String api, SsjjFNParams params) {
        Result r = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, api, params, r);
        return r;
    }

    @Test
    public void pickUploadAndFetchTheHeadImage() throws Exception {
        initSdk();
        // Granted on the application up front, so the permission checks in these steps pass
        // without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        File png = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 PNG in the cache directory is the file that is picked, cropped and
            // uploaded; PNG is lossless, so the quality 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SsjjFNParams upload = new SsjjFNParams();
        upload.put("hw_param_imagePath", png.getAbsolutePath());
        // The upload asks for 64*64, which is why the fetched head image at the end is 64 by 64
        // although the source is 40 by 30.
        upload.put("hw_param_imageCustomSize", "64*64");

        // Upload before any pick: the picker has no activity yet, so nothing is sent and no answer comes.
        Result early = invoke("hw_api_uploadHeadImage", upload);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(early.code);
        // A null from this short wait means no upload request reached the server.
        assertNull(server.awaitRequest("/sdk/game/upload_img", 10));

        // No SD card mounted: the camera is refused before anything starts.
        SsjjFNParams camera = new SsjjFNParams();
        String shotPath = new File(activity.getExternalCacheDir(), "shot.jpg").getAbsolutePath();
        camera.put("hw_param_camera_outputPath", shotPath);
        Result noCard = invoke("hw_api_pickImageFromCamera", camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), noCard.code);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // From here external storage reports mounted, and a MediaStore provider is registered
        // under its authority for the later steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);

        // Gallery: the picker starts ACTION_PICK; the game forwards the answer.
        Result local = invoke("hw_api_pickImageFromLocal", new SsjjFNParams());
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answer carries a file Uri of the PNG, and the picker reports that file's
        // path back to the game.
        SsjjFNSDK.getInstance().onActivityResult(ImagePicker.REQUEST_CODE_LOCAL, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> local.code != null, 5000);
        assertEquals(Integer.valueOf(1), local.code);
        assertEquals(png.getAbsolutePath(), local.params.get("hw_param_local_outputPath"));

        // A cancelled pick: failure (0) for the game.
        Result cancelled = invoke("hw_api_pickImageFromLocal", new SsjjFNParams());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // A cancel with null data still gets an answer, code 0.
        SsjjFNSDK.getInstance().onActivityResult(ImagePicker.REQUEST_CODE_LOCAL, Activity.RESULT_CANCELED, null);
        waitFor(() -> cancelled.code != null, 5000);
        assertEquals(Integer.valueOf(0), cancelled.code);

        // Camera: the photo goes to the given path.
        Result shot = invoke("hw_api_pickImageFromCamera", camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        // The camera result carries no data; the picker answers with the output path it was given.
        SsjjFNSDK.getInstance().onActivityResult(ImagePicker.REQUEST_CODE_CAMERA, Activity.RESULT_OK, null);
        waitFor(() -> shot.code != null, 5000);
        assertEquals(Integer.valueOf(1), shot.code);
        assertEquals(shotPath, shot.params.get("hw_param_camera_outputPath"));

        // Crop: the game's W/H keys reach the crop intent as X/Y extras.
        SsjjFNParams crop = new SsjjFNParams();
        String cropPath = new File(activity.getExternalCacheDir(), "crop.jpg").getAbsolutePath();
        crop.put("hw_param_imagePath", png.getAbsolutePath());
        crop.put("hw_param_crop_outputPath", cropPath);
        // An aspect of 1:1 with an output of 64 by 48 shows that each key lands in its own extra:
        // aspectX is 1 and outputY is 48.
        crop.put("hw_param_crop_aspectW", "1");
        crop.put("hw_param_crop_aspectH", "1");
        crop.put("hw_param_crop_outputW", "64");
        crop.put("hw_param_crop_outputH", "48");
        Result cropped = invoke("hw_api_pickImageFromCrop", crop);
        shadowOf(Looper.getMainLooper()).idle();
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        assertEquals("content", cropIntent.getData().getScheme()); // a file Uri would crash on 7+
        // The read grant flag lets the crop activity open the content Uri it is given.
        assertTrue((cropIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(1, cropIntent.getIntExtra("aspectX", 0));
        assertEquals(48, cropIntent.getIntExtra("outputY", 0));
        // The crop result also carries no data and succeeds with the crop output path that was
        // given.
        SsjjFNSDK.getInstance().onActivityResult(ImagePicker.REQUEST_CODE_CROP, Activity.RESULT_OK, null);
        waitFor(() -> cropped.code != null, 5000);
        assertEquals(Integer.valueOf(1), cropped.code);
        assertEquals(cropPath, cropped.params.get("hw_param_crop_outputPath"));

        // Upload (logged in): multipart to sdk/game/upload_img → image id and url.
        loginAsGuest();
        Result up = invoke("hw_api_uploadHeadImage", upload);
        waitFor(() -> up.code != null, 10000);
        assertEquals(up.msg, Integer.valueOf(1), up.code);
        String imageId = up.params.get("hw_param_imageId");
        assertNotNull(imageId);
        // The image url ends with "id=" plus the returned id, so the two can be matched.
        assertTrue(up.params.get("hw_param_imageUrl").endsWith("id=" + imageId));

        SsjjFNParams get = new SsjjFNParams();
        get.put("hw_param_imageId", imageId);
        Result head = invoke("hw_api_getHeadImage", get);
        waitFor(() -> head.code != null, 10000);
        assertEquals(Integer.valueOf(1), head.code);
        // The fetched image comes back as a Bitmap object at the 64 by 64 size asked for at
        // upload, not at the PNG's 40 by 30.
        Bitmap bitmap = (Bitmap) head.params.getObj("hw_param_imageData");
        assertEquals(64, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
    }
}
