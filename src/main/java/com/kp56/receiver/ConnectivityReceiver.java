/*
 * Turns each system connectivity broadcast into a ConnectivityEvent on the default EventBus, but
 * only when something changed. It compares the fresh connected flag and network type with the
 * values cached in the static NetConnectivity fields, marks the event with the connect or
 * disconnect transition and any switch between WIFI and another type, then overwrites the cache so
 * the next broadcast is compared with this one.
 */
package com.kp56.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talsanex.events.ConnectivityEvent;
import com.talsanex.network.NetConnectivity;
import com.talsanex.network.NetType;
import com.talsanex.utils.logger.LogX;
import com.talsanex.utils.network.NetWorkUtils;

import de.greenrobot.event.EventBus;

public class ConnectivityReceiver extends BroadcastReceiver {

    private final String TAG = ConnectivityReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityEvent event = new ConnectivityEvent();
            boolean isConnected = NetWorkUtils.isNetworkConnected();
            NetType netType = NetWorkUtils.getAPNType();
            if (isConnected) {
                if (!NetConnectivity.isConnected) {
                    event.connEvent = ConnectivityEvent.ON_NET_CONN;
                    LogX.i(TAG, "network connected!");
                }
                // Type changes are checked only while connected; leaving WIFI for any non-WIFI
                // value counts as a change to mobile, and entering WIFI from any other value
                // counts as a change to wifi.
                if (NetType.WIFI == NetConnectivity.netType && NetType.WIFI != netType) {
                    event.typeEvent = ConnectivityEvent.ON_CHANGE_TO_MOBILE;
                    LogX.i(TAG, "network type change to mobile!");
                } else if (NetType.WIFI != NetConnectivity.netType && NetType.WIFI == netType) {
                    event.typeEvent = ConnectivityEvent.ON_CHANGE_TO_WIFI;
                    LogX.i(TAG, "network type change to wifi!");
                }
            } else {
                if (NetConnectivity.isConnected) {
                    event.connEvent = ConnectivityEvent.ON_NET_UNCONN;
                    LogX.i(TAG, "network unconnected!");
                }
            }
            // The cache is updated on every broadcast, even when nothing is posted, so later
            // comparisons always use the latest state.
            NetConnectivity.isConnected = isConnected;
            NetConnectivity.netType = netType;
            // An event whose two fields both equal UNCHANGE carries no transition and is not
            // posted.
            if(event.connEvent != ConnectivityEvent.UNCHANGE || event.typeEvent != ConnectivityEvent.UNCHANGE){
                EventBus.getDefault().post(event);
            }
        }
    }
}
