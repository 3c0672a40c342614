package com.kp56.d.model.account;

import com.kp56.model.account.BaseCstm;

/**
 * 客户信息
 */
public class CstmInfo extends BaseCstm{
	/**车牌号码*/
	public String plateNum;
	/**车辆*/
	public String car;
}
