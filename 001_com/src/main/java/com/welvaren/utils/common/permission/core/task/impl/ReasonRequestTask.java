/*
 * Optional explanation step between the permission check and the batch request. When permissions
 * remain for the batch and showReason is set, it shows a custom or default dialog whose agree
 * button proceeds and whose reject button finishes; without showReason it proceeds at once. With
 * nothing left for the batch, it finishes when no special permissions exist either, and otherwise
 * proceeds so the later special-permission tasks run.
 */
package com.welvaren.utils.common.permission.core.task.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.PermissionInfo;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.AbstractPermissionTask;

import java.util.ArrayList;
import java.util.List;

public class ReasonRequestTask extends AbstractPermissionTask {

    public ReasonRequestTask(PermissionRequest request) {
        super(request);
    }

    @Override
    public void run(PermissionRequest request) {
        super.run(request);

        // A missing request or activity ends the chain at once through finish().
        if (null == request || request.activity == null) {
            Ut.common_e("传入参数错误...");
            finish();
            return;
        }


        // Both listeners are built even when no dialog is shown; the agree listener calls
        // proceed() on this task and the reject listener calls finish().
        AgreeClickListener agreeClickListener = new AgreeClickListener(this);
        RejectClickListener rejectClickListener = new RejectClickListener(this,request);

        if (!request.rationalePermissions.isEmpty()) {
            // A custom dialog takes priority and receives a copy of the batch set only, while the
            // default dialog lists every denied permission.
            if (request.showReason) {
                // 显示理由
                if (request.customDialog != null) {
                    // 采用自定义弹窗
                    request.customDialog.show(agreeClickListener, rejectClickListener, new ArrayList<>(request.rationalePermissions));
                    Ut.common_i("使用自定义dialog");
                } else {
                    // 采用默认的弹窗
                    Ut.common_i("使用默认dialog");
                    showReasonDialog(request,agreeClickListener,rejectClickListener);
                }
            } else {
                // 执行下一个任务
                proceed();
            }
        } else {
            // 无待说明的权限时，若特殊权限也为空则直接结束
            if (request.specialPermissions.isEmpty()) {
                // 权均被授，finish
                finish();
            } else {
                // 特殊权限不为空，执行下一个任务
                proceed();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the chain waits until one of the two buttons is pressed;
     * each text falls back to a built-in default when the request's value is empty.
     */
    protected void showReasonDialog(PermissionRequest request,
                                    DialogInterface.OnClickListener confirmListener,
                                    DialogInterface.OnClickListener rejectListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(request.activity);
        String title = getTitleText(request);
        String message = getMessageText(request);
        String yesText = getPositiveText(request);
        String noText = getNegativeText(request);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        // 设置确定按钮
        builder.setPositiveButton(yesText, confirmListener);
        // 设置取消按钮
        builder.setNegativeButton(noText, rejectListener);
        // 显示AlertDialog
        builder.create().show();
    }


    /**
     * An empty or missing title falls back to the default title; the two button-text helpers below
     * follow the same rule.
     */
    private String getTitleText(PermissionRequest request){
        String text = "";
        if (request != null && !Ut.isStringEmpty(request.title)) {
            text = request.title;
        }else{
            text = "权限申请";
        }
        return text;
    }

    /**
     * Uses message when set. Otherwise it builds a heading followed by one label:description line
     * per denied permission, special ones included, since it reads deniedPermissions rather than
     * rationalePermissions.
     */
    private String getMessageText(PermissionRequest request){
        String text = "";
        if (request != null && !Ut.isStringEmpty(request.message)){
            text = request.message;
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append("为了保证您能正常游戏请同意使用以下功能:").append("\n");
            List<PermissionInfo> permissionInfoList = PermissionInfo.getPermissionInfos(request.deniedPermissions);
            // With no info found, the message is just the heading line.
            if (permissionInfoList != null && permissionInfoList.size() > 0) {
                for (PermissionInfo permissionInfo : permissionInfoList) {
                    if (permissionInfo != null) {
                        sb.append(permissionInfo.label).append(":").append(permissionInfo.description).append("\n");
                    } else {
                        sb.append(permissionInfo).append("\n");
                    }
                }
            }
            text = sb.toString();
        }
        return text;
    }

    private String getPositiveText(PermissionRequest request){
        String text = "";
        if (request != null && !Ut.isStringEmpty(request.positiveText)){
            text = request.positiveText;
        }else{
            text = "同意";
        }
        return text;
    }


    private String getNegativeText(PermissionRequest request){
        String text = "";
        if (request != null && !Ut.isStringEmpty(request.negativeText)){
            text = request.negativeText;
        }else{
            text = "拒绝";
        }
        return text;
    }



    @Override
    public String getTaskName() {
        return "RequestReasonTask";
    }
}
