/*
 * Splits failures into two kinds, network and JSON parsing. Each keeps the cause and a Chinese
 * message prefix, and the private constructor forces callers through these two factories.
 */
package com.zallalio.bigairradio.util;

import org.json.JSONException;

/**
 * 应用程序异常：网络请求或返回数据解析失败时抛出，由调用者统一捕获处理。
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private AppException(String message, Throwable cause) {
		super(message, cause);
	}

	/** 网络异常（连接失败、超时、HTTP 错误码等） */
	public static AppException network(Exception e) {
		return new AppException("网络异常: " + e.getMessage(), e);
	}

	/** 返回数据 JSON 解析异常 */
	public static AppException json(JSONException e) {
		return new AppException("数据解析异常: " + e.getMessage(), e);
	}
}
