/*
 * Response event carrying a status code and, in the second form, an Order. Neither constructor
 * sets query, so it stays 0 unless assigned.
 */
package com.kp56.events.order;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.order.Order;

public class QueryOrderEvent extends BaseResponseEvent {

    public Order order;
    public int query;

    public QueryOrderEvent(int status) {
        this.status = status;
    }

    public QueryOrderEvent(int status, Order order) {
        this.status = status;
        this.order = order;
    }
}
