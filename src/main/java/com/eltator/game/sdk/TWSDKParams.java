package com.eltator.game.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * parameters configuration for integrating the SDK
 */
public class TWSDKParams {
	
	public static final String key_isUseXGameSDK        = "isUseXGameSDK";
	//是否提前初始化渠道
	public static final String key_isAdvanceInitChannel = "isAdvanceInitChannel";

	
	private final Map<String, String> configs = new HashMap<String, String>();
	
	public TWSDKParams() {
	}
	
	public TWSDKParams(Map<String, String> configs) {
		this();
		// A null map yields empty parameters. Entries are copied, so later changes to the source
		// map do not show here.
		if (configs != null) {
			Set<String> keys = configs.keySet();
			for (String key : keys) {
				this.put(key, configs.get(key));
			}
		}
	}
	
	/**
	 * to determine if parameters containing specified key exists.
	 */
	public boolean contains(String key) {
		return this.configs.containsKey(key);
	}

	/**
	 * put specified key-value to parameters.
	 */
	public void put(String key, String value) {
		this.configs.put(key, value);
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public String getString(String key) {
		// A key stored with a null value also returns null, so a null result cannot tell a missing
		// key from an explicit null.
		if (this.configs.containsKey(key)) {
			return this.configs.get(key);
		} else {
			return null;
		}
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public Boolean getBoolean(String key) {
		String value = this.getString(key);
		// Only "true" in any letter case parses to true. Values like "yes" or "1" give false.
		return value == null ? null : Boolean.parseBoolean(value);
	}
	
	public Boolean getBoolean(String key, boolean defaultValue) {
		String value = this.getString(key);
		// The default applies only when the key is absent. A present value such as "1" still gives
		// false.
		return value != null ? Boolean.parseBoolean(value) : defaultValue;
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public Float getFloat(String key) {
		String value = this.getString(key);
		return value == null ? null : Float.parseFloat(value);
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public Double getDouble(String key) {
		String value = this.getString(key);
		return value == null ? null : Double.parseDouble(value);
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public Byte getByte(String key) {
		String value = this.getString(key);
		// A present but malformed or out-of-range value throws NumberFormatException. For example,
		// "200" is outside the byte range of -128 to 127.
		return value == null ? null : Byte.parseByte(value);
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public Short getShort(String key) {
		String value = this.getString(key);
		return value == null ? null : Short.parseShort(value);
	}
	
	/**
	 * get int value from parameters. the key is expected to exist.
	 */
	public int getInt(String key) {
		String value = this.getString(key);
		return value == null ? null : Integer.parseInt(value);
	}
	
	/**
	 * get value from parameters. it will return null if key is not found.
	 */
	public Long getLong(String key) {
		String value = this.getString(key);
		return value == null ? null : Long.parseLong(value);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		Set<String> keys = this.configs.keySet();
		// HashMap order is unspecified, so the lines come out in no fixed order.
		for (String key : keys) {
			sb.append(key).append("=").append(this.configs.get(key)).append("\n");
		}
		
		
		return sb.toString();
	}
}
