/*
 * Basic customer record: id, phone, name, level with its display name, and creation time.
 */
package com.kp56.model.account;

/**
 * 客户的基本信息
 */
public class BaseCstm {

    public String userId;
    public String phone;
    public String name;
    public int level;
    public String levelName;
    public long createTime;
}
