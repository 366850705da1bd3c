/*
 * Holds the fields of a payment order response as plain strings: order id, key, notify URL,
 * partner and merchant ids, nonce, fee and timestamp. Field names match the response keys shown in
 * the header comment exactly. No amount or timestamp is parsed or checked here. toString renders
 * every field for logging.
 */
package com.eltator.gamesdk.net.model;

public class AlipayOrderResult extends BaseData {

  /**
   * orderid : xxxxxx
   * pri_k : xxxx
   * notify_url : xxx
   * partnerid : xxx
   * selleraccount : xxx
   * token_id : xxx
   * services : xxx
   * timeStamp : xxx
   */

  private String orderid;
  /**
   * Kept as a raw string. This class neither decodes nor uses it.
   */
  private String pri_k;
  private String notify_url;
  private String partnerid;
  private String selleraccount;
  /**
   * Token, services and timeStamp come back as strings and are returned exactly as set.
   */
  private String token_id;
  private String services;
  private String timeStamp;
  private String body;
  private String mch_create_ip;
  private String mchId;
  private String nonce_str;
  /**
   * The fee is a string, so arithmetic or comparison requires the caller to parse it first.
   */
  private String total_fee;

  public void setToken_id(String token_id) {
    this.token_id = token_id;
  }

  public void setServices(String services) {
    this.services = services;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setMch_create_ip(String mch_create_ip) {
    this.mch_create_ip = mch_create_ip;
  }

  public void setMchId(String mchId) {
    this.mchId = mchId;
  }

  public void setNonce_str(String nonce_str) {
    this.nonce_str = nonce_str;
  }

  public void setTotal_fee(String total_fee) {
    this.total_fee = total_fee;
  }

  public void setOrderid(String orderid) {
    this.orderid = orderid;
  }

  public void setPri_k(String pri_k) {
    this.pri_k = pri_k;
  }

  public void setNotify_url(String notify_url) {
    this.notify_url = notify_url;
  }

  public void setPartnerid(String partnerid) {
    this.partnerid = partnerid;
  }

  public void setSelleraccount(String selleraccount) {
    this.selleraccount = selleraccount;
  }

  public String getBody() {
    return body;
  }

  public String getMchId() {
    return mchId;
  }

  public String getMch_create_ip() {
    return mch_create_ip;
  }

  public String getNonce_str() {
    return nonce_str;
  }

  public String getNotify_url() {
    return notify_url;
  }

  public String getOrderid() {
    return orderid;
  }

  public String getPartnerid() {
    return partnerid;
  }

  public String getPri_k() {
    return pri_k;
  }

  public String getSelleraccount() {
    return selleraccount;
  }

  public String getServices() {
    return services;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public String getToken_id() {
    return token_id;
  }

  public String getTotal_fee() {
    return total_fee;
  }

  /**
   * Lists all thirteen fields in declaration order as name='value'. A null field prints as 'null'
   * inside the quotes. The literal prefix is followed directly by ", orderid".
   */
  @Override public String toString() {
    return "AlipayOrderResult{" +
        ", orderid='" + orderid + '\'' +
        ", pri_k='" + pri_k + '\'' +
        ", notify_url='" + notify_url + '\'' +
        ", partnerid='" + partnerid + '\'' +
        ", selleraccount='" + selleraccount + '\'' +
        ", token_id='" + token_id + '\'' +
        ", services='" + services + '\'' +
        ", timeStamp='" + timeStamp + '\'' +
        ", body='" + body + '\'' +
        ", mch_create_ip='" + mch_create_ip + '\'' +
        ", mchId='" + mchId + '\'' +
        ", nonce_str='" + nonce_str + '\'' +
        ", total_fee='" + total_fee + '\'' +
        '}';
  }
}
