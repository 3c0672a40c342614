/*
 * Sets up push handling. It first touches the OrderCenter singleton, then registers the order,
 * notice, ticket and award handlers with the PushManager's dispatcher, and finally starts the
 * JPush SDK with the given Context.
 */
package com.kp56.d.biz.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.talsanex.push.PushDispatcher;
import com.kp56.biz.push.PushManager;
import com.kp56.biz.push.handler.PushHandlerNotice;
import com.kp56.biz.push.handler.PushHandlerTicket;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.biz.push.handler.PushHandlerAward;
import com.kp56.d.biz.push.handler.PushHandlerOrder;

public class PushInitHelper {
    public static void init(Context ctx) {
        // The return value is discarded; the call is made only so that the singleton exists before
        // the handlers are registered.
        OrderCenter.getInstance();
        
        PushDispatcher dispatcher = PushManager.getInstance().getDispatcher();
        dispatcher.register(new PushHandlerOrder(), new PushHandlerNotice(), new PushHandlerTicket(), new PushHandlerAward());
        
        // This runs last, after the handlers are registered with the dispatcher.
        JPushInterface.init(ctx);
    }
}
