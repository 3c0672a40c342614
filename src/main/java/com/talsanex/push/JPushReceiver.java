/*
 * Receives JPush broadcasts and passes the text of custom messages to the PushDispatcher held by
 * PushManager; other actions are ignored.
 */
package com.talsanex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.talsanex.utils.logger.LogX;
import com.kp56.biz.push.PushManager;

public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {

			String msg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			LogX.i("PushReceiver", "msg:" + msg);
			PushDispatcher dispatcher = PushManager.getInstance().getDispatcher();
			if (dispatcher != null) {
				dispatcher.dispatch(msg);
			} else {
				// Without a dispatcher the message is only logged and dropped.
				LogX.e("JPushReceiver", "no dispatcher found!");
			}

		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
		}
	}

}
