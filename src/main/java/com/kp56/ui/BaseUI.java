/*
 * Base activity that gates screens behind the session: isNeedLogin returns true and starts the
 * static loginUI activity for a result with request code GO_LOGIN when KpSession reports no login.
 * loginUI must be assigned before goLogin runs.
 */
package com.kp56.ui;

import android.content.Intent;

import com.talsanex.ui.BaseActivity;
import com.kp56.net.KpSession;

public class BaseUI extends BaseActivity {

    protected final static int GO_LOGIN = 1;
    public static Class<?> loginUI;

    public boolean isNeedLogin() {
        boolean isNeedLogin = false;
        if (KpSession.getInstance().isLoggedIn()) {
        } else {
            isNeedLogin = true;
            goLogin();
        }
        return isNeedLogin;
    }

    protected void goLogin() {
        Intent intent = new Intent(BaseUI.this, loginUI);
        startActivityForResult(intent, GO_LOGIN);
    }
}
