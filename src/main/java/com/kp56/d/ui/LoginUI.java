/*
 * Login screen built on BaseLoginUI. It fills in the base class's phone, password, button and
 * license views and prefills the phone from the saved session, and it adds a join application
 * dialog and a help page. Login and join requests show a progress dialog, and their replies arrive
 * as EventBus events. A successful login copies the work and listen state into WorkCenter, sets
 * result 0 and finishes. Back, from the key or the title bar button, sends the task to the
 * background instead of closing the screen.
 */
package com.kp56.d.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.ui.WebUI;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.biz.account.BaseAccountManager;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.events.account.JoinApplyEvent;
import com.kp56.d.model.account.WorkStatus;
import com.kp56.d.ui.widget.JoinApplyDialog;
import com.kp56.events.account.LoginEvent;
import com.kp56.net.KpSession;
import com.kp56.ui.account.BaseLoginUI;

/**
 * 登录界面
 */
public class LoginUI extends BaseLoginUI {
    private TextView btnJoin;

    private JoinApplyDialog joinApplyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        initViews();
    }

    @Override
    protected BaseAccountManager getAccountManager() {
        // Supplies this app's AccountManager singleton as the manager the base login flow works
        // with.
        return AccountManager.getInstance();
    }

    public void initViews() {
        findViewById(R.id.titlebarButtonL).setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.login_phonenum);
        phone = KpSession.getInstance().getSavedPhone();
        if (!StringUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            // Puts the cursor after the prefilled number.
            etPhone.setSelection(phone.length());
        }
        btnGetPwd = (TextView) findViewById(R.id.get_password);

        etPwd = (EditText) findViewById(R.id.login_password);

        btnLogin = (Button) findViewById(R.id.btn_login);

        ivCheck = (ImageView) findViewById(R.id.license_agreement_check);
        tvLicense = (TextView) findViewById(R.id.license_agreement);

        btnJoin = (TextView) findViewById(R.id.btn_join_apply);

        // OR-ing the flag adds an underline while keeping the existing paint flags.
        tvLicense.setPaintFlags(tvLicense.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnJoin.setPaintFlags(btnJoin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        UiUtils.setClickListener(this, btnGetPwd, btnLogin, ivCheck
                , tvLicense, btnJoin);

        findViewById(R.id.ic_join_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_password:
                getOtp();
                break;

            case R.id.license_agreement_check:
                onCheckClick();
                break;

            case R.id.license_agreement:
                goLicenseAgreement();
                break;

            case R.id.btn_login:
                doLogin();
            break;

            case R.id.btn_join_apply:
               onClickJoinApply();
                break;

            case R.id.ic_join_help:
                goJoinDesc();
                break;

            case R.id.titlebarButtonL:
                onBackBtn();
                break;

            default:
                break;
        }
    }

    private void goJoinDesc() {
        String title = getString(R.string.join_apply);
        String url = ServerConfigs.WEB_URL + "join_desc.jsp";

        Intent intent = new Intent(context, WebUI.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void onClickJoinApply() {

        // Built once and reused; the positive button reads the phone and name from the dialog,
        // sends the application and dismisses it.
        if (joinApplyDialog == null) {
            JoinApplyDialog.Builder builer = new JoinApplyDialog.Builder(this);
            builer.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    joinApply(joinApplyDialog.getPhone(), joinApplyDialog.getName());
                    dialog.dismiss();
                }
            });

            joinApplyDialog = builer.create();
        }

        joinApplyDialog.show();
        // Set after show on every open, so the dialog starts with whatever number is currently
        // typed in the login field.
        joinApplyDialog.setPhone(etPhone.getText().toString());

    }

    private void joinApply(String phoneNum, String name) {
        // The progress dialog appears only when the request was sent, and the JoinApplyEvent
        // handler closes it.
        if (AccountManager.getInstance().joinApply(phoneNum
                , name
                )) {
            showNetProgressDlg();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Events with mode 2 are ignored entirely, so they neither close the progress dialog nor
        // finish the screen.
        if (2 != event.mode) {
            closeNetProgressDlg();
            if (event.status == 0) {
                // An account the event reports as on work is marked on work in WorkCenter, and the
                // listen state is copied, before the screen closes.
                if (WorkStatus.ON_WORK == event.workState) {
                    WorkCenter.getInstance().onGoToWorkSuccess();
                }
                WorkCenter.getInstance().setListenState(event.listen);
                setResult(0);
                finish();
            }
        }
    }

    public void onEventMainThread(JoinApplyEvent event) {
        closeNetProgressDlg();

        if (event.status == 0) {
            // The button id serves as the business code for the confirmation; a failed application
            // only closes the progress dialog.
            showConfirmDlg(R.id.btn_join_apply, R.string.join_apply_success, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back is consumed and sent to onBackBtn, so the back key never finishes this screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackBtn();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void onBackBtn() {
        // 移动到后台运行
        moveTaskToBack(true);
    }
}
