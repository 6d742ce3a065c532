/*
 * Asks for background location on its own, as a separate step after the batch request. run() acts
 * only when the app targets API 30 or higher and background location sits in specialPermissions.
 * Otherwise, or when it is already granted or no foreground location is granted, it calls
 * proceed(). When a request is needed, it shows a dialog whose confirm button starts the request
 * through BackgroundClickListener and whose reject button goes to BackgroundRejectClickListener,
 * so the chain waits for the user.
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.permission.PermissionChecker;
import com.welvaren.utils.common.permission.PermissionInfo;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.ArrayList;

public class BackgroundPermissionTask extends AbstractPermissionTask {

    public BackgroundPermissionTask(PermissionRequest request) {
        super(request);
    }

    @Override
    public void run(PermissionRequest request) {
        super.run(request);

        // Ends the chain through finish(), which reports with the task's stored request rather
        // than this argument.
        if (null == request
                || request.activity == null) {
            Ut.common_e("传入参数错误..." );
            finish();
            return;
        }

        Activity activity = request.activity;
        // 目标版本必须为>=30才能申请该权限
        if(AppInfoUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.R){
            // Only the target SDK is checked here; CheckPermissionTask puts background location
            // into this set only when both device and target are at 30 or above.
            if (request.specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // 前台定位权限均未授予时，不需要独立申请后台权限
                boolean fineLocationGranted = PermissionChecker.isPermissionGranted(activity,Manifest.permission.ACCESS_FINE_LOCATION);
                boolean coarseLocationGranted = PermissionChecker.isPermissionGranted(activity,Manifest.permission.ACCESS_COARSE_LOCATION);
                // Skipping leaves background location in deniedPermissions, where
                // CheckPermissionTask put it, and this task does not remove it.
                if(!fineLocationGranted && !coarseLocationGranted){
                    Ut.common_i("不需要进行单独的后台权限申请");
                    proceed();
                }else{
                    boolean backgroundLocationGranted = PermissionChecker.isPermissionGranted(activity,Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    if(!backgroundLocationGranted){
                        BackgroundClickListener backgroundClickListener = new BackgroundClickListener(request,activity,this);
                        BackgroundRejectClickListener backgroundRejectClickListener = new BackgroundRejectClickListener(this);
                        if(request.customDialog != null){
                            // A custom dialog receives every denied permission, not only
                            // background location.
                            request.customDialog.show(backgroundClickListener,backgroundRejectClickListener,new ArrayList<>(request.deniedPermissions));
                        }else{
                            // 采用默认的弹窗
                            showBackgroundDialog(request,backgroundClickListener,backgroundRejectClickListener);
                        }
                    }else{
                        proceed();
                    }
                }
            } else {
                Ut.common_i("不需要进行单独的后台权限申请");
                proceed();
            }
        }else{
            // 目标版本<30，执行下一个任务
            proceed();
        }

    }

    @Override
    public String getTaskName() {
        return "RequestBackgroundPermission";
    }

    /**
     * Builds the default dialog. reasonMessage, not message, replaces the generated text, and an
     * empty title or button text falls back to a built-in default.
     */
    private void showBackgroundDialog(PermissionRequest request,
                                      DialogInterface.OnClickListener confirmListener,
                                      DialogInterface.OnClickListener rejectListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(request.activity);
        String title = StringUtil.isEmpty(request.title) ? "权限申请" : request.title;
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isEmpty(request.reasonMessage)) {
            sb.append("为了保证您能正常游戏请同意使用以下功能:").append(":").append("\n");
            // When no info is found for background location, the generated message holds only the
            // heading.
            PermissionInfo rationaleInfo = PermissionInfo.getPermissionInfo(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (rationaleInfo != null) {
                sb.append(rationaleInfo.label).append(":").append(rationaleInfo.description);
            }
        } else {
            sb.append(request.reasonMessage);
        }

        String yesText = StringUtil.isEmpty(request.positiveText) ? "同意" : request.positiveText;
        String noText = StringUtil.isEmpty(request.negativeText) ? "拒绝" : request.negativeText;
        builder.setTitle(title);
        builder.setMessage(sb.toString());
        // The dialog cannot be cancelled, so the chain only moves on through one of the two
        // buttons.
        builder.setCancelable(false);
        // 设置确定按钮
        builder.setPositiveButton(yesText, confirmListener);
        // 设置取消按钮
        builder.setNegativeButton(noText, rejectListener);
        // 显示AlertDialog
        builder.create().show();
    }
}
