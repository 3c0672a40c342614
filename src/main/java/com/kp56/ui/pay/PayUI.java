/*
 * Lets the user pay one order online. A PayInfo arrives through IntentEx and its price is shown;
 * the user can attach a ticket picked in TicketSelectUI and choose the ALI or WX (WeChat) channel,
 * and PayManager is then asked for payment data. Results come back as EventBus events handled on
 * the main thread: GetPayInfoEvent starts the chosen channel's payment, WxPayEntryEvent triggers a
 * query of the WeChat outcome, and OnlinePayResultEvent ends the screen with the pay state as its
 * activity result. The one payInfo object is changed by each on-screen choice, so what the user
 * picked is what gets sent.
 */
package com.kp56.ui.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.lifecycle.IntentEx;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.device.SystemUtils;
import com.kp56.biz.pay.PayManager;
import com.kp56.events.pay.GetPayInfoEvent;
import com.kp56.events.pay.OnlinePayResultEvent;
import com.kp56.events.pay.WxPayEntryEvent;
import com.kp56.model.account.Ticket;
import com.kp56.model.pay.Constants;
import com.kp56.model.pay.PayChanel;
import com.kp56.model.pay.PayInfo;
import com.kp56.model.pay.PayState;
import com.kp56.ui.BaseUI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class PayUI extends BaseUI implements View.OnClickListener{
	
	/**
	 * 订单信息
	 */
	private PayInfo payInfo;
	
	private Ticket ticket;
	
	private ImageView radioAli;
	private ImageView radioWx;
	
	private TextView totalFeeView;
	private TextView payFeeView;
	private String payFee;
	private ImageView useTicketFlagView;
	
	private TextView useTicketTitleView;
	
	/**
	 * Dialog code for the WeChat result notice; onConfirmDlgOk matches it to finish with
	 * wxPayResult.
	 */
	private static final int CONFIRM_FOR_WX_PAY_NOTICE = 2;
	
	//上次微信支付的结果，用户确认提示后将该结果返回给上次的页面
	private int wxPayResult;
	
	/**
	 * WeChat SDK handle bound to this activity; it is registered with an app id only once that id
	 * is known from a server response.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is an IntentEx key, not the object itself, and a missing extra reads as 0.
		// With no payInfo the screen returns -1 and closes before any view is built or EventBus
		// registration happens.
		payInfo = (PayInfo) IntentEx.get(getIntent().getIntExtra("payInfo", 0));
		if(payInfo == null) {
			 setResult(-1);
	    	 finish();
		} else {
			initViews();
			// Registered only on this path, so the event handlers can rely on payInfo and the
			// views being set.
			EventBus.getDefault().register(this); 
		}
	}

	private void initViews() {
		 setContentView(R.layout.pay);
		 TextView title = (TextView) findViewById(R.id.titlebarTV);
    	 title.setText(R.string.pay_online);
    	 findViewById(R.id.titlebarButtonL).setOnClickListener(this);
    	 totalFeeView = (TextView) findViewById(R.id.total_fee);
    	 payFeeView = (TextView) findViewById(R.id.pay_fee);
    	 findViewById(R.id.ticket_layout).setOnClickListener(this);
    	 useTicketFlagView = (ImageView)findViewById(R.id.use_ticket_flag);
    	 useTicketFlagView.setOnClickListener(this);
    	 useTicketTitleView = (TextView) findViewById(R.id.use_ticket_title);
    	 findViewById(R.id.ali_pay).setOnClickListener(this);
    	 findViewById(R.id.wx_pay).setOnClickListener(this);
    	 radioAli = (ImageView) findViewById(R.id.radio_ali);
    	 radioWx = (ImageView) findViewById(R.id.radio_wx);
    	 findViewById(R.id.confirm_btn).setOnClickListener(this);
    	 
    	 // Both amounts start at the full price; the pay amount changes only when a ticket is
    	 // chosen or removed.
    	 totalFeeView.setText(getString(R.string.some_yuan, payInfo.price));
    	 payFeeView.setText(getString(R.string.some_yuan, payInfo.price));
    	 
    	 // ALI is the default, and selecting it also writes the channel into payInfo.
    	 onSelectChanel(PayChanel.ALI);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(R.id.titlebarButtonL == viewId) {
			onBackPressed();
		}
		else if(R.id.ticket_layout == viewId) {
			goSelectTicket();
		} else if(R.id.use_ticket_flag == viewId) {
			// The flag acts as a toggle: with no ticket it opens the picker, otherwise it drops
			// the current ticket.
			if(ticket == null) {
				goSelectTicket();
			} else {
				unselectTicket();
			}
		}
		else if(R.id.ali_pay == viewId) {
			 onSelectChanel(PayChanel.ALI);
		}
		else if(R.id.wx_pay == viewId) {
			 onSelectChanel(PayChanel.WX);
		} else if(R.id.confirm_btn == viewId) {
			onClickConfirmBtn();
		}
	}

	/**
	 * 前往选择票据
	 */
	private void goSelectTicket() {
		Intent intent = new Intent(this, TicketSelectUI.class);
		intent.putExtra("orderId", payInfo.orderId);
		// Request code 0 is the only one used, and onActivityResult does not check it.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode && data != null) {
			// The picker returns an IntentEx key, which is the ticket's hashCode. Only RESULT_OK
			// with a resolvable ticket changes anything, so backing out of the picker keeps the
			// current choice.
			Ticket tkt = (Ticket) IntentEx.get(data.getIntExtra("ticket", 0));
			if(tkt != null) {
				onSelectTicket(tkt);
			}
		}
	}

	private void onSelectTicket(Ticket tkt) {
		ticket = tkt;
		// Setting ticketId here is what puts the ticket into the payInfo passed to getPayInfo on
		// confirm.
		payInfo.ticketId =ticket.id;
		payFee = StringUtils.subtract(payInfo.price, ticket.parValue);
		payFeeView.setText(getString(R.string.some_yuan, payFee));
		
		if(0 == ticket.preferentialType) { //代金券
			useTicketTitleView.setText(getString(R.string.cash_ticket) + " " +getString(R.string.some_yuan, ticket.parValue));
		} else if(1 == ticket.preferentialType) {
			
		}
		
		useTicketFlagView.setImageResource(R.drawable.radio_yes);
	}
	
	private void unselectTicket() {
		ticket = null;
		// Reverts the ticket, its id in payInfo and the shown amount together, so a later confirm
		// sends no ticket.
		payInfo.ticketId = null;
		payFee = payInfo.price;
		payFeeView.setText(getString(R.string.some_yuan, payFee));
		useTicketTitleView.setText(R.string.ticket_select);
		useTicketFlagView.setImageResource(R.drawable.btn_detail);
	}
	
	private void onSelectChanel(int chanel) {
		// The channel is stored in payInfo at once; confirm and the event handlers read it from
		// there.
		payInfo.chanel = chanel;
		if(chanel == PayChanel.ALI) {
			radioAli.setImageResource(R.drawable.radio_yes);
			radioWx.setImageResource(R.drawable.radio_no);
		} else {
			radioAli.setImageResource(R.drawable.radio_no);
			radioWx.setImageResource(R.drawable.radio_yes);
		}
	}
	
	private void onClickConfirmBtn() {
		// For WX the WeChat app must be installed; otherwise a notice is shown and no request is
		// made.
		if(PayChanel.WX == payInfo.chanel) {
			String packagename = "com.tencent.mm";
			if(!SystemUtils.isAppInstalled(packagename)) {
				showConfirmDlg(CONFIRM_FOR_NOTICE,R.string.wx_app_not_install,false);
				return;
			}
		}
		// Only sends the request; the answer comes back as GetPayInfoEvent.
		PayManager.getInstance().getPayInfo(payInfo);
	}
	
	public void onEventMainThread(GetPayInfoEvent event) {
		// Proceeds only on status 0 with some payment data, meaning a non-empty reqInfo or a
		// non-null wxReqInfo. Any other response is ignored without a message, leaving the user on
		// this screen.
		if(event.status == 0 && !(StringUtils.isEmpty(event.payInfo.reqInfo) && (event.payInfo.wxReqInfo == null) )) {
			final PayInfo info = event.payInfo;
			if(info.chanel == PayChanel.ALI) {
			    PayManager.getInstance().payAli(this, info);
			} else if(PayChanel.WX == info.chanel) {
				// Constants.APP_ID is static, so the WeChat app id is taken from the first WX
				// response and registered once for the process.
				if(Constants.APP_ID == null) {
					Constants.APP_ID = info.wxReqInfo.appId;
					msgApi.registerApp(Constants.APP_ID);
				}
				PayManager.getInstance().payWx(this, info);
			}
		}
	}
	
	public void onEventMainThread(WxPayEntryEvent event) {
		// Fired when the WeChat flow returns; the outcome is then queried with the same payInfo.
		// The progress dialog stays up until the WX branch of the result handler closes it.
		PayManager.getInstance().queryWxPayResult(payInfo);
		showNetProgressDlg();
	}
	
	public void onEventMainThread(OnlinePayResultEvent event) {
		if(event.status == 0) {
			if(event.payInfo.chanel == PayChanel.ALI) { //支付宝
				// A PAID_FAIL result keeps the screen open so the user can pay again. PAID and
				// PAYING are reported and then returned as the activity result; any other state is
				// returned without a report.
				if(PayState.PAID_FAIL != event.payState) {
					if(PayState.PAID == event.payState) {
				         PayManager.getInstance().reportPayState(payInfo, PayState.PAID);
					}
					else if(PayState.PAYING == event.payState) {
						PayManager.getInstance().reportPayState(payInfo, PayState.PAYING);
					}
					setResult(event.payState);
					finish();
				}
			} else if(PayChanel.WX == event.payInfo.chanel){
				closeNetProgressDlg();
				// Kept for onConfirmDlgOk. With an error message, the screen closes only after the
				// user confirms it; with none, it just shows a toast and stays open.
				wxPayResult = event.payState;
				if(!StringUtils.isEmpty(event.errorMsg)) {
					showConfirmDlg(CONFIRM_FOR_WX_PAY_NOTICE, event.errorMsg, false);
				} else {
					toast(R.string.check_wx_state);
				}
			}
		}
	}
	
	@Override
	protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
		super.onConfirmDlgOk(dialog, which, bizCode);
		switch (bizCode) {
		case CONFIRM_FOR_WX_PAY_NOTICE:
			// Returns the WeChat pay state stored when the result arrived.
			setResult(wxPayResult);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this); 
		super.onDestroy();
	}
}
