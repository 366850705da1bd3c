/*
 * Implements the SDK's business data source by sending encrypted form POSTs to backend endpoints
 * and turning each reply into a call on a callback supplied by the caller. Most methods build a
 * request with TwHttpUtils.postV2(), add form fields, and execute it with a BaseCallback that
 * parses the reply into a bean. In that path, error code 0 goes to the method's success callback,
 * while other codes and transport errors from onError go to onDataNotAvailable. The domain, IPv4,
 * IPv6 and init-before methods work differently: they build the request only to read its parameter
 * string, encrypt it with RequestEncryptInterceptor, post it through HttpNative on a TaskExecutor
 * worker, and parse the native JSON result themselves. The class has no fields of its own;
 * loadInitBeforeData reads the static TwBaseInfo.IPV4 and IPV6 values only to label a 405 error
 * message.
 */
package com.eltator.gamesdk.data.source.business;

import android.text.TextUtils;

import com.eltator.data.RequestEncryptInterceptor;
import com.eltator.data.ResponseDecryptInterceptor;
import com.eltator.data.TaskExecutor;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.ActivityPopBean;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.lib.curl.HttpNative;

/**
 * Results are delivered through the callbacks passed in, never as return values, because every
 * method here is void and starts a request that completes later.
 */
public class BusinessService implements BusinessDataSource {

    /**
     * Posts the order amount and order id to the bind-phone check endpoint. Server rejections and
     * transport failures both reach the caller through onDataNotAvailable, so a caller handles
     * both with one branch.
     */
    @Override
    public void checkRequestBindPhone(String money, String orderId, final Contract.GetBindPhoneCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_CHECK_BIND_PHONE()).setEncrypt(true)
                .addParams("money", money)
                .addParams("orderId", orderId)
                .build().execute(new BaseCallback<CheckBindPhoneBean>(CheckBindPhoneBean.class) {
            @Override
            public void onNext(CheckBindPhoneBean checkBindPhoneBean) {
                // Error code 0 is the only success value. Any other code, for example a reply with
                // code 5, goes to onDataNotAvailable with the reply's own message and request id.
                if (checkBindPhoneBean.getErrorCode() == 0) {
                    callBack.onBindPhoneData(checkBindPhoneBean);
                } else {
                    callBack.onDataNotAvailable(checkBindPhoneBean.getErrorCode(), checkBindPhoneBean.getErrorMessage(), checkBindPhoneBean.getRequestId());
                }

            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                // This is a transport or parse failure reported by BaseCallback. No bean exists
                // here, so ret and msg come from the callback and the request id is the requestId
                // visible inside the callback.
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

        });
    }

    /**
     * Sends the entered code and its type to the SMS-check endpoint, then adds every entry of
     * paramsMap as an extra form field. A null map adds nothing.
     */
    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(BaseService.API_CHECK_SMS_CODE()).setEncrypt(true)
                .addParams("code", code)
                .addParams("type", type);
        // Extras are added after code and type, so a map entry keyed "code" or "type" is passed to
        // addParams a second time. PostFormV2Builder decides which value is kept.
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                // Uses the same success rule as the other BaseCallback handlers: only error code 0
                // reaches onSuccess, and the whole BaseDataV2 is passed on.
                if (baseDataV2.getErrorCode() == 0) {
                    callBack.onSuccess(baseDataV2);
                } else {
                    callBack.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Requests the activity pop-up without adding any form fields of its own. An ActivityPopBean
     * with code 0 goes to onActivityPopSuccess.
     */
    @Override
    public void loadActivityPop(final Contract.GetActivityPopCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_ACTIVITY_POP()).setEncrypt(true)
                .build()
                .execute(new BaseCallback<ActivityPopBean>(ActivityPopBean.class) {

                    @Override
                    public void onNext(ActivityPopBean activityPopBean) {
                        if (activityPopBean.getErrorCode() == 0) {
                            callBack.onActivityPopSuccess(activityPopBean);
                        } else {
                            callBack.onDataNotAvailable(activityPopBean.getErrorCode(), activityPopBean.getErrorMessage(), activityPopBean.getRequestId());
                        }
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }
                });

    }

    /**
     * Fetches one page of announcements. Page and pageSize are converted by string concatenation,
     * so page 2 and pageSize 20 are sent as "2" and "20". No range check is made, so 0 or negative
     * values reach the server unchanged.
     */
    @Override
    public void loadAnnouncement(int page, int pageSize, final Contract.GetAnnouncementListCallback callback) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_ANNOUNCEMENT_LIST()).setEncrypt(true)
                .addParams("page", "" + page)
                .addParams("page_size", "" + pageSize)
                .build().execute(new BaseCallback<AnnouncementListBean>(AnnouncementListBean.class) {
            @Override
            public void onNext(AnnouncementListBean bean) {
                // A non-zero code from the list endpoint is reported with the bean's request id,
                // which lets a failure be matched to the server's log of that reply.
                if (bean.getErrorCode() == 0) {
                    callback.onAnnouncementListLoad(bean);
                } else {
                    callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Loads the announcement dialog for one show type. The type is converted with concatenation,
     * so showType 1 is sent as "1".
     */
    @Override
    public void loadAnnouncementDialog(int showType, Map<String, String> params, final Contract.GetAnnouncementDialogCallback callback) {
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(BaseService.API_ANNOUNCEMENT_DIALOG()).setEncrypt(true);
        // show_type is added before the caller's params, so the extras follow it in builder order.
        // A null params map sends only show_type.
        builder.addParams("show_type", "" + showType);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            public void onNext(AnnouncementBean announcementBean) {
                if (announcementBean.getErrorCode() == 0) {
                    callback.onAnnouncementDialogSuccess(announcementBean);
                } else {
                    callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage(), announcementBean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Fetches the backup domain data outside the regular TwHttpUtils execute path. The request is
     * built only to get its form-encoded parameters, which are encrypted here and posted through
     * HttpNative on a worker thread. The result is then parsed and reported on the main thread.
     */
    @Override
    public void loadDomainData(final Contract.GetDomainDataCallBack callBack) {
        // Headers are collected in a map and later passed to the native call as two parallel
        // arrays of names and values. The map is filled here and not changed afterwards, and entry
        // i of the names array is meant to pair with entry i of the values array.
        ConcurrentHashMap<String, String> headerMap = new ConcurrentHashMap<>();
        headerMap.put("Accept-Charset", "utf-8");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Accept", "utf-8");
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        headerMap.put("HTTP-TRANSCODE-VERSION", "v1");
        headerMap.put("Cache-Control", "no-cache");
        headerMap.put("Pragma", "no-cache");
        headerMap.put("User-Agent", "; JXTW");
        // build() is used here only to read getTwHttpRequest().getParameters(). That request is
        // not executed, so BaseCallback's parsing and error mapping do not apply to this call.
        String params = TwHttpUtils.getInstance().postV2(false).url(BaseService.API_DOMAIN())
                .setEncrypt(true)
                .build().getTwHttpRequest().getParameters();

        // Encryption happens on the calling thread before the task is queued. The worker only
        // receives the finished string.
        final String encryptParams = new RequestEncryptInterceptor().encryptString(params);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The cast to AbstractMap makes keySet() bind at compile time to the signature
                // that returns a plain Set instead of ConcurrentHashMap's own overload. At run
                // time the map's own implementation still runs. This call blocks the worker until
                // the native request returns.
                final String cResult = HttpNative.performPostRequest(BaseService.API_DOMAIN(), ((AbstractMap<String, String>) headerMap).keySet().toArray(new String[0]), headerMap.values().toArray(new String[0]), encryptParams);
                // Only parsing and callback dispatch are posted to the main thread. Callers of
                // this method therefore receive their callbacks on the main thread, unlike
                // loadIPV4 and loadIPV6.
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The native result is a JSON object. Its fields are read with
                            // optString, so a missing http_code or response becomes an empty
                            // string instead of an exception.
                            JSONObject jsonObject = new JSONObject(cResult);
                            String httpCode = jsonObject.optString("http_code");
                            String response = jsonObject.optString("response");
                            // A response of "-1" marks a request that did not complete. It is
                            // reported as code 400 with an empty request id, and http_code is not
                            // consulted on this path.
                            if ("-1".equals(response)) {
                                //网络异常
                                callBack.onDataNotAvailable(400, "网络请求异常~", "");
                            } else {
                                ResponseDecryptInterceptor decryptInterceptor = new ResponseDecryptInterceptor();
                                // Only a response other than "-1" is decrypted. The decrypted text
                                // is logged and then mapped onto BackupDomainUrlBean.
                                String response1 = decryptInterceptor.decryptString(response);
                                LogUtil.e("url = " + BaseService.API_DOMAIN());
                                LogUtil.e("返回json = " + response1);
                                BackupDomainUrlBean bean = JsonUtils.fromJson(response1, BackupDomainUrlBean.class);
                                // A null bean, meaning the JSON could not be mapped, is reported
                                // with the numeric http_code, so "200" gives code 200. If
                                // http_code is empty or not a number, parseInt throws and the
                                // catch below reports 400 instead.
                                if (bean == null) {
                                    callBack.onDataNotAvailable(Integer.parseInt(httpCode), "BackupDomainUrlBean is null", "");
                                    return;
                                }
                                if (bean.getErrorCode() == 0) {
                                    callBack.onLoadDomainDataSuccess(bean);
                                } else {
                                    // For a server-side error, the bean's code and message are
                                    // passed on, but the request id is always empty in this
                                    // method.
                                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), "");
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions from JSON parsing, decryption, parseInt or the callbacks
                            // themselves all land here. They produce a 400 failure call with the
                            // exception message appended.
                            e.printStackTrace();
                            callBack.onDataNotAvailable(400, "数据解析异常~，" + e.getMessage(), "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts to BaseService.API_IPV4 through the same native path as loadDomainData. Unlike that
     * method, it hands back the raw response string without decrypting it or mapping it to a bean.
     */
    @Override
    public void loadIPV4(final Contract.GetDataJsonCallBack callBack) {
        ConcurrentHashMap<String, String> headerMap = new ConcurrentHashMap<>();
        headerMap.put("Accept-Charset", "utf-8");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Accept", "utf-8");
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        headerMap.put("HTTP-TRANSCODE-VERSION", "v1");
        headerMap.put("Cache-Control", "no-cache");
        headerMap.put("Pragma", "no-cache");
        headerMap.put("User-Agent", "; JXTW");
        // Parameters are serialized and encrypted on the calling thread. Only the native post and
        // the result check run inside the task.
        String params = TwHttpUtils.getInstance().postV2(false).url(BaseService.API_IPV4)
                .setEncrypt(true)
                .build().getTwHttpRequest().getParameters();
        final String encryptParams = new RequestEncryptInterceptor().encryptString(params);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the domain and init-before paths, both callbacks here run on the worker
                // thread, not the main thread. If an exception is thrown, it is printed and the
                // failure callback is invoked.
                try {
                    String cResult = HttpNative.performPostRequest(BaseService.API_IPV4, ((AbstractMap<String, String>) headerMap).keySet().toArray(new String[0]), headerMap.values().toArray(new String[0]), encryptParams);
                    JSONObject jsonObject = new JSONObject(cResult);
                    final String response = jsonObject.optString("response");
                    // A response of "-1", or one of 500 or more characters, counts as failure. A
                    // 12-character response reaches onSuccess unchanged, while a 500-character
                    // body is rejected. No other validation or decryption is applied.
                    if ("-1".equals(response) || response.length() >= 500) {
                        //网络异常
                        callBack.onDataNotAvailable(400, "error", "");
                    } else {
                        callBack.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onDataNotAvailable(400, "数据解析异常~" + e.getMessage(), "");
                }
            }
        });
    }

    /**
     * Mirrors loadIPV4 against BaseService.API_IPV6. Each call builds its own header map,
     * parameter string and task, so the two lookups can run at the same time without sharing data
     * here.
     */
    @Override
    public void loadIPV6(final Contract.GetDataJsonCallBack callBack) {
        ConcurrentHashMap<String, String> headerMap = new ConcurrentHashMap<>();
        headerMap.put("Accept-Charset", "utf-8");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Accept", "utf-8");
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        headerMap.put("HTTP-TRANSCODE-VERSION", "v1");
        headerMap.put("Cache-Control", "no-cache");
        headerMap.put("Pragma", "no-cache");
        headerMap.put("User-Agent", "; JXTW");
        String params = TwHttpUtils.getInstance().postV2(false).url(BaseService.API_IPV6)
                .setEncrypt(true)
                .build().getTwHttpRequest().getParameters();
        final String encryptParamsV6 = new RequestEncryptInterceptor().encryptString(params);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same threading and exception behaviour as loadIPV4: callbacks run on the worker
                // thread, and exceptions invoke the failure callback.
                try {
                    String cResult = HttpNative.performPostRequest(BaseService.API_IPV6, ((AbstractMap<String, String>) headerMap).keySet().toArray(new String[0]), headerMap.values().toArray(new String[0]), encryptParamsV6);
                    JSONObject jsonObject = new JSONObject(cResult);
                    final String response = jsonObject.optString("response");
                    // Uses the same acceptance rule as loadIPV4: only a response that is not "-1"
                    // and is shorter than 500 characters is passed to onSuccess.
                    if ("-1".equals(response) || response.length() >= 500) {
                        //网络异常
                        callBack.onDataNotAvailable(400, "error", "");
                    } else {
                        callBack.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onDataNotAvailable(400, "数据解析异常~" + e.getMessage(), "");
                }
            }
        });
    }

    /**
     * Sends the pre-initialization request through the native client like loadDomainData. It also
     * keeps the request_id sent with the request, so failures that produced no readable reply can
     * still be tied to that request.
     */
    @Override
    public void loadInitBeforeData(final Contract.GetInitBeforeDataCallBack callBack) {
        ConcurrentHashMap<String, String> headerMap = new ConcurrentHashMap<>();
        headerMap.put("Accept-Charset", "utf-8");
        headerMap.put("Accept-Encoding", "utf-8");
        headerMap.put("Accept", "utf-8");
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        headerMap.put("HTTP-TRANSCODE-VERSION", "v1");
        headerMap.put("Cache-Control", "no-cache");
        headerMap.put("Pragma", "no-cache");
        headerMap.put("User-Agent", "; JXTW");
        TwHttpRequest twHttpRequest = TwHttpUtils.getInstance().postV2(false).url(BaseService.API_INIT_BEFORE())
                .setEncrypt(true)
                .build().getTwHttpRequest();
        String params = twHttpRequest.getParameters();
        String requestId = "";
        try {
            // request_id is read from the built request's parameter bean. If the lookup or the
            // String cast throws, the exception is ignored and requestId keeps its empty default.
            requestId = (String) twHttpRequest.paramsBean.getParams().get("request_id");
        } catch (Exception e) {
        }
        // The value is copied into a final local because the anonymous Runnables below can capture
        // only effectively final variables, and requestId is reassigned inside the try.
        final String finalRequestId = requestId;
        final String encryptParams = new RequestEncryptInterceptor().encryptString(params);
        LogUtil.e("url = " + BaseService.API_INIT_BEFORE());
        // Logs the plain parameter string before encryption, alongside the URL.
        LogUtil.e("原串 = " + params);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String cResult = HttpNative.performPostRequest(BaseService.API_INIT_BEFORE(), ((AbstractMap<String, String>) headerMap).keySet().toArray(new String[0]), headerMap.values().toArray(new String[0]), encryptParams);
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(cResult);
                            String httpCode = jsonObject.optString("http_code");
                            final String response = jsonObject.optString("response");
                            // Picks the address shown in 405 messages. TwBaseInfo.IPV4 is used
                            // unless it is null or empty; otherwise IPV6 is used, even if it is
                            // empty too.
                            String ipv = TextUtils.isEmpty(TwBaseInfo.IPV4) ? TwBaseInfo.IPV6 : TwBaseInfo.IPV4;
                            // For response "-1": http_code "405" gives code 405 and a message
                            // ending in "ipv=" plus the chosen address. http_code "504" gives code
                            // 504. An empty http_code makes parseInt throw, and the catch reports
                            // 400.
                            if ("-1".equals(response)) {
                                if ("405".equals(httpCode)) {
                                    //网络异常
                                    callBack.onDataNotAvailable(405, "网络异常，请联系客服\n" + "ipv=" + ipv, finalRequestId);
                                } else {
                                    //网络异常
                                    callBack.onDataNotAvailable(Integer.parseInt(httpCode), "网络请求异常~", finalRequestId);
                                }
                            } else {
                                ResponseDecryptInterceptor decryptInterceptor = new ResponseDecryptInterceptor();
                                String response1 = decryptInterceptor.decryptString(response);
                                LogUtil.e("url = " + BaseService.API_INIT_BEFORE());
                                LogUtil.e("返回json = " + response1);
                                InitBeforeBean bean = JsonUtils.fromJson(response1, InitBeforeBean.class);
                                // A reply that decrypts but does not map to InitBeforeBean is
                                // still split by http_code. A 405 keeps the contact message; any
                                // other status becomes code 400, with the status text embedded in
                                // the message.
                                if (bean == null) {
                                    if ("405".equals(httpCode)) {
                                        callBack.onDataNotAvailable(405, "网络异常，请联系客服\n" + "ipv=" + ipv, finalRequestId);
                                    } else {
                                        callBack.onDataNotAvailable(400, "InitBeforeBean解析异常,stateCode=" + httpCode, finalRequestId);
                                    }
                                    return;
                                }
                                // Only this branch reports the reply's own request id. Every other
                                // failure in this method reports finalRequestId taken from the
                                // outgoing request.
                                if (bean.getErrorCode() == 0) {
                                    callBack.onInitBeforeDataLoad(bean);
                                } else {
                                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                                }
                            }
                        } catch (Exception e) {
                            // The catch also covers a throwing callback or an unparsable native
                            // result, and it always attaches the outgoing request id.
                            e.printStackTrace();
                            callBack.onDataNotAvailable(400, "数据解析异常~" + e.getMessage(), finalRequestId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the main init request through the regular encrypted BaseCallback path, with no extra
     * form fields. An InitBean with code 0 goes to onInitSuccess.
     */
    @Override
    public void loadInitData(final Contract.GetInitCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_INIT()).setEncrypt(true)
                .build().execute(new BaseCallback<InitBean>(InitBean.class) {

            @Override
            public void onNext(InitBean bean) {
                if (bean.getErrorCode() == 0) {
                    callBack.onInitSuccess(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

        });
    }

    /**
     * Sends channel_id and site_id exactly as given. No null or empty check is made before they
     * reach addParams.
     */
    @Override
    public void loadLoginSwitch(String channelId, String siteId, final Contract.GetLoginSwitchCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_LOGIN_SWITCH()).setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .build()
                .execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {

                    @Override
                    public void onNext(SwitchPlatformBean switchPlatformBean) {
                        if (switchPlatformBean.getErrorCode() == 0) {
                            callBack.onLoginSwitch(switchPlatformBean);
                        } else {
                            callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(), switchPlatformBean.getErrorMessage(), switchPlatformBean.getRequestId());
                        }
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }
                });
    }

    /**
     * Requests the personal-center configuration with no extra fields. A PersonalCenterConfig with
     * code 0 goes to onPersonalCenterConfigSuccess.
     */
    @Override
    public void loadPersonalCenterConfig(final Contract.GetPersonalCenterConfigCallback callback) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_PERSONAL_CENTER_CONFIG()).setEncrypt(true)
                .build().execute(new BaseCallback<PersonalCenterConfig>(PersonalCenterConfig.class) {
            @Override
            public void onNext(PersonalCenterConfig bean) {
                if (bean.getErrorCode() == 0) {
                    callback.onPersonalCenterConfigSuccess(bean);
                } else {
                    callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * appId is sent under the key game_ids. The start and end times are forwarded as strings
     * without parsing, so their format must already match what the endpoint expects.
     */
    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, final Contract.GetRechargeRecordCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_RECHARGE_RECORD()).setEncrypt(true)
                .addParams("user_name", username)
                .addParams("uid", uid)
                .addParams("game_ids", appId)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build()
                .execute(new BaseCallback<PayRecordBean>(PayRecordBean.class) {

                    @Override
                    public void onNext(PayRecordBean payRecordBean) {
                        if (payRecordBean.getErrorCode() == 0) {
                            callBack.onRechargeRecordLoad(payRecordBean);
                        } else {
                            callBack.onDataNotAvailable(payRecordBean.getErrorCode(), payRecordBean.getErrorMessage(), payRecordBean.getRequestId());
                        }
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {

                        // Failures here carry only the callback's code and message, so the caller
                        // cannot tell a rejected time range from a network error except by that
                        // code.
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }
                });
    }

    /**
     * Requests a VersionUpdateBean with no extra fields and passes it on only when its error code
     * is 0.
     */
    @Override
    public void loadUpdateData(final Contract.GetUpdateDataCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_UPDATE()).setEncrypt(true)
                .build().execute(new BaseCallback<VersionUpdateBean>(VersionUpdateBean.class) {

            @Override
            public void onNext(VersionUpdateBean bean) {
                if (bean.getErrorCode() == 0) {
                    callBack.onUpdateDataSuccess(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

        });
    }

    /**
     * Requests the VIP information bean. Code 0 goes to onVipInfoSuccess, and anything else goes
     * to onDataNotAvailable.
     */
    @Override
    public void loadVipInfo(final Contract.GetVipInfoCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_VIP_INFO()).setEncrypt(true)
                .build().execute(new BaseCallback<VipInfoBean>(VipInfoBean.class) {

            @Override
            public void onNext(VipInfoBean vipInfoBean) {
                if (vipInfoBean.getErrorCode() == 0) {
                    callBack.onVipInfoSuccess(vipInfoBean);
                } else {
                    callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage(), vipInfoBean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

        });
    }

    /**
     * Requests the VIP rights bean using the same success and failure mapping as loadVipInfo.
     */
    @Override
    public void loadVipRights(final Contract.GetVipRightsCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_VIP_RIGHTS()).setEncrypt(true)
                .build().execute(new BaseCallback<VipRightsBean>(VipRightsBean.class) {

            @Override
            public void onNext(VipRightsBean vipRightsBean) {
                if (vipRightsBean.getErrorCode() == 0) {
                    callBack.onVipRights(vipRightsBean);
                } else {
                    callBack.onDataNotAvailable(vipRightsBean.getErrorCode(), vipRightsBean.getErrorMessage(), vipRightsBean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

        });
    }

    /**
     * Reports an action on a pop-up. pop_id is always sent, converted with String.valueOf, so pop
     * 42 is sent as "42".
     */
    @Override
    public void reportActivityPop(int popId,boolean isNoRemind, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(BaseService.API_ACTIVITY_POP_REPORT()).setEncrypt(true)
                .addParams("pop_id", String.valueOf(popId));
        // no_remind is added as "1" only when isNoRemind is true. A false value is expressed by
        // leaving the field out, not by sending "0".
        if(isNoRemind){
            builder.addParams("no_remind", "1");
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callBack.onSuccess(baseDataV2);
                } else {
                    callBack.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Reports an install event with no extra fields. A BaseDataV2 with code 0 goes to
     * onInstallSuccess.
     */
    @Override
    public void reportInstall(final Contract.GetInstallCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_INSTALL()).setEncrypt(true)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onInstallSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage(), dataV2.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

        });
    }

    /**
     * Reports to the simulator endpoint with no extra fields. Code 0 goes to onReportSuccess.
     */
    @Override
    public void reportSimulator(final Contract.GetSimulatorCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.API_SIMULATOR()).setEncrypt(true)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

            @Override
            public void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onReportSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage(), dataV2.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Reports role data from extraData together with the user id and name. Numeric getters are
     * turned into strings by concatenation, so a role gender of 1 is sent as "1".
     */
    @Override
    public void roleReport(String userid, String username, TWUserExtraData extraData, Contract.GetDataCommonCallBack callBack) {
        // server_plat is the only field given a null fallback: a null server platform is sent as
        // an empty string. Every other getter is passed to addParams as it is.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(BaseService.API_ROLE_REPORT()).setEncrypt(true)
                .addParams("data_type", "" + extraData.getDataType())
                .addParams("server_plat", extraData.getServerPlatform() == null ? "" : extraData.getServerPlatform())
                .addParams("server_id", extraData.getServerID())
                .addParams("server_name", extraData.getServerName())
                .addParams("role_id", extraData.getRoleID())
                .addParams("role_name", extraData.getRoleName())
                .addParams("role_career", extraData.getProfession())
                .addParams("role_sex", "" + extraData.getRoleGender())
                .addParams("role_level", extraData.getRoleLevel())
                .addParams("role_create_time", extraData.getRoleCreateTime() + "")
                .addParams("fight", extraData.getPower() + "")
                .addParams("vip_level", extraData.getVip() + "")
                .addParams("money_num", extraData.getMoneyNum())
                .addParams("user_id", userid)
                .addParams("user_name", username)
                .addParams("event_type", extraData.getEventType());
        // additional_parameters is added only when non-empty. TextUtils.isEmpty treats null and ""
        // alike, so both leave the field out.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                builder.addParams("additional_parameters", extraData.getAdditionalParameters());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The request is executed without a BaseCallback, so no reply is parsed or reported
        // anywhere in this method.
        builder.build().execute();
    }

    /**
     * Counterpart of checkVerifyCode: sends username and type to the send-SMS endpoint, then any
     * extras from paramsMap in the map's iteration order.
     */
    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(BaseService.API_SEND_SMS_CODE()).setEncrypt(true)
                .addParams("username", username)
                .addParams("type", type);
        // A null paramsMap adds nothing. A key that repeats "username" or "type" is passed to
        // addParams again.
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callBack.onSuccess(baseDataV2);
                } else {
                    callBack.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Sends symbol under the key cl_data to the URL held in BaseService.CLOSE_BOX_SYMBOL, which is
     * read as a field rather than through a getter like most endpoints here. A BoxSymbolBean with
     * code 0 goes to onSuccess.
     */
    @Override
    public void uploadCloudBoxSymbol(String symbol, final Contract.CloudBoxSymbolBack callBack) {
        TwHttpUtils.getInstance().postV2().url(BaseService.CLOSE_BOX_SYMBOL).setEncrypt(true)
                .addParams("cl_data", symbol)
                .build().execute(new BaseCallback<BoxSymbolBean>(BoxSymbolBean.class) {
            @Override
            public void onNext(BoxSymbolBean dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage(), dataV2.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }
}
