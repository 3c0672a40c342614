/*
 * Plain holder for a promotion entry: type, title, link and picture.
 */
package com.kp56.model.activity;

public class FavorableActivity {
    public int type;
    public String title;
    public String url;
    public String pic;
}
