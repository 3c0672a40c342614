/*
 * Push command for an announcement, turned into a Notice model through getNotice.
 */
package com.kp56.events.push;

import com.talsanex.push.PushCmd;
import com.talsanex.utils.common.DateTimeUtils;
import com.kp56.model.ad.Notice;

public class PushEventNotice extends PushCmd {
    public String tt; //公告标题
    public String ct; //公告内容
    public String url; //active的时候需要的

    /**
     * Each call builds a new Notice with id 0, stamped with the time of the call in yyyy-MM-dd
     * HH:mm:ss form.
     */
    public Notice getNotice() {
        return new Notice(0, tt, ct, url,
                DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    }
}
