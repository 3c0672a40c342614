/*
 * Abstract notice store whose methods all delegate to the DAO that a subclass supplies through
 * getDao. A pushed notice is saved first and then shown as a system notification.
 */
package com.kp56.biz.ad;

import com.kp56.biz.noti.BaseNotiCenter;
import com.kp56.db.dao.NoticeDao;
import com.kp56.events.push.PushEventNotice;
import com.kp56.model.ad.Notice;

import java.util.List;

public abstract class NoticeManager {

    public void onNewNotice(PushEventNotice event){
        // A null event, or an event that carries no notice, is ignored, so nothing is stored or
        // shown.
        if(event != null){
            Notice notice = event.getNotice();
            if(notice != null){
                getDao().insertNotice(notice);
                BaseNotiCenter.getInstance().notifyNotice(notice);
            }
        }
    }

    public List<Notice> queryNotice(){
        return getDao().queryNotice();
    }

    public void deleteNotice(int id){
        getDao().deleteById(id);
    }

    protected abstract NoticeDao getDao();
}
