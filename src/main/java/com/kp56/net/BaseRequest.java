/*
 * Base for request bodies; each subclass supplies the transaction name sent as header t.
 */
package com.kp56.net;

public abstract class BaseRequest {

	public abstract String getTrsName();

}
