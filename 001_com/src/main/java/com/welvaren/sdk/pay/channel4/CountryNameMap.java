package com.welvaren.sdk.pay.channel4;

import java.util.HashMap;

/**
 * Country key → the name shown in the selector (translated when shown).
 */
@SuppressWarnings("serial")
class CountryNameMap extends HashMap<String, String> {
	final CountrySelector owner;

	CountryNameMap(CountrySelector owner) {
		this.owner = owner;
		put("Global", "全球");
		put("Singapore", "新加坡");
		put("Malaysia", "马来西亚");
		put("Indonesia", "印度尼西亚");
		put("Philippines", "菲律宾");
		put("Brazil", "巴西");
		put("Thailand", "泰国");
		put("Myanmar", "缅甸");
		put("Vietnam", "越南");
		put("Turkey", "土耳其");
	}
}
