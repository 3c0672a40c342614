// Stands in for Baidu's common ConnectManager: the system's HTTP proxy, or null host and port when there is none.
package com.baidu.android.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

public class ConnectManager {

    private String proxy, proxyPort;

    public ConnectManager(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo info = cm == null ? null : cm.getDefaultProxy();
        if (info != null && info.getHost() != null && !info.getHost().isEmpty()) {
            proxy = info.getHost();
            proxyPort = String.valueOf(info.getPort());
        }
    }

    public String getProxy() {
        return proxy;
    }

    public String getProxyPort() {
        return proxyPort;
    }
}
