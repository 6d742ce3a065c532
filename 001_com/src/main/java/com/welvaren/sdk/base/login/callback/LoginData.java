package com.welvaren.sdk.base.login.callback;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Where a login page sends its events: group (0 login page, 2 bind panel), the event code
 * (StatusCodes), a flag and the event's data.
 */
public interface LoginData {
	void dispatch(int group, int code, boolean flag, SsjjHaiWaiParams data);
}
