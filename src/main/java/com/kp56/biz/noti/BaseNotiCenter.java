/*
 * Builds and shows system notifications from one lazily created shared instance that caches the
 * context and the NotificationManager. Each notify call takes a fresh builder from getBuilder and
 * attaches a PendingIntent that opens the matching screen. It then overwrites the built
 * notification's defaults. Notices post under id 1 and tickets under id 301, so a new notice
 * replaces the previous notice but not a ticket, and a new ticket replaces only the previous
 * ticket.
 */
package com.kp56.biz.noti;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;
import com.kp56.model.account.Ticket;
import com.kp56.model.ad.Notice;
import com.kp56.model.order.Order;
import com.kp56.ui.pay.TicketUI;
import com.kp56.ui.settings.NoticeUI;

public class BaseNotiCenter {

    protected NotificationManager manager;
    protected Context context;
    protected NotificationCompat.Builder builder;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static BaseNotiCenter instance = new BaseNotiCenter();
    }

    public static BaseNotiCenter getInstance(){
        return InstanceHolder.instance;
    }

    protected BaseNotiCenter(){
        context = MyApp.getContext();
        manager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns a new builder on every call, so settings from one notification never carry into the
     * next.
     */
    protected NotificationCompat.Builder getBuilder(){
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_noti)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
    }

    /**
     * These are empty in this class; the protected constructor and fields allow a subclass to fill
     * them in.
     */
    public void notifyNewAppVersion(){

    }

    public void notifyWelcome(){
    }

    public void notifyCannotOffWork(){
    }

    public void notifyAssignedOrder(Order order){
    }

    public void notifyNotice(Notice notice){
        if(notice != null){
            Intent intent = new Intent(context, NoticeUI.class);
            // Starting an activity from outside an Activity context requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for NoticeUI and
            // refreshes its extras, instead of creating a new one for each notice.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = getBuilder().setTicker(notice.content)
                    .setContentTitle(notice.title)
                    .setContentText(notice.content)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).build();

            // Overwrites the DEFAULT_ALL that getBuilder set, so these notifications vibrate and
            // flash the light but play no default sound.
            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            manager.notify(1, notification);
        }
    }

    public void notifyNewTicket(Ticket ticket){
        // ticket must not be null, because its type and memo are read without a check.
        Intent intent = new Intent(context, TicketUI.class);
        // The ticket type travels as the "type" extra; since FLAG_UPDATE_CURRENT reuses the
        // PendingIntent, the newest ticket's type replaces the previous one.
        intent.putExtra("type", ticket.type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = getBuilder().setTicker(ticket.memo)
                .setContentTitle(context.getString(R.string.new_ticket))
                .setContentText(ticket.memo)
                .setSound(null)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).build();

        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        manager.notify(301, notification);
    }
}
