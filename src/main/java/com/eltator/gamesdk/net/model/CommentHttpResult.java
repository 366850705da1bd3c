package com.eltator.gamesdk.net.model;

/**
 * 通用返回（如获取验证码）：只有 v2 信封字段
 */
public class CommentHttpResult extends BaseDataV2 {
}
