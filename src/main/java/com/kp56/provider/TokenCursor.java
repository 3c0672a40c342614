/*
 * Exposes the online account's login token as a one-row Android cursor of six string columns. The
 * constructor copies user id, name, device id, session id, token id and token from KpSession into
 * a TokenInfo map, and getString and isNull look each column name up in that map. With no account
 * online the map is never built, so every string reads as null and isNull returns true.
 */
package com.kp56.provider;

import android.database.AbstractCursor;

import com.kp56.model.account.Account;
import com.kp56.net.KpSession;

public class TokenCursor extends AbstractCursor {
	
	private String[] columns = new String[] {
		TokenInfo.UID, TokenInfo.NAME, TokenInfo.DID, 
		TokenInfo.SID, TokenInfo.TID, TokenInfo.TK
	};

	private TokenInfo token;

	public TokenCursor() {
		super();
		
		Account acct = KpSession.getInstance().getOnlineAccount(); 
		
		if (null != acct) {
			token = new TokenInfo();
			token.values.put(TokenInfo.UID, acct.userId);
			token.values.put(TokenInfo.NAME, KpSession.getInstance().getOnlineName());
			token.values.put(TokenInfo.DID, acct.deviceId);
			token.values.put(TokenInfo.SID, KpSession.getInstance().getSessionId());
			token.values.put(TokenInfo.TID, acct.tokenId);
			token.values.put(TokenInfo.TK, acct.token);
		}
	}

	@Override
	public String[] getColumnNames() {
		return columns;
	}

	@Override
	public int getCount() {
		// Reports one row even when no account is online; its values then come back null.
		return 1;
	}

	@Override
	public double getDouble(int column) {
		// Every numeric getter returns 0 for any column; only getString yields data.
		return 0;
	}

	@Override
	public float getFloat(int column) {
		return 0;
	}

	@Override
	public int getInt(int column) {
		return 0;
	}

	@Override
	public long getLong(int column) {
		return 0;
	}

	@Override
	public short getShort(int column) {
		return 0;
	}

	@Override
	public String getString(int column) {
		// Indexes columns directly, so a column outside 0 to 5 throws
		// ArrayIndexOutOfBoundsException.
		String name = columns[column];
		
		return (null == token) ? null : token.values.get(name);
	}

	@Override
	public boolean isNull(int column) {
		String name = columns[column];
		return (null == token) ? true : (null == token.values.get(name));
	}

}
