/*
 * Stand-in for the publisher's platform SDK's listener of that name.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;

public interface EfunfunLoginListener {

	void onLoginResult(EfunfunUser user, EfunfunServerInfo serverInfo);
}
