/*
 * Web screen that loads each URL with the shared public request headers, built by passing null to
 * getPublicHeaders.
 */
package com.kp56.ui;

import com.talsanex.ui.WebUI;
import com.kp56.net.BaseRequestBuilder;

public class SessionWebUI extends WebUI {

    @Override
    protected void jump(String url) {
        mWebView.loadUrl(url, BaseRequestBuilder.getPublicHeaders(null));
    }
}
