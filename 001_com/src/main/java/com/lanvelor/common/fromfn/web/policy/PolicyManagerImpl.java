package com.lanvelor.common.fromfn.web.policy;

import android.content.Context;

import com.lanvelor.common.fromfn.web.policy.ui.PolicyDialog;

/**
 * Opens the policy page in a new PolicyDialog on each call.
 */
public class PolicyManagerImpl {

    public void showPolicy(Context context, PolicyParam param) {
        PolicyDialog dialog = new PolicyDialog();
        dialog.init(context, param.url, param.fullScreen);
        dialog.show();
    }
}
