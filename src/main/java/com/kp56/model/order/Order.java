/*
 * Order model holding route endpoints, parties, load, price, payment, money-return and rating
 * fields, with small predicates over them. setStart and setEnd fill the address fields from a
 * JLocation, and getPriceType classifies the price string. getCopy returns a separate Order with
 * the same field values. Two orders are equal whenever their orderId matches, whatever their other
 * fields hold.
 */
package com.kp56.model.order;

import com.talsanex.location.JLocation;
import com.talsanex.utils.common.StringUtils;

/**
 * 订单类 / 运单类型，1：普通运单，2：预约
 */
public class Order implements Cloneable {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BOOKING = 2;
    public static final int BACK_UNNEED = 0;
    public static final int BACK_NEED = 1;
    public static final int CARRIAGE_STATE_UN = 0;
    public static final int CARRIAGE_STATE_ED = 1;
    public static final int MONEY_RETURN_UNNEED = 0;
    public static final int MONEY_RETURN_NEED = 1;
    /**
     * The only field that equals compares.
     */
    public String orderId; //订单ID
    public String orderCode;//订单代码
    public int orderState;//订单状态，见OrderState
    public int payState = 0;
    public int moneyReturnState = 0;
    /**
     * 往程装货量
     */
    public int goLoad;

    /**
     * 回程装货量
     */
    public int backLoad;
    /**
     * 是往返，否是单程
     */
    public int backFlag = 0;
    /**
     * 是否需要回款
     */
    public int moneyReturnFlag = 0;
    /**
     * 创建订单时间
     */
    public long createTime;
    /**
     * 价格
     */
    public String price = null;
    /**
     * 预计回款金额
     */
    public String returnMoney = null;
    /**
     * 车主姓名
     */
    public String driverName;
    /**
     * 车主手机
     */
    public String driverPhone;
    /**
     * 车辆车牌号
     */
    public String plateNum;
    public String vehicleId;
    public int carTypeId;
    /**
     * 发货方姓名
     */
    public String senderName;
    /**
     * 发货方电话
     */
    public String senderPhone;
    /**
     * 收货方姓名
     */
    public String receiverName;
    /**
     * 收货方电话
     */
    public String receiverPhone;
    /**
     * 路线ID
     */
    public String routeId;
    /**
     * 开始省市区
     */
    public String startCity;
    /**
     * 开始地址名称
     */
    public String startAddrName;
    /**
     * 开始详细地址
     */
    public String startAddr;
    /**
     * 结束省市区
     */
    public String endCity;
    /**
     * 结束地址名称
     */
    public String endAddrName;
    /**
     * 结束详细地址
     */
    public String endAddr;
    /**
     * 发货时间
     */
    public long sendTime;
    public String orderNotes;
    /**
     * 起点经度
     */
    public double startLng;
    /**
     * 起点纬度
     */
    public double startLat;
    /**
     * 结束经度
     */
    public double endLng;
    /**
     * 结束纬度
     */
    public double endLat;
    public String distance;
    public String memo;

    //评价
    /**
     * 发货方的服务等级
     */
    public int senderLevel;

    /**
     * 车主的服务等级
     */
    public int driverLevel;
    /**
     * 车主的服务态度
     */
    public int serviceNum;
    /**
     * 车主的服务效率
     */
    public int efficiencyNum;
    /**
     * 车主的按时送达
     */
    public int onTime;
    /**
     * 车主的守约程度
     */
    public int bargain;
    /**
     * 车主的装卸货态度
     */
    public int cargoHandling;

    /**
     * 剪裁，1为剪裁
     */
    public int tailorFlag = 0;
    /**
     * 补贴
     */
    public String allowance;
    /**
     * 发票
     */
    public String invoice;
    public int payChannel;
    /**
     * 0，为正常运单   1，为指派运单
     */
    public int assign = 0;
    /**
     * 运费确认状态，见CARRIAGE_STATE_*
     */
    public int carriageFlag = 1;

    //订单类型
    public int orderType = TYPE_NORMAL;
    public int payer = 0;

    /**
     * Copies name, detail address, latitude, longitude and city from loc; a null loc or loc.lngLat
     * throws NullPointerException.
     */
    public void setStart(JLocation loc) {
        this.startAddrName = loc.name;
        this.startAddr = loc.addrStr;
        this.startLat = loc.lngLat.latitude;
        this.startLng = loc.lngLat.longitude;
        this.startCity = loc.city;
    }

    /**
     * Uses the same mapping as setStart, but fills the end-point fields.
     */
    public void setEnd(JLocation loc) {
        this.endAddrName = loc.name;
        this.endAddr = loc.addrStr;
        this.endLat = loc.lngLat.latitude;
        this.endLng = loc.lngLat.longitude;
        this.endCity = loc.city;
    }

    /**
     * True when either the end name or the detail address has text, so having only one of them
     * still counts.
     */
    public boolean haveEndAddr() {
        return !StringUtils.isEmpty(endAddrName) || !StringUtils.isEmpty(endAddr);
    }

    /**
     * Checks only the five driver rating fields; senderLevel and driverLevel are ignored.
     */
    public boolean haveEvaluate() {
        return onTime != 0 || bargain != 0 || cargoHandling != 0
                || serviceNum != 0 || efficiencyNum != 0;
    }

    public boolean haveRecMsg() {
        return !StringUtils.isEmpty(receiverName) || !StringUtils.isEmpty(receiverPhone);
    }

    /**
     * orderType defaults to TYPE_NORMAL, so a new Order counts as real time; any value other than
     * 1 or 2 makes both isRealTime and isBooking false.
     */
    public boolean isRealTime() {
        return TYPE_NORMAL == this.orderType;
    }

    public boolean isBooking() {
        return TYPE_BOOKING == this.orderType;
    }

    /**
     * Only BACK_NEED (1) marks a round trip; the default 0 means one way.
     */
    public boolean isBack() {
        return BACK_NEED == backFlag;
    }

    public boolean haveAllowance() {
        return !StringUtils.isEmpty(allowance);
    }

    /**
     * 1 marks an assigned order; the default 0 marks a normal one.
     */
    public boolean isAssign() {
        return 1 == assign;
    }

    /**
     * 获取订单的报价类型
     *
     * @return 1:有价；2：无标价；3：无报价
     */
    public int getPriceType() {
        // A null or empty price counts as STANDARD without any comparison.
        if (StringUtils.isEmpty(price)) {
            return PriceType.STANDARD;
        } else {
            // The sign of compareNum against "0" picks the type: above gives NORMAL, below gives
            // DISCUSS, and equal falls back to STANDARD like an empty price.
            int priceTag = StringUtils.compareNum(price, "0");
            if (priceTag > 0) {
                return PriceType.NORMAL;
            } else if (priceTag < 0) {
                return PriceType.DISCUSS;
            } else {
                return PriceType.STANDARD;
            }
        }
    }

    /**
     * Because Order implements Cloneable, clone gives a shallow copy; every field is a primitive
     * or a String, so the copy shares no mutable state with the original.
     */
    public Order getCopy() {
        try {
            return (Order) this.clone();
        } catch (CloneNotSupportedException e) {
            // 克隆失败时逐字段复制
        }
        return getCopyManual();
    }

    /**
     * Only calls Object.clone, which throws unless the class implements Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Assigns each listed field from this order onto a new Order.
     */
    private Order getCopyManual() {
        Order copy = new Order();
        copy.orderId = this.orderId;
        copy.orderCode = this.orderCode;
        copy.orderState = this.orderState;
        copy.payState = this.payState;
        copy.moneyReturnState = this.moneyReturnState;
        copy.goLoad = this.goLoad;
        copy.backLoad = this.backLoad;
        copy.backFlag = this.backFlag;
        copy.moneyReturnFlag = this.moneyReturnFlag;
        copy.createTime = this.createTime;
        copy.price = this.price;
        copy.returnMoney = this.returnMoney;
        copy.driverName = this.driverName;
        copy.driverPhone = this.driverPhone;
        copy.vehicleId = this.vehicleId;
        copy.carTypeId = this.carTypeId;
        copy.senderName = this.senderName;
        copy.senderPhone = this.senderPhone;
        copy.receiverName = this.receiverName;
        copy.receiverPhone = this.receiverPhone;
        copy.routeId = this.routeId;
        copy.startCity = this.startCity;
        copy.startAddrName = this.startAddrName;
        copy.startAddr = this.startAddr;
        copy.endCity = this.endCity;
        copy.endAddrName = this.endAddrName;
        copy.endAddr = this.endAddr;
        copy.sendTime = this.sendTime;
        copy.orderNotes = this.orderNotes;
        copy.startLng = this.startLng;
        copy.startLat = this.startLat;
        copy.endLng = this.endLng;
        copy.endLat = this.endLat;
        copy.distance = this.distance;
        copy.payer = this.payer;
        copy.payChannel = this.payChannel;
        copy.memo = this.memo;

        copy.tailorFlag = this.tailorFlag;

        copy.senderLevel = this.senderLevel;
        copy.driverLevel = this.driverLevel;
        copy.serviceNum = this.serviceNum;
        copy.efficiencyNum = this.efficiencyNum;
        copy.onTime = this.onTime;
        copy.bargain = this.bargain;
        copy.cargoHandling = this.cargoHandling;

        return copy;
    }

    /**
     * 借助orderId相同性判断
     */
    @Override
    public boolean equals(Object o) {
        // A null or non-Order argument fails instanceof and returns false.
        if (this == o)
            return true;
        else if (o instanceof Order) {
            Order bOrder = (Order) o;
            // Only orderId decides equality, so a getCopy result still equals its source after its
            // orderState changes.
            return StringUtils.isEqual(this.orderId, bOrder.orderId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A constant value keeps hashCode consistent with equals for any orderId.
        return 1;
    }

}
