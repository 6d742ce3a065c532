package com.welvaren.sdk.pay.request;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.pay.core.util.TradeChecker;
import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.RequestParams;

/**
 * Base for payment requests. It holds the request handle that subclasses assign once they send a
 * request.
 */
public abstract class PayRequestBase {
	protected HttpHandler request;
	
	public HttpHandler getRequest() {
		return request;
	}
	
	/**
	 * 订单满足条件时附加固定的 client_id、game_id 参数
	 * @param info
	 * @param params 请求参数
	 */
	protected void addClientParams(WelvarenTradeInfo info, RequestParams params) {
		// Both overloads add the same three fixed values, and only when TradeChecker.isCoinPayment(info)
		// passes. Otherwise params are left unchanged.
		if (TradeChecker.isCoinPayment(info)) {
			params.addQueryStringParameter("client_id", "100");
			params.addQueryStringParameter("game_id", "100");
			// The game id is sent under both spellings, "game_id" and "gameId".
			params.addQueryStringParameter("gameId", "100");
		}
	}
	
	/**
	 * 订单满足条件时附加固定的 client_id、game_id 参数
	 * @param info
	 * @param params 请求参数
	 */
	protected void addClientParams(WelvarenTradeInfo info, WelvarenParameters params) {
		if (TradeChecker.isCoinPayment(info)) {
			params.add("client_id", "100");
			params.add("game_id", "100");
			params.add("gameId", "100");
		}
	}
}
