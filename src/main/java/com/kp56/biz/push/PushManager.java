/*
 * Sets the device's JPush alias and/or tags. Once the push service confirms success with a
 * non-null alias, it reports that alias to the app server. setAlias and setTags pass null for the
 * argument they do not take and hand everything to setAliasAndTags. That method calls
 * JPushInterface with one shared callback, and the callback starts reportAliasSetted, whose POST
 * answer goes to ReportPushAliasListener. One instance, created on first use, also owns the
 * PushDispatcher that getDispatcher exposes.
 */
package com.kp56.biz.push;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talsanex.lifecycle.MyApp;
import com.talsanex.network.volleyEx.GsonRequest;
import com.talsanex.push.PushDispatcher;
import com.talsanex.utils.logger.LogX;
import com.kp56.cfg.ServerConfigs;
import com.kp56.net.BaseResponse;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;
import com.kp56.net.push.ReportPushAliasRequest;

import java.util.Set;

/**
 * 极光推送 别名/标签设置，并在设置成功后上报别名
 */
public class PushManager {
	protected static final String TAG = PushManager.class.getSimpleName();

	/* 以下为极光推送设置别名和标签的错误码 */

	/* code=0, 极光推送设置别名标签成功 */
	private final int BOTH_NULL = 6001;// 错误码6001:
										// 极光推送别名和标签都为空，如果都为空，则视为清空别名和标签
	private final int TIME_OUT = 6002;// 错误码6002:
									// 极光推送设置别名和标签超时，也就是请求超时了,(可以失败重试)
	private final int ALIAS_ILLEGAL = 6003;// 错误码6003:
											// 极光推送别名非法,别名为[-A0-9a-zA-Z_]组成，如果别名的格式不符合规定则视为非法
	private final int ALIAS_TOO_LONG = 6004;// 错误码6004: 极光推送别名过长
	private final int TAG_ILLEGAL = 6005;// 错误码6005:
											// 标签为[-A0-9a-zA-Z_]组成，如果标签的格式不符合规定则视为非法
	private final int TAG_TOO_LONG = 6006;// 错误码6006: 标签过长
	private final int TAGS_TOO_MANY = 6007;// 错误码6007: 标签tag个数超过限制
	private final int TAGS_TOO_LONG = 6008;// 错误码6008: 标签tag参数长度超过限制
	private final int SET_TOO_FREQUENTLY = 6011;// 错误码6011: 设置别名或者标签过于频繁

	/**
	 * Shared by every setAliasAndTags call. Code 0 is success, and only then is a report sent, and
	 * only if the alias is non-null, so a call through setTags never reports. Code 6002 ends with
	 * nothing beyond the result log line; every other nonzero code gets a warning with the code.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			LogX.i(TAG, "Set tag and alias result:" + code);
			switch (code) {
			case 0:
				LogX.w(TAG, "Set tag and alias success");
	              if(alias!=null){
                      reportAliasSetted(alias);
                    }
				break;

			case TIME_OUT:
				break;
			default:
				LogX.w(TAG, "Failed with errorCode = " + code);
				break;
			}

		}
	};

    /**
     * Holder idiom: the JVM runs InstanceHolder's static initialiser once, the first time
     * getInstance touches it, so the PushManager and its dispatcher are built lazily and only
     * once, even across threads.
     */
    private static class InstanceHolder {
        private static PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    private PushDispatcher dispatcher;

    private PushManager(){
        dispatcher = new PushDispatcher();
    }

    public PushDispatcher getDispatcher() {
        return dispatcher;
    }

    public void setAlias(String alias){
        setAliasAndTags(alias, null);
    }

    public void setTags(Set<String> tags){
        setAliasAndTags(null, tags);
    }

	/**
	 * 设置极光推送别名和标签，结果由 {@link #mAliasCallback} 处理，
	 * 设置成功后由 {@link #reportAliasSetted(String)} 上报别名
	 */
	public void setAliasAndTags(String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(MyApp.getContext(), alias, tags,
                mAliasCallback);
	}

	/**
	 * Sends nothing when ConnectivityChecker reports no connection. Otherwise it posts a
	 * ReportPushAliasRequest to ServerConfigs.ACTION_URL, and one listener, which keeps the alias,
	 * takes both the success and the error callback.
	 */
	private void reportAliasSetted(String alias) {
		if (!ConnectivityChecker.isNetUnconnect(true)) {
            ReportPushAliasRequest req = new ReportPushAliasRequest(
                    alias);
            ReportPushAliasListener lsn = new ReportPushAliasListener(
                    alias);

            @SuppressWarnings("all")
            GsonRequest<BaseResponse> request = new RequestBuilder<BaseResponse>()
                    .setPOST().setUrl(ServerConfigs.ACTION_URL)
                    .setBody(req)
                    .setRespClazz(BaseResponse.class).setLsn(lsn)
                    .setErrLsn(lsn).create();
            NetworkManager.getInstance().doRequest(request);
		}
	}

}
