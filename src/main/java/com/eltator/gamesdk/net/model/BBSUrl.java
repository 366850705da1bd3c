/*
 * Holds three URL strings and a value k, with plain setters and getters. Unlike the other models,
 * it extends no base response class.
 */
package com.eltator.gamesdk.net.model;

public class BBSUrl {

	   private String notice_url;
	   private String exchange_url;
	   private String feedback_url;
	   /**
	    * Stored and returned like the URLs, but left out of toString.
	    */
	   private String k;
	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}

	public void setExchange_url(String exchange_url) {
		this.exchange_url = exchange_url;
	}

	public void setFeedback_url(String feedback_url) {
		this.feedback_url = feedback_url;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getExchange_url() {
		return exchange_url;
	}

	public String getFeedback_url() {
		return feedback_url;
	}

	public String getK() {
		return k;
	}

	public String getNotice_url() {
		return notice_url;
	}

	@Override
	public String toString() {
		// Prints the three URLs in bracket form. A null URL prints as null.
		return "BBSUrl [notice_url=" + notice_url + ", exchange_url="
				+ exchange_url + ", feedback_url=" + feedback_url + "]";
	}

}
