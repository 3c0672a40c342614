/*
 * Persists the logged-in account in one private preferences file named by SP_ACCOUNT and rebuilds
 * an Account from it. Phone and credentials are written together by saveAccountInfo. The push
 * alias and the customize type each have their own setter. clearAccount drops only the user id,
 * token id and token.
 */
package com.kp56.biz.account;

import com.talsanex.utils.storage.SPUtils;
import com.kp56.model.account.Account;

import java.util.Map;

public class AccountHelper {
	public static final String SP_ACCOUNT = "acct_info";
	private static final String PHONE = "phone";
	private static final String USER_ID = "uid";
	private static final String TOKEN_ID = "tid";
	private static final String TOKEN = "t";
	private static final String PUSH_ALIAS = "alias";
	private static final String CUSTOMIZE = "cutomize";

	/**
	 * Returns null when the file is empty or holds none of phone, uid, tid or t. Alias and flag
	 * are read only after one of those four keys has created the Account, so a file holding just
	 * "alias" and "cutomize" still yields null.
	 */
	public static Account loadSavedAccount() {
	    Map<String, ?> spAll = SPUtils.getAll(SP_ACCOUNT);
		Account acct = null;
		if (spAll != null) {
			if (!spAll.isEmpty()) {
				if (spAll.containsKey(PHONE)) {
					if (acct == null) {
						acct = new Account();
					}
					acct.phone = (String) spAll.get(PHONE);
				}
				if (spAll.containsKey(USER_ID)) {
					if (acct == null) {
						acct = new Account();
					}
					acct.userId = (String) spAll.get(USER_ID);
				}
				if (spAll.containsKey(TOKEN_ID)) {
					if (acct == null) {
						acct = new Account();
					}
					acct.tokenId = (String) spAll.get(TOKEN_ID);
				}
				if (spAll.containsKey(TOKEN)) {
					if (acct == null) {
						acct = new Account();
					}
					acct.token = (String) spAll.get(TOKEN);
				}
				if (acct != null && spAll.containsKey(PUSH_ALIAS)) {
					acct.alias = (String) spAll.get(PUSH_ALIAS);
				}
				if (acct != null && spAll.containsKey(CUSTOMIZE)) {
					// This key is written through putInt by saveCustomizeType, so its value comes
					// back as an Integer.
					acct.flag = (Integer) spAll.get(CUSTOMIZE);
				}
			}
		}

		return acct;
	}

	public static boolean saveAccountInfo(Account acct) {
		if (acct == null) {
			return false;
		}

		return SPUtils.getEditor(SP_ACCOUNT).putString(USER_ID, acct.userId)
				.putString(PHONE, acct.phone).putString(TOKEN_ID, acct.tokenId)
				.putString(TOKEN, acct.token).commit();
	}
	
    public static boolean removeSavedAlias() {
        return SPUtils.remove(SP_ACCOUNT, PUSH_ALIAS);
    }

	/**
	 * Phone, alias and customize type are kept, so the next loadSavedAccount still returns an
	 * Account carrying the phone.
	 */
	public static boolean clearAccount() {
		return SPUtils.getEditor(SP_ACCOUNT).remove(USER_ID).remove(TOKEN_ID)
				.remove(TOKEN).commit();
	}

	public static boolean savePushAlias(String alias) {
		return SPUtils.putString(SP_ACCOUNT, PUSH_ALIAS, alias);
	}

	public static boolean saveCustomizeType(int type) {
	    return SPUtils.putInt(SP_ACCOUNT, CUSTOMIZE, type);
	}
}
