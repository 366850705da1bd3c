/*
 * Reads the SDK's integration settings and builds plugin handlers. Settings come from two places:
 * a bundled properties file, which is wrapped in TWSDKParams, and the manifest meta-data Bundle.
 * createPluginHandler picks a handler class by type, loads it by name and builds it with the
 * Activity held by TwConnectSDK. One shared instance is created lazily.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eltator.game.sdk.connect.TwConnectSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * get developer information
 */
@Deprecated
public class SDKInfoReader {
	
	private final String       className = this.getClass().toString();
	private static SDKInfoReader instance;
	private final Map<Integer, String> cache     = new HashMap<Integer, String>();
	
	private SDKInfoReader() {
	}
	
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static SDKInfoReader getInstance() {
		if (instance == null) {
			instance = new SDKInfoReader();
		}
		return instance;
	}
	
	/**
	 * get developer params from 'eltator_developer_config.properties'.
	 */
	public TWSDKParams loadDeveloperParams(Context context) {
		// Each property is copied into TWSDKParams; a null map gives an empty params object.
		Map<String, String> map = PropertiesUtils.loadProperties(context, "eltator_developer_config.properties");
		TWSDKParams params = new TWSDKParams(map);
		return params;
	}
	
	/**
	 * get developer information from AndroidManifest.xml
	 */
	public Bundle getMetaData(Context context) {
		// res stays null when the package lookup throws or the app declares no meta-data; it is
		// then replaced with an empty Bundle, so callers always get a non-null result.
		Bundle res = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			if (appInfo != null) {
				res = appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		if (res == null) {
			res = new Bundle();
		}
		
		return res;
	}
	
	// type: 1, 2, 5 or 6 selects the handler class; other types yield null
	public Object createPluginHandler(final int type) {
		Class<?> activityClass = null;
		
		// try to find event-handler of plugin
		try {
			if (type == 1) {
				try {
					// If the first name can't be loaded, the second is tried; if that also fails,
					// the ClassNotFoundException reaches the outer catch, which returns null.
					activityClass = Class.forName("com.eltator.a.b.c.a.a");
				} catch (Exception e) {
					activityClass = Class.forName("com.a.b.c.a.a");
				}
			} else if (type == 2) {
				try {
					activityClass = Class.forName("com.eltator.a.b.c.a.b");
				} catch (Exception e) {
					activityClass = Class.forName("com.a.b.c.a.b");
				}
			} else if (type == 5) {
                activityClass = Class.forName("com.eltator.gamesdk.eventlistener.TwPluginListener");
            } else if (type == 6) {
                try {
                    activityClass = Class.forName("com.eltator.a.b.c.a.AgreementHandle");
                } catch (Exception e) {
                    activityClass = Class.forName("com.a.b.c.a.AgreementHandle");
                }
            }
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// The chosen class needs a constructor taking one Activity. If no class was picked,
			// activityClass is null and the call throws; that exception and any reflection failure
			// are printed, and null is returned.
			return activityClass.getDeclaredConstructor(Activity.class).newInstance(TwConnectSDK.getInstance().getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
