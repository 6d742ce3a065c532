/*
 * Plain holder for one connection attempt's host, IP, port, error and delay, all kept as strings.
 */
package com.welvaren.sdk.base.model;

public class ConnectInfo {
	private String host;
	private String ip;
	private String port;
	private String error;
	private String delay;
	
	/**
	 * Port and error start as "0"; host, ip and delay stay null until set.
	 */
	public ConnectInfo(){
		port = "0";
		error = "0";
	}
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
}
