/*
 * Int codes that tell a normal tag (0) from a customized tag (1).
 */
package com.kp56.model.account;

public interface CustomizeType {

    /**
     * 普通标签
     */
    int NORMAL=0;

    /**
     * 个性化标签
     */
    int CUSTOMIZED=1;
}
