/*
 * Driver rating on three yes/no items, each of which stays 0 (NONE) until it is rated.
 */
package com.kp56.model.order;

/**
 * 评价到车主的实体类
 */
public class EvaluationD {

    public static final int NO = 2;
    public static final int YES = 1;
    public static final int NONE = 0;

    /**
     * 是否准时送达,1是，2否
     */
    public int onTime = 0;
    /**
     * 守约,1是，2否
     */
    public int bargain = 0;
    /**
     * 帮忙装卸货
     */
    public int helpCargo = 0;

    /**
     * Returns true once any item is rated, even with a NO answer: onTime = 2 alone gives true.
     */
    public boolean hasEvalutedItem() {
        return onTime != NONE || bargain != NONE || helpCargo != NONE;
    }
}
