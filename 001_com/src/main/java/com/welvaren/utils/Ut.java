package com.welvaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.welvaren.utils.common.log.Logger;
import com.welvaren.utils.common.ReflectUtils;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.UiThreadUtil;
import com.welvaren.utils.common.TimeUtil;
import com.welvaren.utils.common.JsonHelper;
import com.welvaren.utils.common.DexLoaderUtil;
import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.base64.Base64Utils;
import com.welvaren.utils.common.base64.Md5Util;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.common.file.FileUtils;
import com.welvaren.utils.common.BitmapUtil;
import com.welvaren.utils.common.param.ParamReader;
import com.welvaren.utils.common.param.ParamWriter;
import com.welvaren.utils.common.permission.PermissionChecker;
import com.welvaren.utils.common.permission.callback.PermissionResultCallback;
import com.welvaren.utils.common.callback.JsonResponseHandler;
import com.welvaren.utils.common.callback.ResponseCallback;
import com.welvaren.utils.common.toast.ToastUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类对外调用类
 */
public class Ut {

    /*************日志打印的开启*************/
    /**
     * 初始化日志配置
     * @param context - 上下文环境
     */
    public static void initLog(Context context) {
        // Like every method in this class, this passes its arguments unchanged and in the same
        // order to one helper. Ut keeps no state, so null, empty and failure handling all belong
        // to the helper.
        Logger.init(context);
    }

    /**
     * 判断日志是否需要打印
     * @return true - 需要打印
     */
    public static boolean isOpenLog() {
        return Logger.isEnabled();
    }

    public static boolean isAllowFiddlerCatch(){
        // This reports whether the logger's config exists. That is a separate check from the
        // enabled flag that isOpenLog reads.
        return Logger.isConfigExists();
    }

    /************************************************* 基础模块 ********************************************************/
    public static void base_i(String msg){
        Logger.baseLog(msg);
    }

    public static void base_i(String tag, String msg){
        Logger.baseLog(tag, msg);
    }

    public static void base_e(String msg){
        Logger.baseError(msg);
    }

    public static void base_e(String tag, String msg){
        Logger.baseError(tag, msg);
    }

    public static void base_exception(Throwable e){
        // The base and common channels send exceptions to Logger's Warning methods, while
        // assistant and sdk send them to their Exception methods. Keep this pairing in mind when
        // changing one channel.
        Logger.baseWarning(e);
    }

    public static void base_exception(String tag, Throwable e){
        Logger.baseWarning(tag, e);
    }

    /************************* 个人助手相关 **************************/
    /**android Log.i
     * @param msg - 输出内容*/
    public static void assistant_i(String msg) {
        Logger.assistantLog(msg);
    }

    /**
     * android Log.i
     * @param tag - 标签
     * @param msg - 输出内容
     * */
    public static void assistant_i(String tag, String msg) {
        Logger.assistantLog(tag, msg);
    }

    /**
     * android Log.e
     * @param msg - 输出内容
     * */
    public static void assistant_e(String msg) {
        Logger.assistantError(msg);
    }

    /**
     * android Log.e
     * @param tag - 标签
     * @param msg - 输出内容
     * */
    public static void assistant_e(String tag, String msg) {
        Logger.assistantError(tag, msg);
    }

    /**
     * 输出异常信息
     * @param e - 抛出的异常
     */
    public static void assistant_exception(Throwable e) {
        Logger.assistantException(e);
    }

    /**
     * 输出异常信息
     * @param tag - 标签
     * @param e - 抛出的异常
     */
    public static void assistant_exception(String tag, Throwable e) {
        Logger.assistantException(tag, e);
    }

    /************************* 通用（关键日志） **************************/
    /**android Log.i
     * @param msg - 输出内容*/
    public static void common_i(String msg) {
        Logger.commonLog(msg);
    }

    /**
     * android Log.i
     * @param tag - 标签
     * @param msg - 输出内容
     * */
    public static void common_i(String tag, String msg) {
        Logger.commonLog(tag, msg);
    }

    /**
     * android Log.e
     * @param msg - 输出内容
     * */
    public static void common_e(String msg) {
        Logger.commonError(msg);
    }

    /**
     * android Log.e
     * @param tag - 标签
     * @param msg - 输出内容
     * */
    public static void common_e(String tag, String msg) {
        Logger.commonError(tag, msg);
    }

    /**
     * 输出异常信息
     * @param e - 抛出的异常
     */
    public static void common_exception(Throwable e) {
        // Like base_exception, this goes to a Warning method rather than an Exception method.
        Logger.commonWarning(e);
    }

    /**
     * 输出异常信息
     * @param tag - 标签
     * @param e - 抛出的异常
     */
    public static void common_exception(String tag, Throwable e) {
        Logger.commonWarning(tag, e);
    }


    /************************* SDK内部 **************************/
    public static void sdk_i(String msg){
        Logger.sdkLog(msg);
    }

    public static void sdk_i(String tag, String msg){
        Logger.sdkLog(tag, msg);
    }

    public static void sdk_e(String msg){
        Logger.sdkError(msg);
    }

    public static void sdk_e(String tag, String msg){
        Logger.sdkError(tag, msg);
    }

    public static void sdk_exception(Throwable e){
        Logger.sdkException(e);
    }

    public static void sdk_exception(String tag, Throwable e){
        Logger.sdkException(tag, e);
    }

    /*使用Toast打印日志*/
    public static void log_Toast(Context activity, String message){
        // The parameter is named activity, but any Context is accepted and passed through as is.
        Logger.toast(activity, message);
    }

    /*获取调试配置*/
    public static String getDebugDataValue(String key , String defaultValue){
        return Logger.getConfigValue(key, defaultValue);
    }
    /***************** UI线程的方法操作 *****************/

    /**
     * 在UI线程运行
     * @param context
     * @param runnable
     */
    public static void runOnUiThread(Context context, Runnable runnable) {
        UiThreadUtil.runOnUiThread(context, runnable);
    }

    /************************************************* 通用模板使用 *******************************************************/
    /***************** 字符串方法操作 *****************/
    /**
     * 判断字符串是否为空
     * @param value
     * @return boolean
     */
    public static boolean isStringEmpty(String value) {
        return StringUtil.isEmpty(value);
    }

    /**
     * 判断字符串是否有值
     * @param value
     * @return boolean
     */
    public static boolean isStringValue(String value) {
        return StringUtil.hasValue(value);
    }

    /**
     * 检查字符串是否是 html
     * @param value
     * @return boolean
     */
    public static boolean isHtml(String value) {
        return StringUtil.isHtml(value);
    }

    /**
     * 判断字符串是否包含数字
     * @param value
     * @return boolean
     */
    public static boolean hasDigit(String value) {
        return StringUtil.hasDigit(value);
    }

    /**
     * 判断字符串是否符合Email的格式
     * @param value
     * @return boolean
     */
    public static boolean isEmail(String value) {
        return StringUtil.isEmail(value);
    }

    /***************** 反射相关 *****************/

    public static Object invokeStaticMethod(String classNamePath, String methodName, Object defaultValue){
        return ReflectUtils.invokeMethod(classNamePath, methodName, defaultValue);
    }

    public static Object invokeStaticMethod(String classNamePath, String methodName, Object defaultValue, Class[] params, Object... args){
        // args is varargs. With no trailing arguments it is an empty array, and a lone null
        // literal arrives as a null array. An Object[] is taken as the whole argument list, not as
        // one argument. Cast to Object to pass a single null or a single array.
        return ReflectUtils.invokeMethodWithArgs(classNamePath, methodName, defaultValue, params, args);
    }

    public static Object invokeInstanceClassMethod(String classNamePath, String methodName, String fieldName, Object defaultValue){
        return ReflectUtils.invokeChain(classNamePath, methodName, fieldName, defaultValue);
    }

    public static Object invokeInstanceClassMethod(String classNamePath, Object instance, String methodName, Object defaultValue, Class[] params, Object... args){
        // args follows the same varargs rules as invokeStaticMethod: an empty array for no
        // arguments, a null array for a bare null, and an Object[] spread as the list.
        return ReflectUtils.invokeDeclaredMethod(classNamePath, instance, methodName, defaultValue, params, args);
    }

    public static Object getStaticField(String pkgName, String className, Object defaultValue){
        return ReflectUtils.getField(pkgName, className,defaultValue);
    }

    public static Object getStaticField(ClassLoader loader, String pkgName, String className, Object defaultValue){
        return ReflectUtils.getFieldWithLoader(loader, pkgName, className, defaultValue);
    }

    public static double getStaticDoubleField(String pkgName, String doubleField, double defaultValue) {
        // The second argument is named doubleField here and className in the sibling getters. It
        // is passed to ReflectUtils in the same position either way.
        return ReflectUtils.getDoubleField(pkgName, doubleField, defaultValue);
    }

    public static int getStaticIntegerField(String pkgName, String className, int defaultValue) {
        return ReflectUtils.getIntField(pkgName, className, defaultValue);
    }

    public static boolean getStaticBooleanField(String pkgName, String className, boolean defaultValue) {
        return ReflectUtils.getBooleanField(pkgName, className,defaultValue);
    }

    public static String getStaticStringField(String pkgName, String className, String defaultValue) {
        return ReflectUtils.getStringField(pkgName, className, defaultValue);
    }

    public static Object getField(ClassLoader loader, String pkgName, Class[] typeArray, Object[] argsArray, String fieldName, boolean isDeclared, Object defaultValue) {
        return ReflectUtils.readField(loader, pkgName, typeArray, argsArray, fieldName, isDeclared, defaultValue);
    }

    public static void setStaticField(String pkgName, String filedName, Object value){
        ReflectUtils.setStaticField(pkgName, filedName, value);
    }

    /***************** Android包相关 *****************/

    /**
     * 获取指定包内的资源ID
     * @param context
     * @param name
     * @param type
     * @param pkgName
     * @return 资源ID
     */
    public static int getResourceIdentifier(Context context, String name, String type, String pkgName){
        return AppInfoUtils.getResourceId(context, name, type, pkgName);
    }

    public static int getResourceIdentifier(Context context, String name, String type){
        // The package name comes from context.getPackageName(), so a null context throws
        // NullPointerException here, before the helper runs. The four-argument overload passes
        // context straight through instead.
        return AppInfoUtils.getResourceId(context, name, type, context.getPackageName());
    }

    /**
     * 获取APP的目标API版本
     * @param context
     * @return int
     */
    public static int getTargetVersion(Context context) {
        return AppInfoUtils.getTargetSdkVersion(context);
    }

    /**
     * 获取语言及地区
     * @param context
     * @return String
     */
    public static String getLanguageTypeAndCountry(Context context) {
        return AppInfoUtils.getLanguageTag(context);
    }

    /**
     * 获取系统语言
     * @param context
     * @return
     */
    public static String getSystemLanguage(Context context) {
        return AppInfoUtils.getLanguage(context);
    }

    /**
     * 获取系统语言区域
     * @param context
     * @return
     */
    public static String getSystemLanguageRegion(Context context) {
        return AppInfoUtils.getCountry(context);
    }

    /**
     * 获得Application的名字
     * @param context
     * @return String
     */
    public static String getAppName(Context context) {
        return AppInfoUtils.getAppLabel(context);
    }

    /**
     * 获取包的图标
     * @param context
     * @return Drawable
     */
    public static Drawable getAppIcon(Context context) {
        return AppInfoUtils.getAppIcon(context);
    }

    /**
     * 获取软件第一次安装时间
     *
     * @param context
     * @return long
     */
    public static long getFirstInstallTime(Context context) {
        return AppInfoUtils.getFirstInstallTime(context);
    }

    /**
     * 获得应用版本号
     * @param context
     * @return String
     */
    public static String getVersionCode(Context context) {
        return AppInfoUtils.getVersionCode(context);
    }

    /**
     * 获得metaData的配置
     * @param context
     * @param key
     * @param defaultValue
     * @return boolean
     */
    public static boolean getMetaDataBoolean(Context context, String key, boolean defaultValue) {
        return AppInfoUtils.getMetaDataBoolean(context, key, defaultValue);
    }

    /**
     * 获得metaData的配置
     * @param context
     * @param key
     * @return String
     */
    public static String getMetaDataString(Context context, String key) {
        // This form calls a different AppInfoUtils method from the three-argument overload below,
        // so the two need not give the same result for a missing key.
        return AppInfoUtils.getMetaDataStringOrEmpty(context, key);
    }

    /**
     * @param context
     * @param key
     * @param value
     * @return String 如果meta值为空，则注意判断
     */
    public static String getMetaDataString(Context context, String key, String value) {
        return AppInfoUtils.getMetaDataString(context, key, value);
    }

    /**
     * 获得metaData的配置
     * @param context
     * @param key
     * @return int
     */
    public static int getMetaDataInt(Context context, String key) {
        // No default is taken from the caller here. The value for a missing or unreadable key is
        // whatever AppInfoUtils returns.
        return AppInfoUtils.getMetaDataIntOrZero(context, key);
    }

    /***************** 信息提示发送方法 *****************/

    /**
     * 提示文本
     * @param context
     * @param msg
     */
    public static void toastMsg(Context context, final String msg) {
        ToastUtil.show(context, msg);
    }

    /***************** 权限相关 *****************/
    /**
     * 是否需要动态权限申请
     * @param context
     * @return true 需要动态权限
     */
    public static boolean needRequestPermission(Context context) {
        // This and ifNeedRequestPermission look alike but call different helpers, AppInfoUtils
        // here and PermissionChecker there. They are not interchangeable.
        return AppInfoUtils.isRuntimePermissionSupported(context);
    }

    /**动态权限申请
     * @param activity 宿主
     * @param permissionListener 回调运行
     * @param permissions 请求的权限列表
     * */
    public static void checkPermission(@Nullable Activity activity, @Nullable PermissionResultCallback permissionListener, @Nullable String... permissions){
        // permissions is varargs. Calling with none passes an empty array, and a lone null literal
        // passes a null array. All three parameters are marked nullable, so callers may pass null
        // for any of them.
        PermissionChecker.checkPermission(activity, permissionListener, permissions);
    }

    /**
     * 判断是否有设置SD卡操作的权限
     * @param context
     * @return
     */
    public static boolean hasRWSdCardPermission(@Nullable Context context){
        return PermissionChecker.hasRWSdCardPermission(context);
    }

    /**
     * 当前是否已有该权限
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermissions(Context context, String permission) {
        return PermissionChecker.isPermissionGranted(context, permission);
    }

    /**
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // The array form calls its own PermissionChecker method instead of looping over the
        // single-permission check. A change to one overload does not reach the other.
        return PermissionChecker.hasPermissions(context, permissions);
    }

    /**
     * 判断权限检测是否可以运行
     * @param context
     * @return
     */
    public static boolean hasPermissionActivity(Context context){
        return PermissionChecker.hasPermissionActivity(context);
    }

    /**
     * 当前 APK 开启的权限数组
     * @param context
     * @return
     */
    public static String[] getApkPermissionList(Context context){
        return AppInfoUtils.getRequestedPermissions(context);
    }

    /**
     * 当前宿主包是否需要进行动态权限获取
     * @param context 所运行的宿主
     * */
    public static boolean ifNeedRequestPermission(Context context){
        // This calls PermissionChecker, whereas needRequestPermission calls AppInfoUtils, so the
        // two answers may differ.
        return PermissionChecker.needRequestPermission(context);
    }


    /***************** 常用文件方法 *****************/
    /**
     * 是否开启分区存储
     *
     * @param context
     */
    public static boolean isOpenScopeStorage(Context context) {
        return FileUtils.isScopedStorageEnabled(context);
    }

    /**
     * 创建目标文件并获取其 Uri
     *
     * @param context - 上下文
     * @param path    - 文件的地址或者名字
     */
    public static Uri createFileForUri(Context context, String path) {
        return FileUtils.getMediaUri(context, path);
    }

    /**
     * 通过uri删除资源
     *
     * @param context   - 上下文
     * @param targetUri -- 资源的uri地址
     */
    public static void delete(Context context, Uri targetUri) {
        FileUtils.deleteUri(context, targetUri);
    }

    /**
     * 创建目录
     * @param folderPaths -- 设置的文件路径
     */
    public static boolean makeDirs(String folderPaths){
        return FileUtils.createDirectory(folderPaths);
    }

    /**
     * 判断SD卡是否准备好
     * @return true -- 准备好了
     */
    public static boolean isExternalStorageWritable() {
        // The result is FileUtils.isExternalStorageMounted; no separate write test is made here.
        return FileUtils.isExternalStorageMounted();
    }

    /**
     * 查看外部存储是否至少可读
     * @return true -- 可以读取
     * */
    public static boolean isExternalStorageReadable() {
        return FileUtils.isExternalStorageReadable();
    }

    /**
     * 通过路径判断文件是否已存在
     * @param filePath 文件路径
     * @return true 文件存在
     */
    public static boolean isFileExist(String filePath) {
        return FileUtils.isFileExists(filePath);
    }

    /**
     * 读取txt文件内容
     * @param filePath
     * @param charsetName
     * @return
     */
    public static String readTxtContentByFile(String filePath , String charsetName) {
        return FileUtils.readFileText(filePath,charsetName);
    }

    /**
     * 存储 String 到外部存储中
     * @param context
     * @param fileName 文件名称
     * @param str 存入的数据
     */
    public static void writeStrToSdcard(Context context, String fileName, String str) {
        FileUtils.writeToExternalStorage(context, fileName, str);
    }

    /**
     * 将字符串写入文件
     * @param filePath 文件路径
     * @param data 写入的数据
     * @param boo true 追加 false-覆盖原文件
     */
    public static void writeStrDataByFile(String filePath, String data, boolean boo) {
        FileUtils.writeFileText(filePath, data, boo);
    }

    /**
     * 获取 Android 公有目录 Download 的路径
     * @return 路径
     */
    public static String getExDownloadStoragePath(Context context) {
        return FilePathUtils.getDownloadPath(context);
    }

    /**
     * 获取 Android/data/包名 路径
     * @return 返回路径
     */
    public static String getAndroidDataPath(Context context) {
        return FilePathUtils.getExternalFilesRootPath(context);
    }

    /**
     * 获取 Android/data/包名 下的指定目录
     * @param fileName 文件夹名称
     * @return 返回路径
     */
    public static String getAndroidDataPath(Context context , String fileName) {
        return FilePathUtils.getExternalFilesPath(context, fileName);
    }

    /**
     * 获取 data/data/包名 下的文件路径
     * @return 路径
     */
    public static String getDataDataPath(Context context) {
        return  FilePathUtils.getInternalFilesPath(context);
    }

    /**
     * 获取外部存储的根路径
     * @return 路径
     */
    public static String getExStorageRootPath(Context context) {
        return FilePathUtils.getExternalStoragePath(context);
    }

    /**
     * 获取媒体库的绝对路径
     * @param uri - 资源的路径
     * @return String
     */
    public static String getAbsolutePath(Context context, String uri) {
        return FileUtils.getMediaPath(context, uri);
    }

    /**
     * 将文件转换为 Uri
     * @param context 宿主
     * @param imagePath 需要转换的文件
     * */
    public static Uri getFileUri(Context context, File imagePath) {
        // The File is handed over as given. This method makes no check that it exists or lies
        // under a shared directory.
        return FileUtils.getFileUriFromFile(context, imagePath);
    }

    /**
     * 通过path查询是否是私有路径目录
     * @param context
     * @param path
     * @return true -- 私有目录中的路径
     */
    public static boolean isPrivatePath(Context context, String path) {
        return FilePathUtils.isInternalOrExternalPath(context, path);
    }

    /**
     * 通用 - 获取当前path的统一根路径形式
     * @param context
     * @param localPath
     * @return 转换后的路径
     */
    public static String convertUnifiedRootPath(Context context, String localPath) {
        // The conversion is FilePathUtils.convertToLocalPath. The "unified" form is whatever that
        // helper produces.
        return FilePathUtils.convertToLocalPath(context, localPath);
    }

    /***************** 与图像相关 *****************/
    /**
     * 判断是否横屏
     * @param context 上下文
     * @return true - 横屏的状态
     *          false - 竖屏的状态
     */
    public static boolean isScreenLandscape(Context context) {
        return BitmapUtil.isLandscape(context);
    }

    /**
     * 生成水印图片
     * @param  src
     * @param  watermark
     * @param paddingLeft 距离X轴的位置
     * @param paddingTop 距离Y轴的位置
     * @param wordFristColor 水印的颜色
     * @param wordFristSize 正文的尺寸
     * @return Bitmap 添加水印的图片
     */
    public static Bitmap createWaterMarkBitmap(Bitmap src, Bitmap watermark,int paddingLeft, int paddingTop, int wordFristColor,int wordFristSize) {
        return BitmapUtil.createWaterMark(src, watermark, paddingLeft, paddingTop, wordFristColor, wordFristSize);
    }

    /**
     * 在源基础上进行压缩
     * @param src -- 源图片
     * @param targetWidth  目标图片的 宽
     * @param targetHeight 目标图片的 高
     * @return 新的图片
     */
    public static Bitmap compressImage(Bitmap src, double targetWidth, double targetHeight) {
        return BitmapUtil.compress(src, targetWidth, targetHeight);
    }

    /**
     * drawable 转 bitmap
     * @param drawable 需要转换的图像
     * @return 生成的图片
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtil.fromDrawable(drawable);
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return BitmapUtil.toDrawable(context, bitmap);
    }

    /***************** Json与时间的 操作 *****************/

    /**
     * 获取当前时间
     * @return long
     */
    public static long getCurrentTime() {
        return TimeUtil.getCurrentTime();
    }

    /**
     * 根据时间戳，输出英文格式的时间
     * @param dateAdvance   时间戳
     * @return String
     */
    public static String getEnTimeString(String dateAdvance) {
        return TimeUtil.formatEnTime(dateAdvance);
    }

    /**
     * 根据时间戳，输出时间
     * @param dataAdvance
     * @return String
     */
    public static String getTimeString(String dataAdvance) {
        return TimeUtil.formatTime(dataAdvance);
    }

    /**
     * 字符串转MD5值
     *
     * @param str
     * @return String
     */
    public static String md5(String str) {
        return Md5Util.md5(str);
    }

    public static String encodeToString(String toEncode) {
        return Base64Utils.encodeBase64(toEncode);
    }

    public static String decodeToString(String toDecode) {
        return Base64Utils.decodeBase64(toDecode);
    }

    /**
     * 获取系统版本
     * @return int
     */
    public static int getOsVersion() {
        return AppInfoUtils.getSdkLevel();
    }

    /**
     * 获得当前应用的所有 Activity 信息
     *
     * @return ActivityInfo[]
     */
    public static ActivityInfo[] getApkActivityInfoList(Context context) {
        return AppInfoUtils.getActivities(context);
    }

    /**
     * String类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param name -- 节点的名称
     * @param defaultRet -- 预定义值
     * @return String
     */
    public static String getJsonString(JSONObject json, String name, String defaultRet) {
        return JsonHelper.getString(json, name, defaultRet);
    }

    /**
     * Int类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param name -- 节点的名称
     * @param defaultRet -- 预定义值
     * @return int
     */
    public static int getJsonInt(JSONObject json, String name, int defaultRet) {
        return JsonHelper.getInt(json, name, defaultRet);
    }

    /**
     * Long类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param name -- 节点的名称
     * @param defaultRet -- 预定义值
     * @return long
     */
    public static long getJsonLong(JSONObject json, String name, long defaultRet) {
        return JsonHelper.getLong(json, name, defaultRet);
    }

    /**
     * Boolean类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param name -- 节点的名称
     * @param defaultRet -- 预定义值
     * @return boolean
     */
    public static boolean getJsonBoolean(JSONObject json, String name, boolean defaultRet) {
        return JsonHelper.getBoolean(json, name, defaultRet);
    }

    /**
     * JSONObject类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param name -- 节点的名称
     * @return JSONObject
     */
    public static JSONObject getJsonObject(JSONObject json, String name) {
        return JsonHelper.getJSONObject(json, name);
    }

    /**
     * JSONObject类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param index -- 节点序列
     * @return JSONObject
     */
    public static JSONObject getJsonObject(JSONArray json, int index) {
        return JsonHelper.getObjectAt(json, index);
    }

    /**
     * JSONArray类型的JSON解析
     * @param json -- 需要解析的model文档
     * @param name -- 节点的名称
     * @return JSONArray
     */
    public static JSONArray getJsonArray(JSONObject json, String name) {
        return JsonHelper.getJSONArray(json, name);
    }

    /**
     * Parses a JSON object; null when the text is not one.
     */
    public static JSONObject toJSON(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for null or an object with no keys.
     */
    public static boolean isJSONEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static Object getObject(JSONObject json, String name, Object defaultValue){
        return JsonHelper.getObject(json, name, defaultValue);
    }

    /**
     * 处理字符串形式的结果
     * */
    public static void handleStringResult(String jsonString, ResponseCallback resultListener){
        JsonResponseHandler.parseResultString(jsonString, resultListener);
    }

    /**
     * 处理Json形式的结果
     * */
    public static void handleJsonResult(String jsonString, ResponseCallback resultListener){
        JsonResponseHandler.parseResultObject(jsonString, resultListener);
    }
    /**
     * 动态加载包
     * @param context 外部传入的上下文
     * @param optimizedDirectory -- 目标文件路径
     * @param libraryPath   -- 目标的路径
     * @return DexClassLoader
     */
    public static DexClassLoader getDexClassLoader(Context context, String optimizedDirectory, String libraryPath){
        // This overload takes a Context and no parent loader. The four-argument overload below
        // takes the parent loader explicitly and no Context.
        return DexLoaderUtil.loadDex(context, optimizedDirectory, libraryPath);
    }

    /**
     * 动态加载包
     * @param codePath 目标jar包（dex ,zip）文件
     * @param libraryPath 目标jar包的输出目录
     * @param nativeLibraryPath 目标jar包的so路径
     * @param parentLoader 父加载器
     * @return DexClassLoader
     */
    public static DexClassLoader getDexClassLoader(String codePath, String libraryPath,
                                                   String nativeLibraryPath, ClassLoader parentLoader){
        // The four paths and the loader go to DexLoaderUtil in the order received. Swapping
        // codePath and libraryPath compiles without complaint, since both are Strings.
        return DexLoaderUtil.createClassLoader(codePath, libraryPath, nativeLibraryPath, parentLoader);
    }

    /**
     * 读取指定包提供的参数值
     * */
    public static int getIntParam(@Nullable Context context, @Nullable String packageName,
                                  @Nullable String paramKey, int defValue) {
        // Readers name their source by packageName, while the writers below name it by authority.
        // The two go to different helpers, ParamReader and ParamWriter.
        return ParamReader.getInt(context, packageName, paramKey, defValue);
    }

    public static long getLongParam(@Nullable Context context, @Nullable String packageName,
                                    @Nullable String paramKey, long defValue) {
        return ParamReader.getLong(context, packageName, paramKey, defValue);
    }

    public static char getCharParam(@Nullable Context context, @Nullable String packageName,
                                    @Nullable String paramKey, char defValue) {
        return ParamReader.getChar(context, packageName, paramKey, defValue);
    }

    public static float getFloatParam(@Nullable Context context, @Nullable String packageName,
                                      @Nullable String paramKey, float defValue) {
        return ParamReader.getFloat(context, packageName, paramKey, defValue);
    }

    public static double getDoubleParam(@Nullable Context context, @Nullable String packageName,
                                        @Nullable String paramKey, double defValue) {
        return ParamReader.getDouble(context, packageName, paramKey, defValue);
    }

    public static boolean getBooleanParam(@Nullable Context context, @Nullable String packageName,
                                          @Nullable String paramKey, boolean defValue) {
        return ParamReader.getBoolean(context, packageName, paramKey, defValue);
    }

    public static String getStringParam(@Nullable Context context, @Nullable String packageName,
                                        @Nullable String paramKey, String defValue) {
        // Unlike the other parameters, defValue carries no nullable mark here.
        return ParamReader.getString(context, packageName, paramKey, defValue);
    }

    /**
     * 写入参数值
     */
    public static void setIntParam(@Nullable Context context, @Nullable String authority,
                                   @Nullable String key, int value) {
        // Writers mirror the readers type for type. A value is read back with the getter of the
        // same type and key.
        ParamWriter.putInt(context, authority, key, value);
    }

    public static void setDoubleParam(@Nullable Context context, @Nullable String authority,
                                      @Nullable String key, double value) {
        ParamWriter.putDouble(context, authority, key, value);
    }

    public static void setStringParam(@Nullable Context context, @Nullable String authority,
                                      @Nullable String key, String value) {
        ParamWriter.putString(context, authority, key, value);
    }

    public static void setBooleanParam(@Nullable Context context, @Nullable String authority,
                                       @Nullable String key, boolean value) {
        ParamWriter.putBoolean(context, authority, key, value);
    }

    public static void setFloatParam(@Nullable Context context, @Nullable String authority,
                                     @Nullable String key, float value) {
        ParamWriter.putFloat(context, authority, key, value);
    }

    public static void setCharParam(@Nullable Context context, @Nullable String authority,
                                    @Nullable String key, char value) {
        ParamWriter.putChar(context, authority, key, value);
    }

    public static void setLongParam(@Nullable Context context, @Nullable String authority,
                                    @Nullable String key, long value) {
        ParamWriter.putLong(context, authority, key, value);
    }

	public static boolean checkAppExist(Context context, String packageName) {
		return AppInfoUtils.isPackageInstalled(context, packageName);
	}
}
