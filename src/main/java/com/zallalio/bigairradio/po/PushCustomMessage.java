package com.zallalio.bigairradio.po;

/**
 * 推送消息 (EventBus event): title, message text and custom content.
 */
public class PushCustomMessage {
	private String mTitle;
	private String mMsg;
	private String mCustomContent;

	public PushCustomMessage(String title, String msg, String customContent) {
		this.mTitle = title;
		this.mMsg = msg;
		this.mCustomContent = customContent;
	}

	public String getmTitle() {
		return mTitle;
	}

	public String getmMsg() {
		return mMsg;
	}

}
