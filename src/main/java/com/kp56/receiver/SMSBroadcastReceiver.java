/*
 * Converts each PDU of an incoming SMS broadcast into an Sms event that holds the sender and the
 * body, and posts it on the default EventBus.
 */
package com.kp56.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.kp56.model.sms.Sms;

import de.greenrobot.event.EventBus;

/**
 * 短信接收, 收到的短信以 Sms 事件发出(用于自动填写验证码)
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The "pdus" extra holds the raw message parts; if there are no extras or no pdus, the
        // broadcast is ignored.
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }

        // The format extra tells createFromPdu whether the PDUs use 3GPP or 3GPP2 encoding.
        String format = intent.getStringExtra("format");
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            // A long SMS arrives as several PDUs, and each PDU is posted as its own Sms event; the
            // parts are not joined into one message.
            if (message != null && message.getMessageBody() != null) {
                Sms sms = new Sms();
                sms.sender = message.getOriginatingAddress();
                sms.content = message.getMessageBody();
                EventBus.getDefault().post(sms);
            }
        }
    }
}
