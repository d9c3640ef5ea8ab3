package com.normerex.sdk.utils;

/**
 * SDK各处使用的Toast封装，即utils.me.ToastUtil（def、bottomS、centerL等），在本包里用同一个类型。
 */
public class ToastUtil extends com.normerex.sdk.utils.me.ToastUtil {
}
