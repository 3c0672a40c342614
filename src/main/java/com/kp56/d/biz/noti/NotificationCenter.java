/*
 * Turns driver events into sounds and system notifications. The sound-only methods hand off to
 * SoundPlayer. The rest build a notification from the inherited builder, attach a PendingIntent
 * that opens an order, grab or fortune screen, and post it through the inherited manager. Each
 * kind has its own notification id (101 new order, 402 assigned, 103 price, 106 money, 404 share
 * award, and the op code for order states), so a new notice replaces only an older one of the same
 * kind. clearNewOrderNotify removes the new-order notice.
 */
package com.kp56.d.biz.noti;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talsanex.sound.SoundPlayer;
import com.talsanex.utils.common.StringUtils;
import com.kp56.biz.noti.BaseNotiCenter;
import com.kp56.d.App;
import com.kp56.d.R;
import com.kp56.d.events.push.PushEventMoneyChange;
import com.kp56.d.events.push.PushEventPriceChange;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.events.push.PushEventOrderState;
import com.kp56.model.order.Order;

public class NotificationCenter extends BaseNotiCenter {
    public static NotificationCenter getInstance() {
        return NotificationCenter.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static NotificationCenter instance = new NotificationCenter();
    }

    @Override
    public void notifyWelcome() {
        playSound(R.raw.welcome_driver);
    }

    @Override
    public void notifyCannotOffWork() {
        playSound(R.raw.unfinished_order);
    }

    public void notifyGoWorkFirst() {
        playSound(R.raw.must_gowork);
    }

    /**
     * Nothing is shown while GrabOrderUI is the resumed activity. Request code 0 with
     * FLAG_UPDATE_CURRENT means a later order's id replaces the extra in the pending intent, which
     * matches the single notification id 101.
     */
    public void notifyNewOrder(Order order) {
        if(!(App.getApp().getResumedActivity() instanceof GrabOrderUI)) {
            Intent it = new Intent(context, GrabOrderUI.class);
            it.putExtra("orderId", order.orderId);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = getBuilder().setTicker(context.getString(R.string.notification_new_order)).setContentTitle(context.getString(R.string.notification_new_order_title))
                    .setContentText(context.getString(R.string.notification_new_order)).setContentIntent(contentIntent).setAutoCancel(true).setSound(null).build();
            // setSound(null) together with defaults of only vibrate and lights means the notice
            // makes no sound; defaults are set after build, so they override the builder's.
            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            manager.notify(101, notification);
        }
    }

    @Override
    public void notifyAssignedOrder(Order order) {
        Intent it = new Intent(context, OrderDetailUI.class);
        it.putExtra("orderId", order.orderId);
        it.putExtra("cancelTts",1);
        it.putExtra("from", OrderDetailUI.FROM_NOTIFICATION);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 402 matches the notification id, which keeps this pending intent apart from
        // the other kinds.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 402, it, PendingIntent.FLAG_UPDATE_CURRENT);
        String title;
        // With an allowance, the title is formatted with order.allowance; otherwise a fixed string
        // is used. The same text serves as both ticker and content.
        if(order.haveAllowance()){
            title=context.getString(R.string.noti_new_assign_allowance_order, order.allowance);
        }else {
            title=context.getString(R.string.noti_new_assign_order);
        }
        Notification notification = getBuilder().setTicker(title).setContentTitle(context.getString(R.string.noti_new_assign_order_title))
                .setContentText(title).setContentIntent(contentIntent).setAutoCancel(true).setSound(null).build();
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        manager.notify(402, notification);
    }

    public void clearNewOrderNotify() {
        manager.cancel(101);
    }

    public void notifyOrderState(PushEventOrderState event) {
        String title, content;
        // Maps the push op code to a title and text. 104 and 202 share the paid wording but keep
        // separate ids, only 102 also plays a sound, and any op not listed here returns with
        // nothing shown.
        if (102 == event.op) {
            title = context.getString(R.string.notification_order_cancel_title);
            content = context.getString(R.string.notification_order_cancel, event.oprt, event.oc);
            playSound(R.raw.cancel_order);
        } else if (104 == event.op || 202 == event.op) {
            title = context.getString(R.string.notification_paid_title);
            content = context.getString(R.string.notification_paid, event.oprt, event.oc);
        } else if (201 == event.op) {
            title = context.getString(R.string.notification_received_title);
            content = context.getString(R.string.notification_received, event.oc);
        } else if (107 == event.op) {
            title = context.getString(R.string.notification_return_money_paid_title);
            content = context.getString(R.string.notification_return_money_paid, event.oc);
        } else if (108 == event.op) {
            title = context.getString(R.string.notification_evaluate_title);
            content = context.getString(R.string.notification_evaluate_star_num, event.oc, event.en + event.sn);
        } else if(109 ==event.op){
            title = context.getString(R.string.notification_evaluate_title);
            // When StringUtils.isNegativeNum reports ep as negative, the punish text is used with
            // quzhengAbs of ep; otherwise the reward text gets ep as it is.
            if (StringUtils.isNegativeNum(event.ep)) {
                content = context.getString(R.string.notification_evaluate_punish, event.oc, StringUtils.quzhengAbs(event.ep));
            } else {
                content = context.getString(R.string.notification_evaluate_reward, event.oc, event.ep);
            }
        }else if (403 ==event.op){
            title = context.getString(R.string.notification_order_allowance_title);
            content = context.getString(R.string.notification_order_allowance, event.oc, event.al);
        }else {
            return;
        }

        // Stored in the inherited builder field; the ticker and the body share the same content.
        builder = getBuilder().setTicker(content).setContentTitle(title)
                .setContentText(content).setAutoCancel(true);
        Intent intent;
        // Only when OrderDetailUI is not resumed does a tap open it in a new task, carrying the
        // order id with the source marked as a notification.
        if(App.getApp().getResumedActivity() instanceof OrderDetailUI){
            intent = new Intent(context, RemoteViews.class);
        }else {
            intent = new Intent(context, OrderDetailUI.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("orderId", event.id);
            intent.putExtra("from", OrderDetailUI.FROM_NOTIFICATION);
        }
        // The request code and the notification id are both the op, so each op kind keeps one
        // notification and one pending intent, and a later event of that op replaces its extras.
        // For example, two cancels (102) show as one notice for the latest order.
        PendingIntent contentIntent = PendingIntent.getActivity(context, event.op, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // DEFAULT_ALL brings sound, vibration and lights, unlike the new-order and assigned
        // notices.
        notification.defaults = Notification.DEFAULT_ALL;
        manager.notify(event.op, notification);
    }

    /**
     * Follows the same flow as notifyOrderState with a fixed id and request code of 103; the text
     * takes oprt, oc, prc and opr in that order.
     */
    public void notifyPriceChanged(PushEventPriceChange event) {
        String content = context.getString(R.string.notification_price_change, event.oprt, event.oc, event.prc, event.opr);
        builder = getBuilder().setTicker(content).setContentTitle(context.getString(R.string.notification_price_change_title))
                .setContentText(content).setAutoCancel(true);
        Intent intent;
        if(App.getApp().getResumedActivity() instanceof OrderDetailUI){
            intent = new Intent(context, RemoteViews.class);
        }else {
            intent = new Intent(context, OrderDetailUI.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("orderId", event.id);
            intent.putExtra("from", OrderDetailUI.FROM_NOTIFICATION);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 103, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        manager.notify(103, notification);
    }

    /**
     * Mirrors notifyPriceChanged with its own strings and a fixed id and request code of 106, so
     * price and money notices for the same order can both be shown.
     */
    public void notifyMoneyChanged(PushEventMoneyChange event) {
        String content = context.getString(R.string.notification_money_change, event.oprt, event.oc, event.prc, event.opr);
        builder = getBuilder().setTicker(content).setContentTitle(context.getString(R.string.notification_money_change_title))
                .setContentText(content).setAutoCancel(true);
        Intent intent;
        if(App.getApp().getResumedActivity() instanceof OrderDetailUI){
            intent = new Intent(context, RemoteViews.class);
        }else {
            intent = new Intent(context, OrderDetailUI.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("orderId", event.id);
            intent.putExtra("from", OrderDetailUI.FROM_NOTIFICATION);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 106, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        manager.notify(106, notification);
    }

    public void notifyGoWork() {
        playSound(R.raw.gowork);
    }

    public void notifyOffWork() {
        playSound(R.raw.offwork);
    }

    public void notifyGrabSuccess() {
        playSound(R.raw.grab_success);
    }

    public void notifyOrderGrabed() {
        playSound(R.raw.order_grabed);
    }

    /**
     * Every sound-only notice goes through here to the shared SoundPlayer.
     */
    private void playSound(int voiceId) {
        SoundPlayer.getInstance().play(voiceId);
    }

    /**
     * A tap opens FortuneUI, and money fills both the ticker and the text. Request code 0 is
     * shared with notifyNewOrder, but the target activity differs, so the two pending intents stay
     * separate; id 404 keeps this notice apart from the others.
     */
    public void notifyShareAward(String money){
        Intent intent = new Intent(context, FortuneUI.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification =getBuilder().setTicker(context.getString(R.string.share_award_content, money))
                .setContentTitle(context.getString(R.string.share_award))
                .setContentText(context.getString(R.string.share_award_content, money))
                .setSound(null).setAutoCancel(true).setContentIntent(contentIntent).build();
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        manager.notify(404, notification);
    }
}
