/*
 * Stand-in for the publisher's platform SDK's game server entry.
 */
package com.efunfun.efunfunplatformbasesdk.dto;

public class EfunfunServerInfo {

	private final String serverid;
	private final String name;
	private final String address;
	private final String port;
	private final String status;

	public EfunfunServerInfo(String serverid, String name, String address, String port,
			String status) {
		this.serverid = serverid;
		this.name = name;
		this.address = address;
		this.port = port;
		this.status = status;
	}

	public String getServerid() {
		return serverid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPort() {
		return port;
	}

	public String getStatus() {
		return status;
	}
}
