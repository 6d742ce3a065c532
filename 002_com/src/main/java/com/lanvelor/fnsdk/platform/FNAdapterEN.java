/*
 * Supplies the base adapter with settings read from FNConfigEN: IDs, keys, flags and the config
 * class name. The region code is derived once from the platform tag and cached, and language setup
 * reads it to choose Thai or English strings. Third-party setup does no work and reports success
 * at once.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

public class FNAdapterEN extends FNAdapterHW {
    /**
     * Cached region code, empty until the first getRegion call fills it.
     */
    private String mRegion;

	@Override
	public void init(Activity context, SsjjFNInitListener listener) {
		super.init(context, listener);
	}

	@Override
	protected String getGameId() {
		return FNConfigEN.fn_gameId;
	}

	@Override
	protected String getPlatformId() {
		return FNConfigEN.fn_platformId;
	}

	@Override
	protected String getPlatformTag() {
		return FNConfigEN.fn_platformTag;
	}

	@Override
	protected String getGooglePublicKey() {
		return FNConfigEN.googlepublicKey;
	}

	@Override
	protected String getRegion() {
	    // Computed only while unset, so a later change to the platform tag is not seen. Example:
	    // tag "4399TH" matches case-insensitively and yields "5".
	    if(TextUtils.isEmpty(this.mRegion)) {
	        String platTag = FNConfigEN.fn_platformTag;
	        LogUtil.i("platTag:" + platTag);
	        // Map the platform tag to its region code; unknown tags fall back to the EN region
    	    if(platTag.equalsIgnoreCase("4399en")) {
    	        mRegion = "6";
    	    }else if(platTag.equalsIgnoreCase("4399vn")) {
    	        mRegion = "8";
    	    }else if(platTag.equalsIgnoreCase("4399th")) {
    	        mRegion = "5";
    	    }else if(platTag.equalsIgnoreCase("4399ru")) {
    	        mRegion = "7";
    	    }else {
    	        mRegion = "6";
    	    }
	    }
	    
		return mRegion;
	}

	@Override
	protected String getClientId() {
		return FNConfigEN.CLIENT_ID;
	}

	@Override
	protected String getClientKey() {
		return FNConfigEN.CLIENT_KEY;
	}

	@Override
	protected boolean needAccessFNServer() {
		return FNConfigEN.needAccessFNServer;
	}

	@Override
	protected boolean isDebug() {
		return FNConfigEN.isDebug;
	}

	@Override
	protected boolean isNotCallbackIfAccountSame() {
		return FNConfigEN.isNotCallbackIfAccountSame;
	}

	@Override
	protected boolean isUseAssistant() {
		return FNConfigEN.isUseAssistant;
	}

	@Override
	protected void initLang(Activity context) {
		// Region "5" selects Thai; every other code, including the fallback "6", selects English.
		if(this.getRegion().equalsIgnoreCase("5")) {
	        SsjjFNLang.setLang(SsjjFNLangTH.class);
		}else {
	        SsjjFNLang.setLang(SsjjFNLangEN.class);
		}
	}
	
	@Override
	protected void initThirdSDK(Activity context, SsjjFNInitListener listener) {
		// Success is reported immediately when a listener is given; with a null listener nothing
		// is reported.
		if(listener != null) {
			listener.onSucceed();
		}
	}
	
	@Override
	protected String getConfigClassName() {
		// Gives the base class the fully qualified name of FNConfigEN.
		return FNConfigEN.class.getName();
	}

	@Override
	protected boolean isUnion() {
		return false;
	}

}
