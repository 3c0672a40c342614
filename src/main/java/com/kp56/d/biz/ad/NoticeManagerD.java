/*
 * A single lazily built NoticeManager whose data access goes through NoticeDaoD; the holder class
 * delays construction until the first getInstance call, and getDao makes a new DAO on every call.
 */
package com.kp56.d.biz.ad;

import com.kp56.biz.ad.NoticeManager;
import com.kp56.d.db.dao.NoticeDaoD;
import com.kp56.db.dao.NoticeDao;

public class NoticeManagerD extends NoticeManager {

    private NoticeManagerD() {

    }

    private static class InstanceHolder {
        private static final NoticeManagerD instance = new NoticeManagerD();
    }

    public static NoticeManagerD getInstance() {
        return NoticeManagerD.InstanceHolder.instance;
    }

    @Override
    protected NoticeDao getDao() {
        return new NoticeDaoD();
    }

}
