// Stands in for the WeChat SDK's IWXAPI: the two calls the app makes.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Takes only a PayReq here; the SDK's sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);
}
