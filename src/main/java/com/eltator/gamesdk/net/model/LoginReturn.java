package com.eltator.gamesdk.net.model;

/**
 * 旧接口的登录返回；只有旧信封字段（ret, msg, error）
 */
public class LoginReturn extends BaseData {
}
