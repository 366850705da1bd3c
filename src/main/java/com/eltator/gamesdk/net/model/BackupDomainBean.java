/*
 * Model for a response carrying a list of domain sets. ListsBean defines value equality over its
 * eight host strings. Two ListsBean objects with the same strings compare equal and hash alike, so
 * they can be matched or deduplicated in collections.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 后备域名
 */
public class BackupDomainBean extends BaseData {

	/**
	 * Null when the response lacks the key.
	 */
	private List<ListsBean> lists;

	public void setLists(List<ListsBean> lists) {
		this.lists = lists;
	}

	public List<ListsBean> getLists() {
		return lists;
	}

	/**
	 * One set of eight host strings. equals and hashCode both use all eight.
	 */
	public static class ListsBean {

		private String apisdk;
		private String pay;
		private String gdtapi;
		private String www;
		private String msdk;
		private String payapi;
		private String api_sdk;
		/**
		 * Has a getter and takes part in equality and hashing, but it has no setter in this class.
		 */
		private String userlg;

		public void setApisdk(String apisdk) {
			this.apisdk = apisdk;
		}

		public void setPay(String pay) {
			this.pay = pay;
		}

		public void setGdtapi(String gdtapi) {
			this.gdtapi = gdtapi;
		}

		public void setWww(String www) {
			this.www = www;
		}

		public void setMsdk(String msdk) {
			this.msdk = msdk;
		}

		public void setPayapi(String payapi) {
			this.payapi = payapi;
		}

		public void setApi_sdk(String api_sdk) {
			this.api_sdk = api_sdk;
		}

		public String getApi_sdk() {
			return api_sdk;
		}

		public String getApisdk() {
			return apisdk;
		}

		public String getGdtapi() {
			return gdtapi;
		}

		public String getMsdk() {
			return msdk;
		}

		public String getPay() {
			return pay;
		}

		public String getPayapi() {
			return payapi;
		}

		public String getUserlg() {
			return userlg;
		}

		public String getWww() {
			return www;
		}


		/**
		 * Null-safe field-by-field comparison. Two nulls match; null against a value does not.
		 * Comparing with getClass means an instance of a subclass is never equal to a ListsBean.
		 */
		@Override public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ListsBean listsBean = (ListsBean) o;

			if (apisdk != null ? !apisdk.equals(listsBean.apisdk) : listsBean.apisdk != null){
				return false;
			}
			if (pay != null ? !pay.equals(listsBean.pay) : listsBean.pay != null){
				return false;
			}
			if (gdtapi != null ? !gdtapi.equals(listsBean.gdtapi) : listsBean.gdtapi != null){
				return false;
			}
			if (www != null ? !www.equals(listsBean.www) : listsBean.www != null){
				return false;
			}
			if (msdk != null ? !msdk.equals(listsBean.msdk) : listsBean.msdk != null){
				return false;
			}
			if (payapi != null ? !payapi.equals(listsBean.payapi) : listsBean.payapi != null){
				return false;
			}
			if (userlg != null ? !userlg.equals(listsBean.userlg) : listsBean.userlg != null){
				return false;
			}
			// The last of the eight fields checked. If it matches, all fields matched and the
			// objects are equal.
			return api_sdk != null ? api_sdk.equals(listsBean.api_sdk) : listsBean.api_sdk == null;
		}

		@Override public int hashCode() {
			// Each null field contributes 0. With only apisdk set to s, the result is
			// s.hashCode()*31^7, wrapping on int overflow.
			int result = apisdk != null ? apisdk.hashCode() : 0;
			result = 31 * result + (pay != null ? pay.hashCode() : 0);
			result = 31 * result + (gdtapi != null ? gdtapi.hashCode() : 0);
			result = 31 * result + (www != null ? www.hashCode() : 0);
			result = 31 * result + (msdk != null ? msdk.hashCode() : 0);
			result = 31 * result + (payapi != null ? payapi.hashCode() : 0);
			// Fields are combined in a different order than in equals. That keeps the two
			// consistent, because both read the same eight fields.
			result = 31 * result + (api_sdk != null ? api_sdk.hashCode() : 0);
			result = 31 * result + (userlg != null ? userlg.hashCode() : 0);
			return result;
		}
	}
}
