/*
 * Driver-side account requests, kept in one lazily created singleton. Each request method follows
 * the same steps: it skips the request when ConnectivityChecker reports no connection, builds a
 * request body and a listener, and sends a POST GsonRequest to the inherited url through the
 * inherited network. The listener turns the reply into an event or into saved data, and callers
 * see results only that way. A true return means only that the request was handed to network, not
 * that the server accepted it.
 */
package com.kp56.d.biz.account;

import com.talsanex.network.volleyEx.GsonRequest;
import com.kp56.biz.account.BaseAccountManager;
import com.kp56.biz.activity.QueryInviteContentListener;
import com.kp56.d.net.account.JoinApplyRequest;
import com.kp56.d.net.account.ListenStateRequest;
import com.kp56.d.net.account.QueryAccountDetailRequest;
import com.kp56.d.net.account.QueryAccountDetailResponse;
import com.kp56.d.net.account.QueryCstmResponse;
import com.kp56.d.net.account.QueryHomeInfoRequest;
import com.kp56.d.net.account.QueryHomeInfoResponse;
import com.kp56.d.net.account.QueryWealthRequest;
import com.kp56.d.net.account.QueryWealthResponse;
import com.kp56.d.net.account.WorkStatusRequest;
import com.kp56.model.account.Account;
import com.kp56.net.BaseResponse;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.KpSession;
import com.kp56.net.RequestBuilder;
import com.kp56.net.account.QueryCstmRequest;
import com.kp56.net.activity.QueryInviteContentRequest;
import com.kp56.net.activity.QueryInviteContentResponse;

public class AccountManager extends BaseAccountManager {

	private static class InstanceHolder {
		/**
		 * Created when InstanceHolder is first touched, on the first getInstance call; JVM class
		 * initialisation makes this happen exactly once.
		 */
		private static AccountManager instance = new AccountManager();
	}

	private AccountManager() {

	}

	public static AccountManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 上下班
	 */
	public boolean commute(int status) {
		boolean success = false;

		if (!ConnectivityChecker.isNetUnconnect(true)) {

			WorkStatusRequest req = new WorkStatusRequest(status);
			// The listener keeps the request so its event can report which status was asked for,
			// such as ON_WORK from WorkCenter.goToWork.
			WorkStatusListener lsn = new WorkStatusListener(req);

			RequestBuilder<BaseResponse> rb = new RequestBuilder<BaseResponse>();
			// The same listener object handles both the parsed reply and any network error.
			GsonRequest<BaseResponse> r = rb.setPOST().setUrl(url).setBody(req)
					.setRespClazz(BaseResponse.class).setLsn(lsn)
					.setErrLsn(lsn).create();
			network.doRequest(r);

			// success is set only after the request is queued, so false means no request exists.
			success = true;
		}

		return success;
	}

	/**
	 * 抢单开关/切换
	 */
	public boolean changeListen(int listen) {
		boolean success = false;

		if (!ConnectivityChecker.isNetUnconnect(true)) {
			ListenStateRequest req = new ListenStateRequest(listen);
			// As in commute, the listener keeps the request so its event echoes the listen value
			// that was sent.
			ListenStateListener lsn = new ListenStateListener(req);

			RequestBuilder<BaseResponse> rb = new RequestBuilder<BaseResponse>();
			GsonRequest<BaseResponse> r = rb.setPOST().setUrl(url).setBody(req)
					.setRespClazz(BaseResponse.class).setLsn(lsn)
					.setErrLsn(lsn).create();
			network.doRequest(r);

			success = true;
		}

		return success;
	}

	/**
	 * 查询用户信息, 不管网络有无都直接返回
	 */
	public void queryCstmInfo() {
		// Gives no feedback in any case: being offline, having no online account or having no
		// userId all send nothing, and the reply is stored by QueryCstmListener rather than posted
		// as an event.
		if (!ConnectivityChecker.isNetUnconnect(true)) {
			Account user = KpSession.getInstance().getOnlineAccount();
			if (user == null || user.userId == null) {
				return;
			}

			QueryCstmRequest req = new QueryCstmRequest(user.userId);
			QueryCstmListener lsn = new QueryCstmListener();

			RequestBuilder<QueryCstmResponse> rb = new RequestBuilder<QueryCstmResponse>();
			GsonRequest<QueryCstmResponse> r = rb.setPOST().setUrl(url)
					.setBody(req).setRespClazz(QueryCstmResponse.class)
					.setLsn(lsn).setErrLsn(lsn).create();
			network.doRequest(r);
		}
	}

	/**
	 * 查询财富信息
	 * 
	 * @param trsDate
	 *            日期, long型
	 */
	public boolean queryWealth(long trsDate) {
		boolean success = false;

		if (!ConnectivityChecker.isNetUnconnect(true)) {
			QueryWealthRequest req = new QueryWealthRequest(trsDate);
			QueryWealthListener lsn = new QueryWealthListener();

			RequestBuilder<QueryWealthResponse> rb = new RequestBuilder<QueryWealthResponse>();
			GsonRequest<QueryWealthResponse> r = rb.setPOST().setUrl(url)
					.setBody(req).setRespClazz(QueryWealthResponse.class)
					.setLsn(lsn).setErrLsn(lsn).create();
			network.doRequest(r);

			success = true;
		}

		return success;
	}

	/**
	 * 查询首页信息
	 * 
	 * @param userId
	 *            用户ID
	 */
	public boolean queryHomeInfo(String userId) {
		boolean success = false;

		if (!ConnectivityChecker.isNetUnconnect(true)) {
			// userId is passed as given; only queryCstmInfo reads the user from the session.
			QueryHomeInfoRequest req = new QueryHomeInfoRequest(userId);
			QueryHomeInfoListener lsn = new QueryHomeInfoListener();

			RequestBuilder<QueryHomeInfoResponse> rb = new RequestBuilder<QueryHomeInfoResponse>();
			GsonRequest<QueryHomeInfoResponse> r = rb.setPOST().setUrl(url)
					.setBody(req).setRespClazz(QueryHomeInfoResponse.class)
					.setLsn(lsn).setErrLsn(lsn).create();
			network.doRequest(r);

			success = true;
		}

		return success;
	}

	/**
	 * 申请加盟
	 * 
	 * @param phone
	 *            手机号
	 * @param name
	 *            联系人
	 */
    public boolean joinApply(String phone, String name) {
	boolean success = false;

	if (!ConnectivityChecker.isNetUnconnect(true)) {
	    JoinApplyRequest req = new JoinApplyRequest(phone, name);
	    JoinApplyListener lsn = new JoinApplyListener();

	    RequestBuilder<BaseResponse> rb = new RequestBuilder<BaseResponse>();
	    GsonRequest<BaseResponse> r = rb.setPOST().setUrl(url).setBody(req)
		    .setRespClazz(BaseResponse.class).setLsn(lsn)
		    .setErrLsn(lsn).create();
	    network.doRequest(r);

	    success = true;
	}

	return success;
    }

    /**
     * 账户明细
     * @param query 查询类型
     * @param offset 偏移量
     * @param pageSize 页大小
     * @param dateType 查询日期类型
     * @param accountType 账户类型
     */
    public boolean queryAccountDetail(int query, int offset, int pageSize, int dateType, int accountType) {
	boolean success = false;
	
	// Same connectivity rule as the other methods, written as an early return that gives false.
	if (ConnectivityChecker.isNetUnconnect(true)) {
	    return success;
	}
	
	QueryAccountDetailRequest req = new QueryAccountDetailRequest(offset, pageSize, dateType, accountType);
	// query is not sent to the server; the listener copies it into the event so subscribers can
	// match each reply to the query that asked for it.
	QueryAccountDetailListener lsn = new QueryAccountDetailListener(query);
	
	RequestBuilder<QueryAccountDetailResponse> rb = new RequestBuilder<QueryAccountDetailResponse>();
	GsonRequest<QueryAccountDetailResponse> r = rb.setPOST()
		.setUrl(url).setBody(req).setRespClazz(QueryAccountDetailResponse.class)
		.setLsn(lsn).setErrLsn(lsn).create();
	network.doRequest(r);
	
	success = true;
	return success;
    }
    
    /**
     * Returns nothing, so callers cannot tell whether the request was sent; the reply goes to
     * QueryInviteContentListener from com.kp56.biz.activity.
     */
    public void queryInviteContent() {
    	if (ConnectivityChecker.isNetUnconnect(true)) {
    	    return;
    	}

	QueryInviteContentRequest req = new QueryInviteContentRequest();
	QueryInviteContentListener lsn = new QueryInviteContentListener();

	RequestBuilder<QueryInviteContentResponse> rb = new RequestBuilder<QueryInviteContentResponse>();
	GsonRequest<QueryInviteContentResponse> r = rb.setPOST().setUrl(url)
		.setBody(req).setRespClazz(QueryInviteContentResponse.class)
		.setLsn(lsn).setErrLsn(lsn).create();
	network.doRequest(r);
    }

}
