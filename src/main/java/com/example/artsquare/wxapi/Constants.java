/*
 * Holds the WeChat app ID and app secret as shared static strings.
 */
package com.example.artsquare.wxapi;

public class Constants {
	// 应用从微信开放平台申请的ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 应用的密码
	public static final String APP_SECRET="wxxxxxxx";

}
