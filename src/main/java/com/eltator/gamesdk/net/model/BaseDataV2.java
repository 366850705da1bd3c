/*
 * Binds the common fields of every v2 response through Gson's serialized names, so subclasses
 * declare only their own data field.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of the v2 API:
 * {"error_code":0,"error_message":"","request_id":"...","sessionid":"...","data":...}.
 * error_code 0 means success; request_id echoes the request's request_id. Subclasses add "data".
 */
public class BaseDataV2 implements Serializable {

    /**
     * Because this is an int, a response without error_code leaves 0 here, which reads as success.
     */
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the key is absent, so check it before showing it.
     */
    @SerializedName("error_message")
    private String errorMessage;
    /**
     * Can be matched against CommomCallBack.requestId, which RequestCall fills from the request_id
     * parameter that was sent.
     */
    @SerializedName("request_id")
    private String requestId;
    /**
     * Same key as the "sessionid" request parameter.
     */
    @SerializedName("sessionid")
    private String sessionId;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
