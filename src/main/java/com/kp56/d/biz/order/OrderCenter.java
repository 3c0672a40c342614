/*
 * Holds order state in memory in one process-wide instance: a list of orders open to grab, a map
 * of orders already held keyed by order id, and the order currently being grabbed. It registers
 * itself on the default EventBus when created and updates that state from new-order, sync,
 * state-update and push events delivered on the main thread. After each change it posts either a
 * CanGrabListRefreshEvent with a copy of the grab list or a RefreshOrderStateEvent for one order
 * id. Grab results enter through onGrabResult, and a successful result needs onGrabing to have
 * been called first. New and synced orders also raise notifications and speech.
 */
package com.kp56.d.biz.order;

import android.app.Activity;
import android.content.Intent;

import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.d.App;
import com.kp56.d.R;
import com.kp56.d.biz.noti.NotificationCenter;
import com.kp56.d.biz.tts.SpeecherManager;
import com.kp56.d.events.order.CanGrabListRefreshEvent;
import com.kp56.d.events.order.GrabOrderEvent;
import com.kp56.d.events.order.NewOrderEvent;
import com.kp56.d.events.order.SyncCanGrabOrderEvent;
import com.kp56.d.events.order.UpdOrderStateEvent;
import com.kp56.d.events.push.PushEventMoneyChange;
import com.kp56.d.events.push.PushEventPriceChange;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.events.order.RefreshOrderStateEvent;
import com.kp56.events.push.PushEventOrderState;
import com.kp56.model.order.Order;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

public class OrderCenter {
    private static final String TAG = OrderCenter.class.getSimpleName();

    /**
     * Sorted newest first by createTime after each single add, but synced orders are prepended
     * without re-sorting.
     */
    private List<Order> canGrabOrders = new ArrayList<>();
    /**
     * Keyed by orderId in insertion order; putting an id again replaces its Order but keeps its
     * original position.
     */
    private LinkedHashMap<String,Order> grabedOrders = new LinkedHashMap<>(2);
    private Order grabingOrder;

    /**
     * A daemon timer thread, so it does not keep the process alive.
     */
    private Timer timer = new Timer(true);

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static OrderCenter instance = new OrderCenter();
    }

    private OrderCenter() {
        // Registering here means the singleton receives events from the moment it is first
        // obtained.
        EventBus.getDefault().register(this);
    }

    public static OrderCenter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns a new list, so callers can add or remove entries without touching the internal one;
     * the Order objects themselves are shared.
     */
    public List<Order> getCanGrabOrders() {
        return getCopy();
    }

    public void onGrabing(Order order) {
        grabingOrder = order;
    }

    public Order getGrabingOrder() {
        return grabingOrder;
    }

    public void onCancelOrder(Order order) {
        // Removes only from the held-orders map; the grab list is left alone.
        grabedOrders.remove(order.orderId);
    }

    public Order getOrder(String orderId) {
        return grabedOrders.get(orderId);
    }

    public void onEventMainThread(NewOrderEvent event) {
        // A failed query and a reply without an order are treated the same. Assigned orders go
        // straight to the held map, and all others join the grab list.
        if(event.status == 0 && event.order!=null) {
            if(event.order.isAssign()) {
                onNewAssignedOrder(event.order);
            } else {
                onNewCanGrabOrder(event.order);
            }
        } else{
            LogX.w(TAG, "query new order fail!");
        }
    }

    private void onNewCanGrabOrder(Order order) {
        // Duplicates are found with List.contains, so this relies on Order.equals.
        if(canGrabOrders.contains(order)) {
            LogX.w(TAG, "duplicate order:"+order.orderCode);
        } else {
            canGrabOrders.add(order);
            // Sorting before notifyToUI makes the posted copy already newest first.
            sort(canGrabOrders);
            notifyToUI();
            NotificationCenter.getInstance().notifyNewOrder(order);
            SpeecherManager.getInstance().speakNewOrder(order, 1);
            startGrabSync();
        }
    }

    private void onNewAssignedOrder(Order order) {
        // Stored before any screen opens, so the order is already in grabedOrders under the id the
        // Intent carries.
        putOrder(order);

        Activity act = App.getApp().getResumedActivity();
        int speakCount = 1;
        // With no resumed activity, a notification is raised and speech repeats the number of
        // times set in resources. With a screen in front, the detail screen opens instead and the
        // order is spoken once.
        if(act == null) {
            //noti
            NotificationCenter.getInstance().notifyAssignedOrder(order);

            speakCount = App.getContext().getResources().getInteger(R.integer.assign_order_play_count);
        } else {
            //跳转
            Intent data = new Intent();
            data.putExtra("orderId", order.orderId);
            data.putExtra("from", 3);
            data.setClass(act, OrderDetailUI.class);
            act.startActivity(data);
        }
        SpeecherManager.getInstance().speakNewOrder(order, speakCount);
    }

    public void putOrder(Order order) {
        grabedOrders.put(order.orderId, order);
    }

    public void onGrabResult(GrabOrderEvent event) {
        // On success grabingOrder is dereferenced, so it must have been set by onGrabing. The
        // whole grab list is then emptied. A non-business failure changes nothing, and
        // grabingOrder stays set.
        if(event.status == 0) { //成功
            NotificationCenter.getInstance().notifyGrabSuccess();

            grabingOrder.orderState = event.orderState;
            grabedOrders.put(grabingOrder.orderId , grabingOrder);
            grabingOrder = null;
            canGrabOrders.clear();
            notifyToUI();
        } else if(event.isBusinessError()){ //订单抢不到了。。
            grabingOrder = null;

            if(GrabOrderEvent.GRABED_BY_OTHER == event.status) {
                NotificationCenter.getInstance().notifyOrderGrabed();
            }

            // Only the first entry with this id is removed.
            removeItem(event.orderId, canGrabOrders);
            notifyToUI();
        }
    }

    public void onEventMainThread(SyncCanGrabOrderEvent event) {
        // Example: local [A,B,C], event.ids [B,C], event.orders [C,D,E]. removeDirty leaves [B,C],
        // removeDuplicate cuts the incoming list to [D,E], and the list becomes [D,E,B,C]. The
        // notification is for E.
        if(event.status == 0) {
            removeDirty(event.ids);
            List<Order> newOrders = event.orders;
            // This mutates event.orders in place, so the event's list must support
            // Iterator.remove.
            removeDuplicate(newOrders);

            if(!CollectionsUtils.isEmpty(newOrders)) {
                canGrabOrders.addAll(0, newOrders);

                Order last = newOrders.get(newOrders.size()-1);
                NotificationCenter.getInstance().notifyNewOrder(last);
            }
            notifyToUI();

            if(!canGrabOrders.isEmpty()) {
                startGrabSync();
            }
        }
    }

    /**
     * An empty or null id list clears everything in one step. Otherwise each order missing from
     * the list is dropped and its queued new-order speech is cancelled.
     */
    private void removeDirty(List<String> remainIdList) {
        if(CollectionsUtils.isEmpty(remainIdList)) {
            canGrabOrders.clear();
        } else {
            Iterator<Order> it = canGrabOrders.iterator();
            while(it.hasNext()) {
                Order order = it.next();
                if(!remainIdList.contains(order.orderId)) {
                    it.remove();
                    SpeecherManager.getInstance().cancelNewOrderspeak(order, true);
                }
            }
        }
    }

    private void removeDuplicate(List<Order> newList) {
        if (!CollectionsUtils.isEmpty(newList)) {
            Iterator<Order> it = newList.iterator();
            while (it.hasNext()) {
                Order order = it.next();
                if (canGrabOrders.contains(order)) {
                    it.remove();
                }
            }
        }
    }

    public void onEventMainThread(UpdOrderStateEvent event) {
        // Only orders in grabedOrders are updated, and only then is a refresh posted. Op 306 sets
        // payState to 2 instead of copying orderState.
        if(event.status == 0) {
            String orderId = event.orderId;
            if (orderId != null) {
                Order order = getOrder(orderId);
                if (order != null) {
                    if (306 == event.op) {
                        order.payState = 2;
                    } else {
                        order.orderState = event.orderState;
                    }
                    EventBus.getDefault().post(new RefreshOrderStateEvent(orderId, event.op));
                }
            }
        }
    }

//-----------------推送事件导致更新订单-------------------------

    public void onEventMainThread(PushEventOrderState event) {
        // EventBus also delivers a subclass event to handlers of its superclasses, so without this
        // return each price or money push would run the state update here as well.
        if (event instanceof PushEventPriceChange || event instanceof PushEventMoneyChange) {
            return; // their own handlers below; they carry no st/pst/rmst
        }
        String orderId = event.id;
        if(orderId!=null) {
            Order order = getOrder(orderId);
            // Op 108 updates only the service and efficiency counts; any other op copies the three
            // state fields. In both cases the notification and refresh go out even when the order
            // is not held locally.
            if(108 == event.op) {
                if (order != null) {
                    order.serviceNum = event.sn;
                    order.efficiencyNum = event.en;
                }
            } else {
                if (order != null) {
                    order.orderState = event.st;
                    order.payState = event.pst;
                    order.moneyReturnState = event.rmst;
                }
            }
            NotificationCenter.getInstance().notifyOrderState(event);
            EventBus.getDefault().post(new RefreshOrderStateEvent(orderId, event.op));
        }
    }

    /**
     * The price is written only to a held order, but the notification and refresh are posted for
     * any non-null id.
     */
    public void onEventMainThread(PushEventPriceChange event) {
        String orderId = event.id;
        if(orderId!=null) {
            Order order = getOrder(orderId);
            if(order != null) {
                order.price = event.prc;
            }
            NotificationCenter.getInstance().notifyPriceChanged(event);
            EventBus.getDefault().post(new RefreshOrderStateEvent(orderId, event.op));
        }
    }

    /**
     * The same pattern as the price push, writing returnMoney instead.
     */
    public void onEventMainThread(PushEventMoneyChange event) {
        String orderId = event.id;
        if(orderId!=null) {
            Order order = getOrder(orderId);
            if(order != null) {
                order.returnMoney = event.prc;
            }
            NotificationCenter.getInstance().notifyMoneyChanged(event);
            EventBus.getDefault().post(new RefreshOrderStateEvent(orderId, event.op));
        }
    }


    /**
     * Stops at the first match. Every order in the list needs a non-null orderId, because equals
     * is called on it.
     */
    public void removeItem(String orderId,List<Order> orders){
        Iterator<Order> it = orders.iterator();
        while(it.hasNext()){
            Order order = it.next();
            if(order.orderId.equals(orderId)){
                it.remove();
                break;
            }
        }
    }

    private void sort(List<Order> orderList) {
        Collections.sort(orderList, new Comparator<Order>() {
            @Override
            public int compare(Order lhs, Order rhs) {
                // Descending by createTime: with createTime values 100 and 200, the 200 order
                // sorts first. Ties return 0, and Collections.sort is stable, so equal times keep
                // their prior order.
                return lhs.createTime>rhs.createTime?-1:(lhs.createTime==rhs.createTime?0:1);
            }
        });
    }

    private void notifyToUI() {
        // Posting a copy means later changes to canGrabOrders do not change the list subscribers
        // received.
        CanGrabListRefreshEvent event = new CanGrabListRefreshEvent(getCopy());
        EventBus.getDefault().post(event);
    }

    public List<Order> getCopy() {
        // A shallow copy sized to the current list; the entries are the same Order objects.
        List<Order> orderList = new ArrayList<>(canGrabOrders.size());
        Iterator<Order> it = canGrabOrders.iterator();
        while (it.hasNext()) {
            orderList.add(it.next());
        }
        return orderList;
    }

    private void startGrabSync() {
    }
    protected void stopGrabSync() {
        // A cancelled java.util.Timer rejects any later scheduling, so this is final for the
        // singleton's timer.
        timer.cancel();
    }

}
