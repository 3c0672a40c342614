/*
 * Singleton that sends user advice to the action URL as a POST. submitAdvice checks connectivity,
 * builds the request with AdviceListener as both success and error listener, and hands it to the
 * NetworkManager. The outcome arrives later as an AdviceEvent.
 */
package com.kp56.biz.account;

import com.talsanex.network.volleyEx.GsonRequest;
import com.kp56.cfg.ServerConfigs;
import com.kp56.net.BaseResponse;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;
import com.kp56.net.account.AdviceRequest;

public class AdviceManager {
    
    private NetworkManager network;
    private String url;
    
    private AdviceManager() {
        network = NetworkManager.getInstance();
        url = ServerConfigs.ACTION_URL;
    }
    
    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static AdviceManager instance = new AdviceManager();
    }
    
    public static AdviceManager getInstance() {
        return InstanceHolder.instance;
    }
    
    /**
     * A true result means only that the request was queued; false means no connection was detected
     * and nothing was sent.
     */
    public boolean submitAdvice(String userName, String opinion) {
        boolean result = true;
        if (ConnectivityChecker.isNetUnconnect(true)) {
            return false;
        }
        
        AdviceRequest request = new AdviceRequest(userName, opinion);
        AdviceListener lsn = new AdviceListener();
        RequestBuilder<BaseResponse> builder = new RequestBuilder<BaseResponse>();
        GsonRequest<BaseResponse> req = builder.setPOST().setUrl(url).setBody(request)
                .setRespClazz(BaseResponse.class).setLsn(lsn)
                .setErrLsn(lsn).create();
        network.doRequest(req);
        
        return result;
    }
    

}
