/*
 * Announcement model with an id, title, content, link and time string, all set through the single
 * constructor.
 */
package com.kp56.model.ad;

public class Notice {

    public int id;
    public String title;
    public String content;
    public String url;
    public String time;

    public Notice(int id, String title, String content, String url, String time) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.url = url;
        this.time = time;
    }
}
