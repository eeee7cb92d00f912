/*
 * Stand-in for the publisher's platform SDK's listener of that name.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

public interface EfunfunPageCloseListener {

	void onPageClosed(int resultCode);
}
