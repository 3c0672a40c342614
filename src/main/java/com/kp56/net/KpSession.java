/*
 * Keeps the single process-wide session: the static role, session id, online account, customer
 * info and last saved account. The on-methods change this state, persist account data through
 * AccountHelper where needed and post a CstmInfoRefreshEvent for listeners. BaseRequestBuilder
 * reads the session id, login flag and online account here to build request headers. If
 * loadSavedAccount has not run before onLogin, savedAccount is null, so onLogin re-saves the
 * account and resets the push alias.
 */
package com.kp56.net;

import com.talsanex.cfg.JConfigs;
import com.talsanex.utils.common.StringUtils;
import com.kp56.biz.account.AccountHelper;
import com.kp56.biz.push.PushManager;
import com.kp56.events.account.CstmInfoRefreshEvent;
import com.kp56.model.account.Account;
import com.kp56.model.account.BaseCstm;
import com.kp56.model.account.CustomizeType;

import de.greenrobot.event.EventBus;

public class KpSession {
	/**
	 * Static, so it is shared across the app; it is sent as the role header on every request.
	 */
	public static int role;

	private Account savedAccount;// 已登录过的账户信息
	private BaseCstm cstmInfo;
	private Account onlineAccount;
	private boolean isLoggedIn;
	private String sessionId;

	/**
	 * Holder idiom: class initialisation builds the instance once, on the first call.
	 */
	public static KpSession getInstance() {
		return InstanceHolder.instance;
	}

	private KpSession() {
	}

	private static class InstanceHolder {
		private static KpSession instance = new KpSession();
	}

	public void loadSavedAccount() {
		savedAccount = AccountHelper.loadSavedAccount();
	}

	public void loadSavedCstmInfo(BaseCstm cstm) {
		cstmInfo = cstm;
	}

	public Account getSavedAccount() {
		return savedAccount;
	}

	/**
	 * Nulls the identity fields but keeps the object, leaving phone and flag untouched, then
	 * clears the stored copy.
	 */
	public void clearSavedAccount() {
		if (null != this.savedAccount) {
			this.savedAccount.alias = null;
			this.savedAccount.userId = null;
			this.savedAccount.name = null;
			this.savedAccount.token = null;
			this.savedAccount.tokenId = null;
		}

		AccountHelper.clearAccount();
	}

	private String getSavedAlias() {
		return null == savedAccount ? null : savedAccount.alias;
	}

	public String getSavedPhone() {
		return null == savedAccount ? null : savedAccount.phone;
	}

	public BaseCstm getCstmInfo() {
		return cstmInfo;
	}

	public String getSavedName() {
		return null == savedAccount ? null : savedAccount.name;
	}

	public void saveAccountToLocal(Account acct) {
		if (null != acct) {
			// A different phone number drops the stored push alias before the new account is
			// saved.
			if (null != savedAccount && !acct.phone.equals(savedAccount.phone)) {
				AccountHelper.removeSavedAlias();
			}

			AccountHelper.saveAccountInfo(acct);
		}
	}

	public String getOnlineUserId() {
		return null == onlineAccount ? null : onlineAccount.userId;
	}

	public Account getOnlineAccount() {
		return onlineAccount;
	}

	public String getOnlineName() {
		BaseCstm info = getCstmInfo();

		return null == info ? null : info.name;
	}

	public boolean isLoggedIn() {
		return isLoggedIn;
	}

	public boolean isCutomizeUser() {
		return (null != onlineAccount) && isLoggedIn && (CustomizeType.CUSTOMIZED == onlineAccount.flag);
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * The account must not be null; its userId also becomes the push alias.
	 */
	public void onLogin(Account account) {
		isLoggedIn = true;
		onlineAccount = account;

		// 保存登录过的账户
		if (null == savedAccount
				|| !StringUtils.isEqual(account.userId, savedAccount.userId)) {
			AccountHelper.saveAccountInfo(account);
		}

		// 当已保存的账户为非定制账户需将用户类型置为登录时返回的账户类型
		// 已保存的账户类型在使用登录历史登录的情况下将一直保持为定制账户(在登录过定制账户的情况下)。
		if (null != savedAccount && savedAccount.flag != CustomizeType.CUSTOMIZED) {
			savedAccount.flag = account.flag;
			AccountHelper.saveCustomizeType(account.flag);
		}

		/**
		 * 用userId作为推送别名，调试版加左前缀“t”
		 */
		String alias = account.userId;

		// For example, userId 1001 becomes alias t1001 here.
		if (JConfigs.IS_DEBUG) {
			alias = "t" + alias;
		}

		// newFlag为1或2，或别名与已保存的不同时，重新设置推送别名
		if (1 == account.newFlag || 2 == account.newFlag
				|| !StringUtils.isEqual(alias, getSavedAlias())) {
			PushManager.getInstance().setAlias(alias);
		}

		// Replaced only after the checks above, so those checks compare against the account saved
		// before this login.
		this.savedAccount = account;

		EventBus.getDefault().post(new CstmInfoRefreshEvent());
	}

	/**
	 * Leaves savedAccount and sessionId in place for the next login.
	 */
	public void onLogout() {
		isLoggedIn = false;
		onlineAccount = null;
		cstmInfo = null;

		EventBus.getDefault().post(new CstmInfoRefreshEvent());
	}

	public void onCstmInfo(BaseCstm cstm) {
		cstmInfo = cstm;

		EventBus.getDefault().post(new CstmInfoRefreshEvent());
	}

	/**
	 * Both copies change because getOnlineName reads the name from customer info.
	 */
	public void onNewName(String name) {
		if (null != onlineAccount) {
			onlineAccount.name = name;
		}

		if (null != cstmInfo) {
			cstmInfo.name = name;
		}

		EventBus.getDefault().post(new CstmInfoRefreshEvent());
	}
}
