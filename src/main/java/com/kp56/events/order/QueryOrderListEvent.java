/*
 * Response event for an order list. The status-only constructor keeps the given status. The
 * response constructor always sets SUCCESS and copies the list and the count from the response,
 * and neither constructor sets query.
 */
package com.kp56.events.order;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.order.Order;
import com.kp56.net.order.QueryOrderListResponse;

import java.util.List;

/**
 * 查询订单列表事件
 */
public class QueryOrderListEvent extends BaseResponseEvent {

    public List<Order> orderList;
    public int count;

    public int query;

    public QueryOrderListEvent(int status) {
        this.status = status;
    }

    public QueryOrderListEvent(int status, QueryOrderListResponse response) {
        this.status = SUCCESS;
        this.orderList = response.orderList;
        this.count = response.count;
    }
}
