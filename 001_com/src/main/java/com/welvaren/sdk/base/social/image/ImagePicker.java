/*
 * Launches the camera, the gallery picker or a crop activity, and reports the chosen image's file
 * path, or an uploaded image's links, to a caller-supplied listener. Each entry method stores the
 * activity, the listener and the target path in fields of one shared instance, asks for a
 * permission and starts an activity with one of three request codes. The host activity must
 * forward its results to handleActivityResult, which reads those same fields to answer the stored
 * listener. Listener codes are 0 for success, 1 for failure and 2 for a user cancel or a denied
 * camera permission.
 */
package com.welvaren.sdk.base.social.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.permission.PermissionHelper;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.log.Logger;
import com.welvaren.utils.common.exception.storage.StorageException;
import com.welvaren.utils.common.file.storage.category.MediaCategory;
import com.welvaren.utils.common.file.storage.FileEntity;
import com.welvaren.utils.common.file.storage.FileBuilder;
import com.welvaren.utils.common.file.storage.MediaStoreHelper;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagePicker {
	private static final String TAG = "pickerImg";

	/**
	 * handleActivityResult switches on exactly these three values; results with any other request
	 * code get no callback.
	 */
	public static final int REQUEST_CODE_CAMERA = 439910000;
	public static final int REQUEST_CODE_LOCAL = 439910001;
	public static final int REQUEST_CODE_CROP = 439910002;

	/**
	 * Compared against the "state" string of the upload response JSON; any other value counts as a
	 * failed upload.
	 */
	public static final String REQUEST_SUCCESS = "1";

	/**
	 * Every pick, crop and upload call overwrites the instance fields below. If a second flow
	 * starts before the first returns, the first flow's result reaches the second caller's
	 * listener.
	 */
	private static ImagePicker mImagePicker = null;

	/**
	 * Only pickAndUploadImage sets this, and a camera or gallery result leaves it alone. It
	 * therefore stays true until a crop result or crop cancel arrives.
	 */
	private static boolean mAutoUpload = false;// 是否自动上传

	Activity mActivity = null;
	SsjjHaiWaiListener mlistener;
	/**
	 * Replaced with the absolute path FileBuilder resolves before the camera starts; that resolved
	 * path is what the camera result reports.
	 */
	String mImagePathForCamera = "";
	/**
	 * Likewise replaced with the resolved crop output path, which the crop result reports or
	 * uploads.
	 */
	String mImagePathForCrop = "";

	/**
	 * Lazily creates the shared instance; the second null check inside the lock stops two racing
	 * threads from each creating one.
	 */
	public static ImagePicker getInstance() {

		// Only a crop result reads the auto-upload flag, and it clears the flag once read.
		if (mImagePicker == null) {
			synchronized (ImagePicker.class) {
				if (mImagePicker == null) {
					mImagePicker = new ImagePicker();
				}
			}
		}
		return mImagePicker;
	}

	/**
	 * No path is needed here, because the picked image's location comes back in the result intent.
	 * A denied storage permission is reported as code 1.
	 */
	public void pickImageFromLocal(final Activity activity, SsjjHaiWaiListener listener) {
		mActivity = activity;
		mlistener = listener;

		PermissionHelper.requestStoragePermissions(mActivity,
				LocalizedStrings.get("打开相册功能需要授予SD卡的读写权限"), new SsjjHaiWaiListener() {

			@Override
			public void onCallback(int code, String desc, SsjjHaiWaiParams params) {

				if (code == 0) {

					// The returned content Uri is turned into a file path later by getPathByUri in
					// handleActivityResult.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					mActivity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
				} else if (mlistener != null) {
					mlistener.onCallback(1, "拒绝授权", null);
				}
			}
		});
	}

	/**
	 * Arguments are checked before any field is assigned, so a rejected call leaves the previous
	 * flow's activity, listener and paths untouched.
	 */
	public void pickImageFromCamera(final Activity activity, String filePath, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
		if (activity == null || !checkTakePhotoOk(filePath)) {
			if (listener != null) {
				listener.onCallback(1, LocalizedStrings.get("參數錯誤"), new SsjjHaiWaiParams());
			}

			return;
		}

		mActivity = activity;
		mlistener = listener;
		mImagePathForCamera = filePath;
		PermissionHelper.requestCameraPermissions(mActivity, new SsjjHaiWaiListener() {

			@Override
			public void onCallback(int code, String desc, SsjjHaiWaiParams extra) {

				if (code == 0) {

					Uri imageUri = null;
					try {
						String fileType;
						// The file type defaults when params is null, or when the
						// "hw_param_camera_fileType" value maps to an empty category. Otherwise it
						// is the category that MediaStoreHelper returns for that value.
						if (params == null) {
							fileType = MediaCategory.defaultFileType();
						} else {
							String temp = params.get("hw_param_camera_fileType");
							if (Ut.isStringEmpty(MediaStoreHelper.getCategoryByDirectory(temp))) {
								fileType = MediaCategory.defaultFileType();
							} else {
								fileType = MediaStoreHelper.getCategoryByDirectory(temp);
							}
						}
						// A StorageException from building the entity is only logged. imageUri
						// stays null and the listener gets code 1.
						FileEntity entity = new FileBuilder(mActivity, mImagePathForCamera, fileType).build();
						imageUri = entity.getUri();
						mImagePathForCamera = entity.getAbsolutePath();
					} catch (StorageException e) {
						Ut.base_exception(TAG, e);
					}
					if (imageUri == null) {
						Logger.commonError("获得Uri为空");
						if (mlistener != null) {
							mlistener.onCallback(1, LocalizedStrings.get("失败"), new SsjjHaiWaiParams());
						}
					} else {
						Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 将拍照结果保存至指定的Uri
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						mActivity.startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
					}
				} else {

					if (mlistener != null) {

						// Unlike the gallery and crop flows, a denied permission here gives code
						// 2, the same code a user cancel uses.
						mlistener.onCallback(2, "没有存储权限", null);
					}

				}
			}
		});
	}

	public void pickImageFromCrop(final Activity activity, final String inputImagePath, String outputImagePath,
			final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
		// Blank or whitespace-only input and output paths, or unmounted external storage, are
		// rejected with code 1 before any state is stored.
		if (activity == null || !checkCropOk(inputImagePath, outputImagePath)) {
			if (listener != null) {
				listener.onCallback(1, LocalizedStrings.get("參數錯誤"), new SsjjHaiWaiParams());
			}

			return;
		}

		mlistener = listener;
		mActivity = activity;
		mImagePathForCrop = outputImagePath;

		// Under scoped storage, each path is converted with convertUnifiedRootPath and then
		// rejected if it is private. The input path is checked first, so a bad input stops the
		// call before the output path is examined.
		if (Ut.isOpenScopeStorage(mActivity)) {
			String inputUnityPath = Ut.convertUnifiedRootPath(mActivity, inputImagePath);
			if (Ut.isPrivatePath(mActivity, inputUnityPath)) {
				if (listener != null) {
					listener.onCallback(1, LocalizedStrings.get("參數錯誤"), new SsjjHaiWaiParams());
				}
				Ut.toastMsg(mActivity, "input crop image path can not use private path!");
				return;
			}

			String outputUnifyPath = Ut.convertUnifiedRootPath(mActivity, outputImagePath);
			if (Ut.isPrivatePath(mActivity, outputUnifyPath)) {
				if (listener != null) {
					listener.onCallback(1, LocalizedStrings.get("參數錯誤"), new SsjjHaiWaiParams());
				}
				Ut.toastMsg(mActivity, "output crop image path can not use private path!");
				return;
			}
		}

		PermissionHelper.requestStoragePermissions(mActivity, LocalizedStrings.get("打開相冊功能需要授予SD卡讀寫權限"), new SsjjHaiWaiListener() {
			@Override
			public void onCallback(int code, String desc, SsjjHaiWaiParams extra) {
				if (code == 0) {
					// The crop app reads the image through a content Uri that this intent lets it read.
					Uri imageUri = Ut.getFileUri(mActivity, new File(inputImagePath));
					Intent imageIntent = new Intent();
					imageIntent.setAction("com.android.camera.action.CROP");
					imageIntent.setDataAndType(imageUri, "image/*");
					imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// 设置可裁剪
					imageIntent.putExtra("crop", "true");
					// aspectX aspectY 是宽高的比例
					// outputX outputY 是裁剪图片宽高
					imageIntent.putExtra("scale", true);
					imageIntent.putExtra("scaleUpIfNeeded", true);// 去黑边
					// Aspect and output size extras are added only when both values of a pair
					// parse and are positive. Otherwise crop runs with whatever defaults the crop
					// activity uses.
					parseCropParams(imageIntent, params);
					imageIntent.putExtra("noFaceDetection", true);// 取消人脸识别
					// With return-data false, the cropped image comes back through the
					// EXTRA_OUTPUT file set below and not as a bitmap inside the result intent.
					imageIntent.putExtra("return-data", false);

					try {
						Uri cropUri = null;
						String fileType;
						if (params == null) {
							fileType = MediaCategory.defaultFileType();
						} else {
							// File type is chosen the same way as in the camera flow, but from the
							// "hw_param_crop_fileType" key.
							String temp = params.get("hw_param_crop_fileType");
							if (Ut.isStringEmpty(MediaStoreHelper.getCategoryByDirectory(temp))) {
								fileType = MediaCategory.defaultFileType();
							} else {
								fileType = MediaStoreHelper.getCategoryByDirectory(temp);
							}
						}
						FileEntity entity = new FileBuilder(mActivity, mImagePathForCrop, fileType).build();
						cropUri = entity.getUri();
						mImagePathForCrop = entity.getAbsolutePath();
						if (cropUri != null) {
							imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
							// The crop output is requested as JPEG by passing the format's name
							// string.
							imageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
							mActivity.startActivityForResult(imageIntent, REQUEST_CODE_CROP);
						}
					} catch (StorageException e) {
						Ut.base_exception(TAG, e);
					}
				} else {
					if (mlistener != null) {
						mlistener.onCallback(1, "拒绝授权", null);
					}
				}
			}
		});
	}

	/**
	 * Values are parsed as doubles and truncated to int, and each pair is handled on its own. For
	 * example, aspectX "1.5" with aspectY "2" becomes 1:2. A value of "0.9" truncates to 0 and is
	 * rejected with a toast. Non-numeric text is caught and toasted, and a pair with a missing key
	 * is skipped silently.
	 */
	final void parseCropParams(Intent intent, SsjjHaiWaiParams params) {
		if (params != null) {
			if (!Ut.isStringEmpty(params.get("aspectX")) && !Ut.isStringEmpty(params.get("aspectY"))) {
				try {
					int aspectX = Double.valueOf(params.get("aspectX")).intValue();
					int aspectY = Double.valueOf(params.get("aspectY")).intValue();

					if (aspectX > 0 && aspectY > 0) {
						intent.putExtra("aspectX", aspectX);
						intent.putExtra("aspectY", aspectY);
						Ut.base_i(TAG, "aspectX = " + aspectX);
						Ut.base_i(TAG, "aspectY = " + aspectY);

					} else {
						Ut.log_Toast(mActivity, "裁剪比例参数需大于0");
					}
				} catch (Exception e) {
					Ut.log_Toast(mActivity, "裁剪比例参数解析错误，请检查是否参数符合要求");
				}
			}

			if (!Ut.isStringEmpty(params.get("outputX")) && !Ut.isStringEmpty(params.get("outputY"))) {
				try {
					int outputX = Double.valueOf(params.get("outputX")).intValue();
					int outputY = Double.valueOf(params.get("outputY")).intValue();

					if (outputX > 0 && outputY > 0) {
						intent.putExtra("outputX", outputX);
						intent.putExtra("outputY", outputY);
						Ut.base_i(TAG, "outputX = " + outputX);
						Ut.base_i(TAG, "outputY = " + outputY);
					} else {
						Ut.log_Toast(mActivity, "图片尺寸参数需大于0");
					}
				} catch (Exception e) {
					Ut.log_Toast(mActivity, "图片尺寸参数解析错误，请检查是否参数符合要求");
				}
			}
		}
	}

	/**
	 * The auto-upload flag is set before delegating, even when typeMethod matches neither name and
	 * nothing is launched. The camera branch passes null params, so the default file type is used.
	 */
	public void pickAndUploadImage(final Activity activity, final String typeMethod, final String filePath,
			SsjjHaiWaiListener listener) {
		mActivity = activity;
		mlistener = listener;
		mAutoUpload = true;// 拍照或者挑选后自动上传，暂只支持裁剪
		if ("pickImageFromLocal".equals(typeMethod)) {
			pickImageFromLocal(activity, listener);
		} else if ("pickImageFromCamera".equals(typeMethod)) {
			pickImageFromCamera(activity, filePath, null, listener);
		}
	}

	/**
	 * Relies on mActivity having been set by an earlier pick or crop call. If it is null, nothing
	 * happens and the listener is neither stored nor called.
	 */
	public void uploadImage(final String filePath, final String useType, final SsjjHaiWaiParams customSize,
			final boolean compress, final SsjjHaiWaiListener listener) {
		if (mActivity != null) {
			mlistener = listener;
			PermissionHelper.requestStoragePermissions(mActivity,
					LocalizedStrings.get("图片上传功能需要授予SD卡的读写权限") + "\n"
							+ LocalizedStrings.get("打开相册功能需要授予SD卡的读写权限"), new SsjjHaiWaiListener() {
						@Override
						public void onCallback(int code, String desc, SsjjHaiWaiParams extra) {
							if (code == 0) {
								SsjjHaiWaiParams result = new SsjjHaiWaiParams();
								Bitmap bitmap;// 支持压缩设置
								// Compression scales to 200x200 unless both custom sizes are
								// present. A custom size below 10 falls back to 200: width "5"
								// gives 200, and "640" gives 640. If width parses but height
								// throws, the custom width is kept and the height stays 200.
								if (compress) {
									int imgWidth = 200;
									int imgHeight = 200;
									if (customSize != null && customSize.get("imgWidth") != null
											&& customSize.get("imgHeight") != null) {
										try {
											imgWidth = Integer.parseInt(customSize.get("imgWidth")) < 10 ? 200
													: Integer.parseInt(customSize.get("imgWidth"));
											imgHeight = Integer.parseInt(customSize.get("imgHeight")) < 10 ? 200
													: Integer.parseInt(customSize.get("imgHeight"));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// createScaledBitmap forces the exact width and height, so the
									// aspect ratio is not kept.
									bitmap = coverToBitmap(filePath, imgWidth, imgHeight);
								} else {
									bitmap = coverToBitmap(filePath);
								}

								if (bitmap == null) {
									if (mlistener != null) {
										mlistener.onCallback(1, "can't find img", result);
									}
									return;
								}

								Log.d(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());

								try {
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									// The bitmap is re-encoded as PNG in memory, and those bytes
									// are posted as the multipart file. PNG is lossless, so the
									// quality argument has no effect.
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
									byte[] bArray = bos.toByteArray();
									InputStream input = new ByteArrayInputStream(bArray);
									String url = null;
									// 适配国际服图片上传
									if ("global-portal.example".equals(WelvarenSDK.getInstance().getDomainName())) {
										url = ServerConfig.globalBaseUrl + "sdk/game/upload_img";
									} else {
										url = ServerConfig.baseUrl + "sdk/game/upload_img";
									}
									RequestParams param = new RequestParams();
									param.addBodyParameter("client_id", WelvarenSDK.mClientId);
									// use_type falls back to "1" when it is null or empty, which
									// is the case for the automatic upload after cropping.
									if (Ut.isStringEmpty(useType)) {
										param.addBodyParameter("use_type", "1");
									} else {
										param.addBodyParameter("use_type", useType);
									}
									param.addBodyParameter("file_key", "input_upload_file");
									param.addBodyParameter("name", "1");
									param.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
									param.addBodyParameter("public", "yes");
									param.addFile("input_upload_file", input, bArray.length);
									HttpUtils client = new HttpUtils();
									// Any exception thrown while building or sending the request
									// lands in the catch below and is reported as code 1 "can't
									// find img". Network outcomes arrive later through these
									// callbacks.
									client.send(HttpMethod.POST, url, param, new RequestCallBack<String>() {
										@Override
										public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
											if (mlistener != null) {
												mlistener.onCallback(1, LocalizedStrings.get("上传图片失败"), result);
											}
										}

										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											// A null or empty body, unparsable JSON, or any state
											// other than "1" all produce code 1 with the empty
											// result.
											if (responseInfo != null && !Ut.isStringEmpty(responseInfo.result)) {
												JSONObject resultJson = Ut.toJSON(responseInfo.result);
												if (!Ut.isJSONEmpty(resultJson)) {
													String state = resultJson.optString("state");
													if (REQUEST_SUCCESS.equals(state)) {
														JSONObject dataJson = resultJson.optJSONObject("data");
														String id = dataJson.optString("id");
														String qimg_url = dataJson.optString("img_url");
														String img_url = dataJson.optString("actual_img_url");
														// 输出一份完整的链接，供游戏方参考使用
														result.add("imageId", id);
														result.add("url", img_url);
														result.add("origin_img_url", qimg_url);
														result.add("qimg_url_format",
																qimg_url + "{-小/中/大或者指定尺寸}");
														result.add("img_url_format", img_url
																+ "?id={图片ID号(建议游戏缓存请记录此ID号)}&size={-小/中/大或者指定尺寸}");
														if (mlistener != null) {
															mlistener.onCallback(0, responseInfo.result, result);
														}
													} else {
														if (mlistener != null) {
															mlistener.onCallback(1, LocalizedStrings.get("上传图片失败"), result);
														}
													}
												} else {
													if (mlistener != null) {
														mlistener.onCallback(1, LocalizedStrings.get("上传图片失败"), result);
													}
												}
											} else {
												if (mlistener != null) {
													mlistener.onCallback(1, LocalizedStrings.get("上传图片失败"), result);
												}
											}
										}

									});
								} catch (Exception e) {
									if (mlistener != null) {
										mlistener.onCallback(1, "can't find img", result);
									}
								}

							} else {
								if (mlistener != null) {
									mlistener.onCallback(1, "Deny authorization", null);
								}
							}
						}
					});
		}

	}

	/**
	 * Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored.
	 */
	public void handleActivityResult(final int requestCode, final int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			SsjjHaiWaiParams result = new SsjjHaiWaiParams();
			switch (requestCode) {
				case REQUEST_CODE_CAMERA:
					result.clear();
					result.add("path", mImagePathForCamera);
					if (mlistener != null) {
						mlistener.onCallback(0, "拍照成功", result);
					}
					break;
				case REQUEST_CODE_LOCAL:
					// If the intent or its Uri is missing, an empty path is still reported as
					// success with code 0.
					String fullPath = "";
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							fullPath = getPathByUri(mActivity, uri);
						}
					}
					result.clear();
					result.add("path", fullPath);
					if (mlistener != null) {
						mlistener.onCallback(0, "选择图片成功", result);
					}
					break;
				case REQUEST_CODE_CROP:
					// The flag is cleared before uploading, so a later crop returns a path
					// instead. The upload uses compression at the default 200x200, use_type "1"
					// and the current listener.
					if (mAutoUpload) {
						mAutoUpload = false;
						uploadImage(mImagePathForCrop, null, null, true, mlistener);
					} else {
						result.clear();
						result.add("path", mImagePathForCrop);
						if (mlistener != null) {
							mlistener.onCallback(0, "裁剪成功", result);
						}
					}
					break;

			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case REQUEST_CODE_CAMERA:
					onUserCancel();
					break;
				case REQUEST_CODE_LOCAL:
					onUserCancel();
					break;
				case REQUEST_CODE_CROP:
					// Only a crop cancel clears the auto-upload flag; camera and gallery cancels
					// leave it set.
					mAutoUpload = false;
					onUserCancel();
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Runs on a plain new thread, so the listener is called off the main thread. The id is
	 * appended to the URL as given, and the request always uses baseUrl. Any exception yields code
	 * 1 with empty params.
	 */
	public void getImage(final Activity ctx, final String id, final SsjjHaiWaiListener listener) {
		new Thread() {
			@Override
			public void run() {
				SsjjHaiWaiParams params = new SsjjHaiWaiParams();
				String path = ServerConfig.baseUrl + "help/question/view_question_attachment?&id=" + id;

				try {
					URL url = new URL(path);
					HttpURLConnection conn;
					conn = (HttpURLConnection) url.openConnection();
					// A 6000 ms limit applies to establishing the connection only; no read timeout
					// is set.
					conn.setConnectTimeout(6000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					params.addObj("imageData", bitmap);
					if (listener != null) {
						listener.onCallback(0, LocalizedStrings.get("成功"), params);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onCallback(1, LocalizedStrings.get("失败"), params);
					}
				}
			}
		}.start();
	}

	/**
	 * Cancels are reported as code 2 with an empty params object.
	 */
	private void onUserCancel() {
		SsjjHaiWaiParams result = new SsjjHaiWaiParams();
		if (mlistener != null) {
			mlistener.onCallback(2, LocalizedStrings.get("用戶取消"), result);
		}
	}

	/**
	 * Decodes the file at full size. Any exception is printed and yields null, which uploadImage
	 * reports as "can't find img".
	 */
	final Bitmap coverToBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			FileInputStream is = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes at full size, then scales to exactly width by height without filtering. If decoding
	 * yields null, the scale call throws, and the catch returns null.
	 */
	final Bitmap coverToBitmap(String filePath, int width, int height) {
		Bitmap bitmap = null;
		try {
			FileInputStream is = new FileInputStream(filePath);
			Bitmap by = BitmapFactory.decodeStream(is);
			is.close();
			bitmap = Bitmap.createScaledBitmap(by, width, height, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Queries the media DATA column for a file path and falls back to uri.getPath() when that
	 * column is null or names a missing file. A null or empty cursor leaves "", which does not
	 * exist as a file, so it also falls back.
	 */
	private String getPathByUri(Activity activity, Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		String pathStr = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(proj[0]);
				pathStr = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		if (pathStr == null) {
			return uri.getPath();
		} else {
			File file = new File(pathStr);
			if (!file.exists()) {
				return uri.getPath();
			}
		}
		return pathStr;
	}

	private boolean hasSDCard() {
		// True only when external storage state is MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Checks run in order (input path, output path, then storage), and the first failure toasts
	 * and returns false.
	 */
	private boolean checkCropOk(String inputImagePath, String outputImagePath) {
		if (inputImagePath == null || inputImagePath.trim().length() == 0) {
			Ut.log_Toast(mActivity, "输入路径不可为空");
			return false;
		} else if (outputImagePath == null || outputImagePath.trim().length() == 0) {
			Ut.log_Toast(mActivity, "输出路径不可为空");
			return false;
		}
		if (!hasSDCard()) {
			Ut.toastMsg(mActivity, LocalizedStrings.get("沒有SD卡"));
			return false;
		}
		return true;
	}

	/**
	 * Unlike the crop check, missing storage here is only logged and not toasted.
	 */
	private boolean checkTakePhotoOk(String filePath) {
		if (filePath == null || filePath.trim().length() == 0) {
			Ut.log_Toast(mActivity, "输出路径不可为空");
			return false;
		}
		if (!hasSDCard()) {
			Ut.base_e(TAG, LocalizedStrings.get("沒有SD卡"));
			return false;
		}
		return true;
	}
}
