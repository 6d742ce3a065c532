package com.welvaren.utils.common.permission;

import android.Manifest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The name and purpose of a permission, shown in the reason dialogs.
 */
public class PermissionInfo {

    public final String permission;
    public final String label;
    public final String description;

    private static final Map<String, PermissionInfo> INFOS = new HashMap<String, PermissionInfo>();

    static {
        put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储", "读取保存的图片和文件");
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", "保存图片和游戏文件");
        put(Manifest.permission.READ_MEDIA_IMAGES, "照片", "读取相册中的图片");
        put(Manifest.permission.CAMERA, "相机", "拍摄照片");
        put(Manifest.permission.RECORD_AUDIO, "麦克风", "录制语音");
        put(Manifest.permission.READ_PHONE_STATE, "电话", "识别设备");
        put(Manifest.permission.ACCESS_FINE_LOCATION, "位置", "获取所在位置");
        put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置", "获取大致位置");
        put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, "后台位置", "在后台获取所在位置");
        put(Manifest.permission.POST_NOTIFICATIONS, "通知", "发送游戏通知");
    }

    private static void put(String permission, String label, String description) {
        INFOS.put(permission, new PermissionInfo(permission, label, description));
    }

    private PermissionInfo(String permission, String label, String description) {
        this.permission = permission;
        this.label = label;
        this.description = description;
    }

    /**
     * Null for a permission with no entry.
     */
    public static PermissionInfo getPermissionInfo(String permission) {
        return INFOS.get(permission);
    }

    public static List<PermissionInfo> getPermissionInfos(Collection permissions) {
        List<PermissionInfo> list = new ArrayList<PermissionInfo>();
        if (permissions != null) {
            for (Object permission : permissions) {
                PermissionInfo info = INFOS.get(permission);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
