/*
 * Builds and sends order-related server calls from one process-wide instance. Each method wraps a
 * request object in a Gson POST to the single action URL through RequestBuilder, attaches a new
 * listener as both success and error callback, and hands the request to NetworkManager. Results
 * arrive later through those listeners, not as return values. Most methods skip sending when a
 * connectivity check fails. Where a boolean is returned, it tells whether the request went out,
 * not whether it succeeded. calcPrice and uploadInvoice send with no check at all.
 */
package com.kp56.d.biz.order;

import com.talsanex.network.volleyEx.GsonRequest;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.net.order.BookingConfirmRequest;
import com.kp56.d.net.order.CalcPriceRequest;
import com.kp56.d.net.order.CalcPriceResponse;
import com.kp56.d.net.order.GrabOrderRequest;
import com.kp56.d.net.order.GrabOrderResponse;
import com.kp56.d.net.order.QueryAddrLnglatRequest;
import com.kp56.d.net.order.QueryAddrLnglatResponse;
import com.kp56.d.net.order.QueryCarTypeRequest;
import com.kp56.d.net.order.QueryCarTypeResponse;
import com.kp56.d.net.order.QueryOrderListRequest;
import com.kp56.d.net.order.QueryOrderRequest;
import com.kp56.d.net.order.QueryOrderResponse;
import com.kp56.d.net.order.QueryRewardRequest;
import com.kp56.d.net.order.QueryRewardResponse;
import com.kp56.d.net.order.ReceMoneyRequest;
import com.kp56.d.net.order.ReceMoneyResponse;
import com.kp56.d.net.order.SupplementOrderRequest;
import com.kp56.d.net.order.SyncCanGrabOrderRequest;
import com.kp56.d.net.order.SyncCanGrabOrderResponse;
import com.kp56.d.net.order.UpdOrderStateRequest;
import com.kp56.d.net.order.UpdOrderStateResponse;
import com.kp56.d.net.order.UploadInvoiceRequest;
import com.kp56.model.order.Order;
import com.kp56.net.BaseResponse;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.MultiPartRequestBuilder;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;
import com.kp56.net.order.QueryOrderListResponse;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class OrderManager {
    /**
     * Both the network manager and the url are read once, when the singleton is created.
     */
    private NetworkManager network = NetworkManager.getInstance();

    private String url = ServerConfigs.ACTION_URL;

    /**
     * Holder idiom: the instance is built lazily on the first getInstance call.
     */
    private static class InstanceHolder {
        private static OrderManager instance = new OrderManager();
    }

    private OrderManager() {}

    public static OrderManager getInstance() {
        return InstanceHolder.instance;
    }

    public void queryNewOrder(String orderId,boolean forGrab) {
        // When offline, nothing is built and no listener exists, so no NewOrderEvent follows this
        // call.
        if(ConnectivityChecker.isNetUnconnect(true)) {
            return;
        }
        QueryOrderRequest queryOrderReq = new QueryOrderRequest(orderId);

        if(forGrab) {
            // Only a grab-oriented query is marked as a new-order query; otherwise it is a plain
            // order query.
            queryOrderReq.setQueryForNew();
        }

        // One listener serves as both response and error callback, so each outcome ends in exactly
        // one NewOrderEvent.
        NewOrderListener lsn = new NewOrderListener();

        RequestBuilder<QueryOrderResponse> builder = new RequestBuilder<>();
        GsonRequest<QueryOrderResponse> request = builder.setPOST()
                .setUrl(url)
                .setBody(queryOrderReq)
                .setRespClazz(QueryOrderResponse.class)
                .setLsn(lsn)
                .setErrLsn(lsn)
                .create();

        network.doRequest(request);
    }

    public void grabOrder(String orderId) {
        if(ConnectivityChecker.isNetUnconnect(true)) {
            return;
        }
        GrabOrderRequest req = new GrabOrderRequest(orderId);
        // The listener keeps the request itself so it can read the order id back when the reply
        // arrives.
        GrabOrderListener lsn = new GrabOrderListener(req);

        RequestBuilder<GrabOrderResponse> builder = new RequestBuilder<>();
        GsonRequest<GrabOrderResponse> request = builder.setPOST()
                .setUrl(url)
                .setBody(req)
                .setRespClazz(GrabOrderResponse.class)
                .setLsn(lsn)
                .setErrLsn(lsn)
                .create();

        network.doRequest(request);
    }

    public void updOrderState(Order order,int op) {
        if(ConnectivityChecker.isNetUnconnect(true)) {
            return;
        }
        // The same order and op go into the request and, through it, to the listener.
        UpdOrderStateRequest req = new UpdOrderStateRequest(order, op);
        UpdOrderStateListener lsn = new UpdOrderStateListener(req);

        RequestBuilder<UpdOrderStateResponse> builder = new RequestBuilder<>();
        GsonRequest<UpdOrderStateResponse> request = builder.setPOST()
                .setUrl(url)
                .setBody(req)
                .setRespClazz(UpdOrderStateResponse.class)
                .setLsn(lsn)
                .setErrLsn(lsn)
                .create();

        network.doRequest(request);
    }

    public boolean confirmReceiveMoney(String orderId) {
        // Starts true and flips to false only when offline.
        boolean sent = true;

        if(ConnectivityChecker.isNetUnconnect(true)) {
            sent = false;
        } else {
            ReceMoneyRequest req = new ReceMoneyRequest(orderId);
            ReceMoneyListener lsn = new ReceMoneyListener(orderId);

            RequestBuilder<ReceMoneyResponse> builder = new RequestBuilder<>();
            GsonRequest<ReceMoneyResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(req)
                    .setRespClazz(ReceMoneyResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);
        }
        return sent;
    }


    /**
     * query goes only to the listener, not into the request body; paging and completeState go into
     * the request.
     */
    public boolean queryOrderList(int query,int offset, int pageSize, int completeState) {
        boolean sent = true;

        if(ConnectivityChecker.isNetUnconnect(true)) {
            sent = false;
        } else {
            QueryOrderListRequest queryOrderReq = new QueryOrderListRequest(offset, pageSize, completeState);

            QueryOrderListListener lsn = new QueryOrderListListener(query);

            RequestBuilder<QueryOrderListResponse> builder = new RequestBuilder<>();
            GsonRequest<QueryOrderListResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(queryOrderReq)
                    .setRespClazz(QueryOrderListResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);
        }
        return sent;
    }

    /**
     * Unlike queryNewOrder, this uses QueryOrderListener with the caller's query value and reports
     * whether the request was sent.
     */
    public boolean queryOrder(String orderId,int query) {
        boolean sent = true;

        if(ConnectivityChecker.isNetUnconnect(true)) {
            sent = false;
        } else {
            QueryOrderRequest queryOrderReq = new QueryOrderRequest(orderId);

            QueryOrderListener lsn = new QueryOrderListener(query);

            RequestBuilder<QueryOrderResponse> builder = new RequestBuilder<>();
            GsonRequest<QueryOrderResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(queryOrderReq)
                    .setRespClazz(QueryOrderResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);
        }
        return sent;
    }

    /**
     * The local orders are passed into the request as given.
     */
    public boolean syncCanGrabOrder(List<Order> orderList) { //刷新可抢订单列表
        boolean sent = true;

        if(ConnectivityChecker.isNetUnconnect(true)) {
            sent = false;
        } else {
            SyncCanGrabOrderRequest queryOrderReq = new SyncCanGrabOrderRequest(orderList);

            SyncCanGrabOrderListener lsn = new SyncCanGrabOrderListener();

            RequestBuilder<SyncCanGrabOrderResponse> builder = new RequestBuilder<>();
            GsonRequest<SyncCanGrabOrderResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(queryOrderReq)
                    .setRespClazz(SyncCanGrabOrderResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);
        }
        return sent;
    }

    public boolean bookingConfirm(String orderId) {
        boolean sent = true;

        if(ConnectivityChecker.isNetUnconnect(true)) {
            sent = false;
        } else {
            BookingConfirmRequest queryOrderReq = new BookingConfirmRequest(orderId);

            // The listener gets the bare orderId, since the reply is a plain BaseResponse with no
            // order data.
            BookingConfirmListener lsn = new BookingConfirmListener(orderId);

            RequestBuilder<BaseResponse> builder = new RequestBuilder<>();
            GsonRequest<BaseResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(queryOrderReq)
                    .setRespClazz(BaseResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);
        }
        return sent;
    }

    /**
     * Sent as a multipart form with no connectivity check, and the outcome reaches only the
     * caller's callback.
     */
    public void uploadInvoice(String orderId,long time,String invoice,File photoFile,RequestCallBack<String> callback) {
        //多部分表单请求
        UploadInvoiceRequest req = new UploadInvoiceRequest(orderId,time,invoice,photoFile);
        // Each request field, including the photo file, becomes a part of the form.
        RequestParams params = MultiPartRequestBuilder.create(req);

        network.doMultiPartRequest(url, params, callback);
    }

    public boolean queryReward(String orderCode) {
        // Starts false and becomes true only after doRequest. These later methods pass false to
        // the connectivity check, where the earlier ones pass true.
        boolean sent = false;

        if(!ConnectivityChecker.isNetUnconnect(false)) {
            QueryRewardRequest req = new QueryRewardRequest(orderCode);

            QueryRewardListener lsn = new QueryRewardListener(orderCode);

            RequestBuilder<QueryRewardResponse> builder = new RequestBuilder<>();
            GsonRequest<QueryRewardResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(req)
                    .setRespClazz(QueryRewardResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);

            sent = true;
        }
        return sent;
    }

    /**
     * Follows the same send-if-online pattern as queryReward, with a listener that takes no
     * arguments.
     */
    public boolean queryAddrLnglat(String orderId) {
        boolean sent = false;

        if(!ConnectivityChecker.isNetUnconnect(false)) {
            QueryAddrLnglatRequest req = new QueryAddrLnglatRequest(orderId);

            QueryAddrLnglatListener lsn = new QueryAddrLnglatListener();

            RequestBuilder<QueryAddrLnglatResponse> builder = new RequestBuilder<>();
            GsonRequest<QueryAddrLnglatResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(req)
                    .setRespClazz(QueryAddrLnglatResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);

            sent = true;
        }
        return sent;
    }

    /**
     * Always sends, even offline; failure then reaches CalcPriceListener's error path.
     */
    public void calcPrice(Order order) {
        CalcPriceRequest req = new CalcPriceRequest(order);

        CalcPriceListener lsn = new CalcPriceListener();

        RequestBuilder<CalcPriceResponse> builder = new RequestBuilder<>();
        GsonRequest<CalcPriceResponse> request = builder.setPOST()
                .setUrl(url)
                .setBody(req)
                .setRespClazz(CalcPriceResponse.class)
                .setLsn(lsn)
                .setErrLsn(lsn)
                .create();

        network.doRequest(request);
    }

    /**
     * Reports true only when the request was handed to the network manager.
     */
    public boolean queryCarType(String orderId) {
        boolean sent = false;

        if(!ConnectivityChecker.isNetUnconnect(false)) {
            QueryCarTypeRequest req = new QueryCarTypeRequest(orderId);

            QueryCarTypeListener lsn = new QueryCarTypeListener();

            RequestBuilder<QueryCarTypeResponse> builder = new RequestBuilder<>();
            GsonRequest<QueryCarTypeResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(req)
                    .setRespClazz(QueryCarTypeResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);

            sent = true;
        }
        return sent;
    }

    /**
     * The whole order is placed in the request, and the reply is read as a plain BaseResponse.
     */
    public boolean supplementOrder(Order order) {
        boolean sent = false;

        if(!ConnectivityChecker.isNetUnconnect(false)) {
            SupplementOrderRequest req = new SupplementOrderRequest(order);

            SupplementOrderListener lsn = new SupplementOrderListener();

            RequestBuilder<BaseResponse> builder = new RequestBuilder<>();
            GsonRequest<BaseResponse> request = builder.setPOST()
                    .setUrl(url)
                    .setBody(req)
                    .setRespClazz(BaseResponse.class)
                    .setLsn(lsn)
                    .setErrLsn(lsn)
                    .create();

            network.doRequest(request);

            sent = true;
        }
        return sent;
    }

}
