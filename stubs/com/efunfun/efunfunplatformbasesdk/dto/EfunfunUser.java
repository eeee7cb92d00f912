/*
 * Stand-in for the publisher's platform SDK's signed-in user.
 */
package com.efunfun.efunfunplatformbasesdk.dto;

public class EfunfunUser {

	private final String value;
	private final String loginId;
	private final String state;

	/** state "1" marks a guest. */
	public EfunfunUser(String value, String loginId, String state) {
		this.value = value;
		this.loginId = loginId;
		this.state = state;
	}

	public String getValue() {
		return value;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "EfunfunUser[" + value + ", " + loginId + ", " + state + "]";
	}
}
