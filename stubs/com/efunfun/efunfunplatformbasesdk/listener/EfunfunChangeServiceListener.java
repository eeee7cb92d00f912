/*
 * Stand-in for the publisher's platform SDK's listener of that name.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;

public interface EfunfunChangeServiceListener {

	void changeSuccess(EfunfunServerInfo serverInfo);
}
