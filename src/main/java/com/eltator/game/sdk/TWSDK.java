/*
 * Holds one shared object that passes host application and activity lifecycle events to registered
 * listeners and runs the second-step login verification. onAppAttachBaseContext and then
 * onAppCreate load the developer parameters and metadata, create the proxy application listeners
 * named in metadata, and install two providers that build the common HTTP parameter maps. Activity
 * lifecycle methods pass each event to every TWActivityCallback added through setActivityCallback.
 * A login result enters onLoginResult, which blocks repeat calls with mIsLogin, shows a loading
 * dialog and calls either tawnanLoginVerify or channelLoginVerify. A success reaches
 * onLoginResultSuccess and then onAuthResult; a failure clears mIsLogin and notifies the
 * listeners. The current user is cached in memory and kept in preferences under "global_user"
 * through setUser and getUser, both guarded by lock.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.LoginVerifyListener;
import com.eltator.gamesdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.lifecycle.Lifecycle;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.TWEncryptUtils;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TWSDK {
   /**
    * Created by the first getInstance call and then returned by every later call.
    */
   private static TWSDK instance = null;
   private static final String APP_PROXY_NAME="ELTATOR_APPLICATION_PROXY_NAME";
   /**
    * Prefix that newApplicationInstance puts before proxy names starting with a dot, so ".Proxy"
    * becomes "com.a.b.c.a.Proxy".
    */
   private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";
   /**
    * Set at the start of an accepted onLoginResult call. It is cleared by onLoginFail, by
    * onLoginResultSuccess or by the catch block in onLoginResult. While it is set, further
    * onLoginResult calls return at once.
    */
   private boolean mIsLogin;
   /**
    * Receives the success, error and error-code results from both verification paths.
    * addLoginVerifyListener skips null and duplicate entries.
    */
   private List<LoginVerifyListener> mLoginVerifyListenerList = new ArrayList<>();

   public TWSDKParams developInfo;
   private Bundle metaData;
   private String  sdkUserID = null;
   /**
    * Bound to the main looper in the constructor and never reassigned, so it is non-null whenever
    * runOnMainThread checks it.
    */
   private final Handler mainThreadHandler;
   /**
    * Activity stored by init and null before that call. The loading dialogs, the cocos resume in
    * onResume and the failed-payment lookup in onAuthResult all use it.
    */
   private Activity context;
   public  Application application;
   /**
    * Logged-in user cache. getUser restores it from preferences and setUser writes it to
    * preferences, both under lock. onAuthResult assigns it directly, outside lock, without writing
    * to preferences.
    */
   private TwUser user = null;
   private final Object lock = new Object();
   private AuthResultCallback getToketResultCallBack;
   private LoginForResultListern loginForResultListern;
   private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;
   private TwExtraEventListener twExtraEventListener;
   /**
    * SDK listeners that receive onResult and onAuthResult. setSDKListener appends to this list,
    * and no method here removes an entry.
    */
   private final List<TWSDKListener> listeners = new ArrayList<>();
   /**
    * Activity callbacks, called in the order they were added for every forwarded lifecycle event.
    */
   private final List<TWActivityCallback> activityCallbacks = new ArrayList<>(1);
   /**
    * Proxy application listeners built from metadata. onAppAttachBaseContext clears and refills
    * this list.
    */
   private final List<TWApplicationListener> applicationListeners = new ArrayList<TWApplicationListener>(2);

   /**
    * Extra key/value pairs copied into every map both parameter providers build. Because it is a
    * ConcurrentHashMap, a thread can add or remove entries while a map is being built without
    * causing ConcurrentModificationException.
    */
   private ConcurrentHashMap<String, String> mSpecialCommonParams = new ConcurrentHashMap<>();
   /**
    * Filled by addExtParamToJsonObject and sent as its string form under "exh_data" in both
    * parameter maps.
    */
   private JSONObject extParamObject = new JSONObject();

   /**
    * Returns the value of the assignment, so the first call both creates and returns the instance.
    */
   public static TWSDK getInstance() {
      if (instance == null) {
         return instance = new TWSDK();
      }
      return instance;

   }

   /**
    * The Handler is bound to the main looper, so runnables posted from any thread run on the UI
    * thread.
    */
   private TWSDK(){
      this.mainThreadHandler = new Handler(Looper.getMainLooper());
   }


   public Bundle getMetaData() {
      return this.metaData;
   }

   /**
    * Passes the acceptance to the agreement callback held by TwConnectSDK. If none is registered,
    * the call does nothing.
    */
   public void acceptAgree() {
      if (TwConnectSDK.getInstance().getTwSDKAgreementCallBack() != null) {
         TwConnectSDK.getInstance().getTwSDKAgreementCallBack().onAccept();
      }
   }

   /**
    * The contains check uses equals, so a listener that equals one already in the list is not
    * added again. A null listener is never added.
    */
   public void addLoginVerifyListener(LoginVerifyListener mLoginVerifyListener){
      if (!this.mLoginVerifyListenerList.contains(mLoginVerifyListener) && mLoginVerifyListener != null) {
         this.mLoginVerifyListenerList.add(mLoginVerifyListener);
      }
   }
   /**
    * Looks up the order by ID with flag 1 and inserts a record only when none exists, so repeated
    * calls for one order keep a single row. The row stores the JSON of the payment parameters. A
    * retry of failed reports starts in every case, even when the order was already stored.
    */
   public void addMediaReportOrderInfoToDBForFail(TWPayParams twPayParams) {
      LogUtil.e("添加一个媒体失败订单");
      Order fialOrder = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(TwConnectSDK.getInstance().getActivity(), twPayParams.getOrderID(), 1);
      if (fialOrder == null) {
         Order response = new Order();
         response.setOrderId(twPayParams.getOrderID());
         response.setIsReportFail(1);
         response.setPayParams(JsonUtils.toJson(twPayParams));
         OrderDbUtils.getDefault().saveOrderInfo(TwConnectSDK.getInstance().getActivity(), response);
         LogUtil.e("添加一个媒体失败订单,  添加成功");
      }

      TwConnectSDK.getInstance().getTwWorker().retryReportFailedOrder();
   }

   /**
    * Passes the change to the adapter set by setExtraChangedCallBack. If no adapter is set, the
    * event is dropped.
    */
   public void extraChanged(int method, String data, Bundle callBack) {
      if (extraChangedCallBackAdapter != null) {
         extraChangedCallBackAdapter.onExtraChanged(method, data, callBack);
      }
   }


   /**
    * When onAppCreate has not yet stored the Application, this falls back to the context in
    * ContextHolder, casts it to Application and caches it.
    */
   public Application getApplication() {
      if (this.application == null) {
         this.application = (Application) ContextHolder.getContext();
      }
      return this.application;
   }

   /**
    * When the cache is empty and preferences hold a non-empty "global_user" string, Gson parses
    * that string into the cache. An empty stored string leaves the user null. The field is read
    * after the lock is released.
    */
   public TwUser getUser() {
      synchronized (lock) {
         if (user == null) {
            if (SPUtils.contains(application, "global_user")) {
               String userStr = String.valueOf(SPUtils.get(application, "global_user", ""));
               if (!TextUtils.isEmpty(userStr)) {
                  user = new Gson().fromJson(userStr, TwUser.class);
               }
            }
         }
      }
      return user;
   }

   /**
    * Passes the result to each activity callback in the order they were added.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
             activityCallback.onActivityResult(requestCode, resultCode, data);
         }
      }
   }

   /**
    * Must run before onAppCreate, which sends onTwProxyCreate only to the listeners built here.
    * The list is cleared first, so a repeated call does not keep proxies from an earlier call.
    * developInfo and metaData come from baseContext, and later code reads them, for example
    * onLoginResultSuccess and onResultByChannel.
    */
   public void onAppAttachBaseContext(Application application, Context baseContext) {
      this.applicationListeners.clear();
      this.developInfo = SDKInfoReader.getInstance().loadDeveloperParams(baseContext);
      this.metaData = SDKInfoReader.getInstance().getMetaData(baseContext);

      try {
         // Registers TwLifecycleListener by reflection. Any failure, such as a missing class or a
         // failed cast, is printed and startup goes on without it.
         Object e = Class.forName("com.eltator.gamesdk.eventlistener.TwLifecycleListener").newInstance();
         Lifecycle.registerObservers((FrameworkLifecycleObserver) e);
      } catch (Exception e) {
         e.printStackTrace();
      }


      if (this.metaData.containsKey("ELTATOR_APPLICATION_PROXY_NAME")) {
         String msg = this.metaData.getString("ELTATOR_APPLICATION_PROXY_NAME");
         // Names are separated by commas. For example, "a.B,,.C" builds "a.B" and "com.a.b.c.a.C",
         // and the empty middle entry is skipped.
         String[] strings = msg.split(",");

         for (String name : strings) {
            if (!TextUtils.isEmpty(name)) {
               LogUtil.d("add a new application listener:" + name);
               TWApplicationListener item = this.newApplicationInstance(name);
               if (item != null) {
                  this.applicationListeners.add(item);
               }
            }
         }
      }

      // Proxies get the base context before FrameworkLifecycleProxy does.
      for (TWApplicationListener listener : this.applicationListeners) {
         listener.onTwProxyAttachBaseContext(baseContext);
      }

      FrameworkLifecycleProxy.of().attachBaseContext(baseContext);

   }
   /**
    * Only the proxy application listeners get configuration changes from here; activity callbacks
    * get theirs through onConfigurationChanged.
    */
   public void onAppConfigurationChanged(Application application, Configuration configuration) {
      for (TWApplicationListener listener : this.applicationListeners) {
         listener.onTwProxyConfigurationChanged(configuration);
      }
   }

   /**
    * Stores the Application first, because getUser, setUser and onAuthResult read the field.
    * ContextHolder and LogUtil are ready before the proxies' onTwProxyCreate runs. After that, the
    * parameter providers are installed, the IP lookups start, and the framework proxy and log
    * reporting are started.
    */
   public void onAppCreate(Application application) {
      this.application = application;
      ContextHolder.init(application);
      LogUtil.init(application);
      for (TWApplicationListener listener : this.applicationListeners) {
         listener.onTwProxyCreate(application);
      }
      initCommonRequestParamsListener(application);
      loadIPV46();
      FrameworkLifecycleProxy.of().onApp(application);
      LogReportUtils.getDefault().initLogReport(application);
   }
   /**
    * Starts two independent lookups. Each success is written to TwBaseInfo, which the new-style
    * provider sends as ipv4_v2 and ipv6_v2 when devInfo is true. A failure leaves the earlier
    * value in place. A request built before a lookup finishes sends whatever TwBaseInfo holds at
    * that moment.
    */
   private void loadIPV46() {
      BusinessRepository.provide().loadIPV4(new Contract.GetDataJsonCallBack() {
         @Override
         public void onSuccess(String data) {
            TwBaseInfo.IPV4 = data;
         }

         @Override
         public void onDataNotAvailable(int code, String msg, String response) {
         }
      });
      BusinessRepository.provide().loadIPV6(new Contract.GetDataJsonCallBack() {
         @Override
         public void onSuccess(String data) {
            TwBaseInfo.IPV6 = data;
         }

         @Override
         public void onDataNotAvailable(int code, String msg, String response) {

         }
      });
   }
   /**
    * Installs two providers. The new style uses snake_case keys and the Application captured here.
    * The old style uses camelCase keys, adds "sign", and reads TwBaseInfo.gContext each time it is
    * called.
    */
   private void initCommonRequestParamsListener(final Context application) {
      TwHttpUtils.getInstance().setOnCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
         @Override
         public Map<String, String> getCommonParams(boolean devInfo) {
            Map<String, String> params;
            String appId = TwBaseInfo.gAppId;
            // One timestamp feeds both "time" and "request_id", so the two values match.
            final long nowTime = System.currentTimeMillis();
            String appName = "";
            String agentId = "";
            if (application != null) {
               appName = application.getPackageName();
               // Adding the metadata value to "" turns a non-string value into its string form, so
               // an integer 12 becomes "12". The key is sent only when the result is non-empty.
               if (FromMateDataUtils.getObjectFromMateData(application, "AGENT_TYPE_ID") != null) {
                  agentId += FromMateDataUtils.getObjectFromMateData(application, "AGENT_TYPE_ID");
               }
            }

            // IdentityHashMap compares keys by reference. The literal keys here are interned, so
            // each one maps to one entry.
            params = new IdentityHashMap<>();
            params.put("placeid", CommonFunctionUtils.getSiteId(application));
            params.put("agent_id", CommonFunctionUtils.getAgentId(application));
            params.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(application));
            params.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(application));
            params.put("time", "" + nowTime);
            params.put("appid", appId);
            params.put("os", "android");
            params.put("mtype", TwBaseInfo.gChannelId);
            if (!TextUtils.isEmpty(agentId)) {
               params.put("agentTypeID", agentId);
            }
            params.put("json", "1");
            params.put("sdk_version", "" + TwVersion.getVersionName());
            params.put("sdk_version_code", "" + TwVersion.getVersionCode());
            params.put("app_version", CommonFunctionUtils.getVersion(application));
            params.put("app_version_code", String.valueOf(CommonFunctionUtils.getVersionCode(application)));
            params.put("package_name", appName);
            params.put("signature_md5", GetSingInfoUtils.signatureMD5(application));
            params.put("signature_sha1", GetSingInfoUtils.signatureSHA1(application));
            params.put("signature_sha256", GetSingInfoUtils.signatureSHA256(application));
            // nextInt(65535) yields 0 to 65534. For example, app key "k", time 1000 and random 7
            // give the MD5 of "k10007".
            params.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + nowTime + new Random().nextInt(65535)));
            params.put("trace_id", TwHttpUtils.getInstance().getTraceId());
            params.put("operate_env", TwBaseInfo.gRuntimeEnvironment);

            // The hardware fields are sent only when isEltator() is true, and des_data only when
            // gDes is non-null. The remaining device fields depend only on devInfo.
            if (devInfo) {
               if(TwConnectSDK.isEltator()){
                  params.put("mnos", "" + SystemUtil.getNetwordType(application));
                  params.put("memory", MobileInfoUtil.getRamTotalMemory());
                  params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(application));
                  params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
                  params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
                  params.put("cpu_count", "" + MobileInfoUtil.getCpuCores());
                  params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
                  params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
                  params.put("resolution", MobileInfoUtil.getScreenResolution(application));
                  params.put("mac", SafeLibUtil.getMacAddress(application));
               }
               if (TwBaseInfo.gDes != null) {
                  params.put("des_data", TwBaseInfo.gDes);
               }
               params.put("uuid", Util.getDeviceParams(application));
               params.put("oaid", TwBaseInfo.gOAId);
               params.put("devicebrand", SystemUtil.getDeviceBrand());
               params.put("model", SystemUtil.getSystemModel());
               params.put("system_version", SystemUtil.getSystemVersion());
               params.put("system_version_code", String.valueOf(SystemUtil.getSystemVersionCode()));
               // sim_type is always sent as an empty string.
               String simType = "";
               params.put("sim_type", simType);
               params.put("ipv4_v2", TwBaseInfo.IPV4);
               params.put("ipv6_v2", TwBaseInfo.IPV6);
            }

            // sessionid is added only when the stored session has a non-empty ID.
            // channelLoginVerify updates that session after a successful channel login.
            if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
               params.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());
            }

            // getUser may restore the user from preferences here. It is called three times, each
            // time taking the lock.
            if (TWSDK.getInstance().getUser() != null) {
               params.put("user_id", "" + TWSDK.getInstance().getUser().getUserID());
               params.put("user_name", TWSDK.getInstance().getUser().getUsername());
            }

         // Read from preferences on each call, with "" as the default.
         String siteId = (String) SPUtils.get(application, SPUtils.MEDIA_SITE_ID,"");
         params.put("media_site_id", siteId);

         params.put("media_sdk_version", TwBaseInfo.mediaSdkVersion);//媒体sdk版本号
         params.put("exh_data",extParamObject.toString());
         //添加一些公共参数
         Set<String> keys = mSpecialCommonParams.keySet();
         // These pairs go in last. An entry is replaced only when the key is the same String
         // instance, as an interned literal such as "time" is. An equal but distinct String adds a
         // second entry with the same text.
         for(String key: keys){
            params.put(key,mSpecialCommonParams.get(key));
         }
            return params;
         }
      });

      TwHttpUtils.getInstance().setOnOldCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
         @Override
         public Map<String, String> getCommonParams(boolean devInfo) {
            String appName = "";
            String agentId = "";
            String appId = TwBaseInfo.gAppId;
            final long nowTime = System.currentTimeMillis();
            final Context context = TwBaseInfo.gContext;
            if (context != null) {
               appName = context.getPackageName();
               if (FromMateDataUtils.getObjectFromMateData(context, "AGENT_TYPE_ID") != null) {
                  agentId += FromMateDataUtils.getObjectFromMateData(context, "AGENT_TYPE_ID");
               }
            }

            // The sign is the MD5 of the app key followed by the timestamp. For example, key "k"
            // and time 1000 give the MD5 of "k1000".
            String sign = MD5.getMD5String(TwBaseInfo.gAppKey + nowTime);

            Map<String, String> params = new IdentityHashMap<>();
            params.put("placeid", CommonFunctionUtils.getSiteId(context));
            params.put("agent_id", CommonFunctionUtils.getAgentId(context));
            params.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
            params.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
            params.put("sign", sign);
            params.put("time", "" + nowTime);
            params.put("appid", appId);
            params.put("os", "android");
            params.put("mtype", TwBaseInfo.gChannelId);
            if (!TextUtils.isEmpty(agentId)) {
               params.put("agentTypeID", agentId);
            }
            params.put("uuid", Util.getDeviceParams(context));
            params.put("oaid", TwBaseInfo.gOAId);
            params.put("json", "1");
            params.put("sdkversion", "" + TwVersion.getVersionName());
            params.put("sdkVersionCode", "" + TwVersion.getVersionCode());
            params.put("appVersion", CommonFunctionUtils.getVersion(context));
            params.put("appVersionCode", String.valueOf(CommonFunctionUtils.getVersionCode(context)));
            params.put("packageName", appName);
            params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
            params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
            params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
            params.put("devicebrand", SystemUtil.getDeviceBrand());
            params.put("model", SystemUtil.getSystemModel());
            params.put("systemversion", SystemUtil.getSystemVersion());
            // Built the same way as the new provider's request_id, from the same nowTime as "time"
            // and "sign".
            params.put("request_id",MD5.getMD5String(TwBaseInfo.gAppKey + nowTime+ new Random().nextInt(65535)));
            params.put("trace_id", TwHttpUtils.getInstance().getTraceId());
            params.put("operate_env", TwBaseInfo.gRuntimeEnvironment);

            if(TwConnectSDK.isEltator()){
               params.put("mnos", "" + SystemUtil.getNetwordType(context));
               params.put("memory", MobileInfoUtil.getRamTotalMemory());
               params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
               params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
               params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
               params.put("cpu_count", "" + MobileInfoUtil.getCpuCores());
               params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
               params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
               params.put("resolution", MobileInfoUtil.getScreenResolution(context));
               params.put("mac", SafeLibUtil.getMacAddress(context));
            }


            if (TwBaseInfo.gDes != null) {
               params.put("des_data", TwBaseInfo.gDes);
            }

            // Adds user_id and user_name only when getUser returns a user, as the new provider
            // does.
            if (TWSDK.getInstance().getUser() != null) {
               params.put("user_id", "" + TWSDK.getInstance().getUser().getUserID());
               params.put("user_name", TWSDK.getInstance().getUser().getUsername());
            }

            String siteId = (String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID,"");
            params.put("media_site_id",siteId);
            params.put("media_sdk_version", TwBaseInfo.mediaSdkVersion);

            // Sends the same exh_data JSON and special parameters as the new-style map.
            params.put("exh_data",extParamObject.toString());
            //添加一些公共参数
            Set<String> keys = mSpecialCommonParams.keySet();
            for(String key: keys){
               params.put(key,mSpecialCommonParams.get(key));
            }
            return params;
         }
      });
   }

   /**
    * A null or blank name returns null. A name starting with a dot gets DEFAULT_PKG_NAME in front.
    * Class-not-found, instantiation and access errors are printed and return null, so
    * onAppAttachBaseContext skips that name. A class that loads but does not implement
    * TWApplicationListener raises ClassCastException, which these catches do not cover, so it
    * reaches the caller.
    */
   private TWApplicationListener newApplicationInstance(String name) {
      if (name != null && name.trim().length() != 0) {
         if (name.startsWith(".")) {
            name = DEFAULT_PKG_NAME + name;
         }

         try {
            return (TWApplicationListener) Class.forName(name).newInstance();
         } catch (ClassNotFoundException e) {
            e.printStackTrace();
         } catch (InstantiationException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         }
         return null;
      } else {
         return null;
      }
   }

   /**
    * Like every activity lifecycle method below, this passes the event to each callback in the
    * order they were added, without using any return value.
    */
   public void onBackPressed() {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onBackPressed();
         }
      }

   }

   public void onConfigurationChanged(Configuration configuration) {

      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onConfigurationChanged(configuration);
         }
      }
   }


   /**
    * Still passes the bundle to every activity callback.
    */
   @Deprecated
   public void onCreate(Bundle bundle) {

      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onCreate(bundle);
         }
      }

   }

   public void onDestroy() {

      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onDestroy();
         }
      }
   }

   /**
    * 登录结果
   * */
   public void onLoginResult(String result, String userChannelId) {
      // Always lets the result reach the game (true). An empty userChannelId falls back to the
      // global channel ID.
      onLoginResult(result,userChannelId,true);
   }

   /**
    * 渠道登录结果
    * */
   public void onLoginResultQudao(String result, boolean allowLoginSplashCallbackToGame){
       // Passes an empty channel ID, so verification uses TwBaseInfo.gChannelId.
       onLoginResult(result,"",allowLoginSplashCallbackToGame);
   }

   /**
    * 微信/qq登录结果
    * */
   public void onWXQQLoginResult(String result, String type) {
      // The login type becomes the channel ID, so a non-empty type is used as cid in place of the
      // global channel.
      onLoginResult(result,type);
   }


   /**
    * 登录结果
    * */
   public void onLoginResult(String result, String channelId,final boolean isAllowCallbackToCp) {

      // A result arriving while mIsLogin is set is ignored. Everything that can throw runs inside
      // the try, so any Throwable clears the flag and a later call can try again.
      try {
         if (mIsLogin){
            //连续点击登陆按钮的处理
            return;
         }
         mIsLogin = true;
         // An accepted login attempt clears the account-update flag.
         if (TWConstants.ISUPDATA_ACCOUNT) {
            TWConstants.ISUPDATA_ACCOUNT = false;
         }
         // The URL-decoded text is used only in the signature string. The JSON branch below parses
         // the raw result.
         String extension = URLDecoder.decode(result, "utf-8");
         // An empty channelId gives TwBaseInfo.gChannelId, and "qq" stays "qq".
         String cid = TextUtils.isEmpty(channelId)?TwBaseInfo.gChannelId:channelId;
         // The pairs are joined with no separators. App ID 5, cid "qq", extension "x" and key "k"
         // give "appID=5channelID=qqextension=xk".
         StringBuilder strSign = new StringBuilder();
         strSign.append("appID=")
             .append(TwBaseInfo.gAppId + "")
             .append("channelID=")
             .append(cid)
             .append("extension=")
             .append(extension)
             .append(TwBaseInfo.gAppKey);
         TWEncryptUtils.md5(strSign.toString()).toLowerCase();
         // Shown on the init Activity. The failure callbacks and onLoginResultSuccess dismiss it.
         SDKPlugin.getInstance().showLoadingDialog(getContext(), "");

         // Eltator builds, the Eltator login platform or a "eltator" channel verify with the stored
         // session. Every other channel must send JSON, and optString gives "" for a missing
         // openid or access_token.
         if(TwConnectSDK.isEltator()
                 || TwConnectSDK.getInstance().isEltatorLoginPlatform()
                 || "eltator".equals(cid)){
            tawnanLoginVerify(cid, isAllowCallbackToCp);
         }else{
            // A result that is not JSON throws JSONException here. The catch below handles it, and
            // that catch only clears mIsLogin.
            JSONObject obj =new JSONObject(result);
            String openid = obj.optString("openid");
            String access_token = obj.optString("access_token");
            channelLoginVerify( openid,  access_token, result,  cid,  isAllowCallbackToCp);
         }

      } catch (Throwable e) {
         e.printStackTrace();
         mIsLogin = false;
      }

   }


   /**
    * 渠道登录接口二次认证
    * */
   public void channelLoginVerify(String openid, String access_token, String result, final String cid, final boolean isAllowCallbackToCp) {

      // The callback reports through one of three paths: onErrorCodeHandle, onLoginFail or
      // onLoginSuccess.
      AccessRepository.provide().loginChannelConfirm(openid, access_token, result, new com.eltator.gamesdk.data.source.access.Contract.OnLoginConfirmCallback() {

         // Only forwards to the verify listeners. It does not clear mIsLogin, dismiss the dialog
         // or call loginForResultListern.
         @Override
         public void onErrorCodeHandle(GetTokenResult errResult) {
            Iterator<LoginVerifyListener> it = mLoginVerifyListenerList.iterator();
            while (it.hasNext()) {
               LoginVerifyListener lvl = it.next();
               lvl.onErrorCodeHandle(errResult);
            }
         }

         @Override
         public void onLoginFail(int code, String msg, String requestUrl, String requestParams, String requestId) {
            mIsLogin = false;
            SDKPlugin.getInstance().dismissLoadingDialog(getContext());
            TwConnectSDK.getInstance().showErrorAuthResult(code, msg,requestId);
            LogReportUtils.getDefault().onLoginErrorReport(1,code,msg,requestUrl,requestParams);
            if (loginForResultListern != null) {
               loginForResultListern.onError(code, msg);
            }
            Iterator<LoginVerifyListener> it = mLoginVerifyListenerList.iterator();
            while (it.hasNext()) {
               LoginVerifyListener lvl = it.next();
               lvl.onError(code, msg);
            }
         }

         @Override
         public void onLoginSuccess(GetTokenResult result) {
            LoginInfoBean loginInfoBean = new LoginInfoBean();
            LoginInfoBean.Data data = new LoginInfoBean.Data();
            data.setUid(result.getData().getUserInfo().getUserID());
            data.setUname(result.getData().getUserInfo().getUsername());
            data.setCancelResetLogin(result.getData().getUserInfo().getCancel_reset_login());
            data.setCancelResetMsg(result.getData().getUserInfo().getCancel_reset_msg());
            loginInfoBean.setData(data);
            loginInfoBean.setSessionId(result.getSessionId());
            TwBaseInfo.gSessionObj.setInfoBean(TwConnectSDK.getInstance().getActivity(), loginInfoBean);
            onLoginResultSuccess(result, cid, isAllowCallbackToCp);
         }

      });
   }

   /**
    * 二次认证返回后的处理
    */
   public void onLoginResultSuccess(GetTokenResult result,String channel,boolean allowLoginSplashCallbackToGame){

      mIsLogin = false;
      SDKPlugin.getInstance().dismissLoadingDialog(getContext());
      if ( !TextUtils.isEmpty(result.getData().getUserInfo().getToken())
         && result.getData().getUserInfo().getUserID() != 0) {

         if (loginForResultListern != null) {
            loginForResultListern.onSucceed(result);
         }
         Iterator<LoginVerifyListener> it = mLoginVerifyListenerList.iterator();
         while (it.hasNext()) {
            LoginVerifyListener lvl = it.next();
            lvl.onSucceed(result);
         }
         // Runs after both kinds of listener have the raw token result, so SDK listeners see the
         // user only after they do.
         onAuthResult(result.getData().getUserInfo(), channel, allowLoginSplashCallbackToGame);

         // When isEltator() is false, the login and retention reports are sent at once.
         if(!TwConnectSDK.isEltator()){
            LogReportUtils.getDefault().onLoginResult(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
            LogReportUtils.getDefault().onRetainedReport(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
         }else{
            // In this branch isEltator() is already true, so the test reduces to non-null data and
            // channel ID, or ChannelControlManager.isEltator(). When the test fails, nothing is
            // reported and the float view is not started.
            if ((result.getData() != null && TwBaseInfo.gChannelId != null && TwConnectSDK.isEltator()) || ChannelControlManager.isEltator()) {
               //闪屏吐司框是否显示中
               Fragment fragment =TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("twRegisterSuccessDialog");
               if (fragment != null) {
                  if (!((DialogFragment) fragment).isVisible()) {
                     LogReportUtils.getDefault().onLoginResult(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
                     LogReportUtils.getDefault().onRetainedReport(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
                  }
               } else {
                  LogReportUtils.getDefault().onLoginResult(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
                  LogReportUtils.getDefault().onRetainedReport(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
               }
               // Set up whenever this branch runs, whether or not the reports above were sent.
               SDKPlugin.getInstance().initFloatView(TwConnectSDK.getInstance().getActivity());
            }
         }

         // developInfo must already be loaded by onAppAttachBaseContext. A missing flag counts as
         // false, so permissions are requested unless advance channel init is on.
         if (!developInfo.getBoolean("isAdvanceInitChannel", false)) {
            SDKPlugin.getInstance().applyPermission(TwConnectSDK.getInstance().getActivity(), TwConnectSDK.getInstance().getInitBeforeBean());
         }
         LogUtil.e("二次认证成功");
      }
      else {
         TwConnectSDK.getInstance().showErrorAuthResult(1, "token或用户ID为空", result.getRequestId());
         if (loginForResultListern != null) {
            loginForResultListern.onError(1, "token或用户ID为空");
         }
         LogReportUtils.getDefault().onLoginErrorReport(1,1,"uid或token为空","","");
      }
   }

   public void onNewIntent(Intent intent) {

      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onNewIntent(intent);
         }
      }
   }

   public void onPause() {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onPause();
         }
      }

   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }
      }
   }

   public void onRestart() {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onRestart();
         }
      }

   }

   /**
    * Passes the code and message to every SDK listener, in the order they were added.
    */
   public void onResult(int code, String msg) {
      Iterator<TWSDKListener> iterator = this.listeners.iterator();
      while (iterator.hasNext()) {
         TWSDKListener listener = iterator.next();
         listener.onResult(code, msg);
      }
   }


   /**
    * Code 1 with advance channel init on starts OAID init and does not notify listeners. Code 1
    * with the flag off, or any other code, goes to every SDK listener.
    */
   public void onResultByChannel(int code, String msg) {
      boolean isAdvanceInitChannel = developInfo.getBoolean("isAdvanceInitChannel", false);
      if (code == 1 && isAdvanceInitChannel) {
         TwConnectSDK.getInstance().initOaid();
      } else {
         Iterator<TWSDKListener> iterator = this.listeners.iterator();
         while (iterator.hasNext()) {
            TWSDKListener listener = iterator.next();
            listener.onResult(code, msg);
         }
      }

   }

   /**
    * The cocos resume runs with the init Activity before the activity callbacks.
    */
   public void onResume() {
      SafeLibUtil.resumeCocos2dx(getContext());
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onResume();
         }
         activityCallbacks.size();
      }
   }

   public void onSaveInstanceState(Bundle bundle) {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onSaveInstanceState(bundle);
         }
      }
   }

   public void onStart() {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onStart();
         }
      }
   }

   public void onStop() {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onStop();
         }
      }

   }

   public void onWindowFocusChanged(boolean hasFocus) {
      if (activityCallbacks != null) {
         for (TWActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onWindowFocusChanged(hasFocus);
         }
      }
   }

   /**
    * Looks up the order with flag 1 using the Activity and deletes it using the Application field.
    * The retry of failed reports starts whether or not a row existed.
    */
   public void removeMediaReportOrderInfoToDB(String orderID) {
      LogUtil.e("删除一个媒体失败订单");
      Order fialOrder = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(TwConnectSDK.getInstance().getActivity(), orderID, 1);
      if (fialOrder != null) {
         OrderDbUtils.getDefault().delOrderInfo(getInstance().application, orderID, 1);
      }
      TwConnectSDK.getInstance().getTwWorker().retryReportFailedOrder();
   }

   /**
    * Posts to the main looper, so the runnable runs later even when the caller is already on the
    * main thread.
    */
   public void runOnMainThread(Runnable runnable) {
      if (mainThreadHandler != null) {
         mainThreadHandler.post(runnable);
      } else if (context != null) {
         context.runOnUiThread(runnable);
      }
   }


   /**
    * 发送额外事件
    */
   public void sendExtraEvent(String params,Bundle bundle){
      // Dropped when no listener is set; setExtraEventListener replaces the single listener.
      if(twExtraEventListener != null){
         twExtraEventListener.onEvent(params,bundle);
      }
   }

   /**
    * Callbacks that are null or already registered (by equals) are ignored. This class has no
    * method to remove one.
    */
   public void setActivityCallback(TWActivityCallback callback) {
      if (!activityCallbacks.contains(callback) && callback != null) {
         activityCallbacks.add(callback);
      }
   }


   public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
      this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
   }

   /**
    * 设置额外事件监听
    */
   public void setExtraEventListener(TwExtraEventListener listener){
      twExtraEventListener = listener;
   }
   /**
    * A single callback, replaced on each call. onAuthResult calls it with whether a user was
    * received.
    */
   public void setGetToketResultCallBack(AuthResultCallback getToketResultCallBack) {
      this.getToketResultCallBack = getToketResultCallBack;
   }

   /**
    * A single listener that gets token-level success and error results from both verification
    * paths.
    */
   public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
      this.loginForResultListern = loginForResultListern;
   }


   /**
    * Same rules as setActivityCallback: null and duplicates are skipped, and entries are never
    * removed here.
    */
   public void setSDKListener(TWSDKListener listener) {
      if (!this.listeners.contains(listener) && listener != null) {
         this.listeners.add(listener);
      }
   }

   /**
    * null clears both the cache and the "global_user" preference. Any other user replaces the
    * cache and is saved as JSON. Both use the Application field that onAppCreate sets.
    */
   public void setUser(TwUser user) {
      if (user == null) {
         synchronized (lock) {
            this.user = null;
            SPUtils.remove(application, "global_user");
         }
      } else {
         synchronized (lock) {
            this.user = user;
            SPUtils.put(application, "global_user", JsonUtils.toJson(user));
         }
      }
   }

   public TWSDKParams getSDKParams() {
      return this.developInfo;
   }

   /**
    * Null until onAuthResult receives a non-null user, then that user's SDK user ID.
    */
   public String getSDKUserID() {
      return this.sdkUserID;
   }

   @Deprecated
   public Activity getContext() {
      return this.context;
   }

   /**
    * 处理认证结果
    */
   private void onAuthResult(TwUser twUser,String cid, boolean allowLoginSplashCallbackToGame) {

      SDKPlugin.getInstance().dismissLoadingDialog(getContext());
      if (twUser != null) {
         this.sdkUserID = twUser.getSdkUserID();
         String login_type = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "login_type", "");
         if (!TextUtils.isEmpty(login_type)) {
            try {
               JSONObject json = new JSONObject(login_type);
               int loginType = json.optInt("loginType", -1);

               if (loginType != -1) {
                  if (TextUtils.isEmpty(twUser.getExtension())) {
                     twUser.setExtension(login_type);
                  } else {
                     JSONObject json1 = new JSONObject(twUser.getExtension());
                     json1.put("loginType", loginType);
                     twUser.setExtension(json1.toString());
                  }
               }
               else{
                  SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", twUser.getExtension());
               }
            } catch (Exception e) {

            }
         } else {
            SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", twUser.getExtension());
         }
         // Marks the user as successful and stores it in the cache, without saving to preferences.
         this.user = twUser;
         twUser.setSuc(true);
         // Uses the init Activity for the lookup. If a failed payment exists, a check is scheduled
         // with the order ID's hash as its key and a 5000 ms delay.
         Order fialOrder = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);
         if (fialOrder != null) {
            LogUtil.e("有支付订单,发起查询");
            TwConnectSDK.getInstance().getTwWorker().scheduleRetry(fialOrder.getOrderId().hashCode(), fialOrder.getPayParams(), 5000L);
         }
         TwConnectSDK.getInstance().getTwWorker().retryReportFailedOrder();
      }
      // The announcement and callbacks below run even when twUser is null; in that case
      // AuthResultCallback gets false.
      TwConnectSDK.getInstance().startAnnouncementDia();
      if (this.getToketResultCallBack != null) {
         this.getToketResultCallBack.onAuthResult2(twUser == null ? false : true);
      }
      Iterator<TWSDKListener> it = listeners.iterator();
      while (it.hasNext()) {
         TWSDKListener l = it.next();
         l.onAuthResult(twUser, allowLoginSplashCallbackToGame);
      }
   }

   /**
    * Stores the Activity before the user and pay systems start, so it stays set even if their init
    * throws; that exception is printed and ignored.
    */
   public void init(Activity context) {
      this.context = context;
      try {
         EltatorUser userSys = EltatorUser.getInstance();
         userSys.init();
         EltatorPay paySys = EltatorPay.getInstance();
         paySys.init();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }



   /**
    * Removes the key from every parameter map built after this call.
    */
   public void removeSpecialCommonParams(String key){
      mSpecialCommonParams.remove(key);
   }
   /**
    * Added to both providers' maps from the next request on. A second call with the same key
    * replaces the value.
    */
   public void addSpecialCommonParams(String key,String value){
      mSpecialCommonParams.put(key, value);
   }
   /**
    * 添加exh_data额外字段
    * 如添加当前游戏区服 json格式 {"server":"srever01"}
    */
   public void addExtParamToJsonObject(String key, String value){
      try {
         extParamObject.put(key, value);
      }catch (Exception e){
      }
   }



   /**
    * authSuc is true only when onAuthResult received a non-null user.
    */
   public static interface AuthResultCallback {
      void onAuthResult2(boolean authSuc);
   }

   /**
    * 登录接口二次认证
    */
   public void tawnanLoginVerify(final String cid, final boolean allowLoginSplashCallbackToGame) {
      AccessRepository.provide().loginConfirm(TwBaseInfo.gSessionObj.getUname(),
          TwBaseInfo.gSessionObj.getSessionid(),
          new com.eltator.gamesdk.data.source.access.Contract.OnLoginConfirmCallback() {
             @Override
             public void onErrorCodeHandle(GetTokenResult errResult) {
                Iterator<LoginVerifyListener> it = mLoginVerifyListenerList.iterator();
                while (it.hasNext()) {
                   LoginVerifyListener lvl = it.next();
                   lvl.onErrorCodeHandle(errResult);
                }
             }

             @Override
             public void onLoginFail(int code, String msg, String requestUrl, String requestParams, String requestId) {
                mIsLogin = false;
                SDKPlugin.getInstance().dismissLoadingDialog(getContext());
                TwConnectSDK.getInstance().showErrorAuthResult(code, msg,requestId);
               LogReportUtils.getDefault().onLoginErrorReport(1,code,msg,requestUrl,requestParams);
                if (loginForResultListern != null) {
                   loginForResultListern.onError(code, msg);
                }
                Iterator<LoginVerifyListener> it = mLoginVerifyListenerList.iterator();
                while (it.hasNext()) {
                   LoginVerifyListener lvl = it.next();
                   lvl.onError(code, msg);
                }
             }

             @Override
             public void onLoginSuccess(GetTokenResult result) {
                //二次认证成功
                onLoginResultSuccess(result,cid,allowLoginSplashCallbackToGame);
             }
          });
   }
}
