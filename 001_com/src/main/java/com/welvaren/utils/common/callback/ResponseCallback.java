/*
 * Receives the outcome JsonResponseHandler derives from one parsed response.
 */
package com.welvaren.utils.common.callback;

/**
 * 通用返回数据结构回调
 */
public interface ResponseCallback {
	
	void onSuccess(Object object);
	
	void onFailure(String resultDescription);
	
	void onException(Exception e);
}
