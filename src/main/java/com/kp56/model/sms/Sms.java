/*
 * Plain holder pairing an SMS sender with its message content.
 */
package com.kp56.model.sms;

public class Sms {
	// 短信发送者
	public String sender;
	// 短信内容
	public String content;
}
