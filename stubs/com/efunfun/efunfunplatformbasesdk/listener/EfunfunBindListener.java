/*
 * Stand-in for the publisher's platform SDK's listener of that name.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;

public interface EfunfunBindListener {

	void onBindResult(EfunfunUser bindResult);
}
