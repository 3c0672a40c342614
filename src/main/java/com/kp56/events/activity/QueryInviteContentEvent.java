/*
 * Response event carrying a status code. The four-argument constructor also sets a title, a
 * description and a URL, which the one-argument form leaves null.
 */
package com.kp56.events.activity;

import com.kp56.events.BaseResponseEvent;

public class QueryInviteContentEvent extends BaseResponseEvent {

    public String title;
    public String desc;
    public String url;

    public QueryInviteContentEvent(int status) {
        this.status = status;
    }

    public QueryInviteContentEvent(int status, String title, String desc, String url) {
        this.status = status;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }
}
