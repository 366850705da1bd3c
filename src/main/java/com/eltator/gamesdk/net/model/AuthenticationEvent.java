/*
 * Pairs an AntiOauthContent, fixed when the object is built, with a message string that can be set
 * afterwards.
 */
package com.eltator.gamesdk.net.model;

public class AuthenticationEvent {
	private final AntiOauthContent antiOauthContent;
	public AuthenticationEvent(AntiOauthContent antiOauthContent){
		this.antiOauthContent = antiOauthContent;
	}
	/**
	 * Unlike antiOauthContent, this field is mutable and stays null until setMsg is called.
	 */
	private String msg;
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public AntiOauthContent getAntiOauthContent() {
		return antiOauthContent;
	}
	public String getMsg() {
		return msg;
	}
}
