/*
 * Gives one shared PolicyManager, reached through getInstance, whose only action passes the
 * context and PolicyParam of a policy web view request to the PolicyManagerImpl it owns.
 */
package com.lanvelor.common.fromfn.web;

import android.content.Context;

import com.lanvelor.common.fromfn.web.policy.PolicyManagerImpl;
import com.lanvelor.common.fromfn.web.policy.PolicyParam;

public class PolicyManager {

    private final PolicyManagerImpl policyImpl = new PolicyManagerImpl();

    public static PolicyManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void showPolicyWebView(Context context, PolicyParam param) {
        policyImpl.showPolicy(context, param);
    }

    /**
     * Enum initialization happens once, on first access, so every getInstance call returns the
     * same manager.
     */
    private enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        private PolicyManager manager;

        Singleton() {
            manager = new PolicyManager();
        }

        public PolicyManager getInstance() {
            return  manager;
        }
    }
}
