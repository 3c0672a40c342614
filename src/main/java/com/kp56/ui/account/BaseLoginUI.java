/*
 * Base screen for logging in with a phone number and a one-time code. getOtp asks the account
 * manager for a code, registers an SMS receiver at most once and shows a progress dialog; the
 * GetOtpEvent reply closes the dialog and, on status 0, starts a 60-second resend countdown.
 * Incoming Sms events are run through two regexes from string resources to fill in the code, and
 * doLogin checks the phone, the code and the agreement flag before calling login. onDestroy
 * cancels the timer and unregisters from the bus and from SMS broadcasts.
 */
package com.kp56.ui.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.ui.WebUI;
import com.talsanex.utils.common.StringUtils;
import com.kp56.biz.account.BaseAccountManager;
import com.kp56.cfg.ServerConfigs;
import com.kp56.events.account.GetOtpEvent;
import com.kp56.model.sms.Sms;
import com.kp56.receiver.SMSBroadcastReceiver;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseLoginUI extends BaseUI implements View.OnClickListener {

    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    protected TextView tvLicense, btnGetPwd;
    protected Button btnLogin;
    protected ImageView ivCheck;
    protected EditText etPhone, etPwd;
    /**
     * Starts true, so the agreement counts as accepted until the user toggles it off through
     * onCheckClick.
     */
    protected boolean licenseCheck = true;

    /**
     * Non-null only while a countdown runs; onFinish sets it back to null, so onDestroy cancels
     * only an active timer.
     */
    protected CountDownTimer timer;
    protected String phone;

    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private String smsOtpSegReg;
    private String smsOtpReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Code extraction runs in two stages: the first pattern finds the part of the message that
        // carries the code, and the second takes the code out of that part.
        smsOtpSegReg = getString(R.string.sms_otp_seg_reg);
        smsOtpReg = getString(R.string.sms_otp_reg);
    }

    @Override
    protected void onDestroy() {
        if (timer != null)
            timer.cancel();
        EventBus.getDefault().unregister(this);
        // The receiver exists only after a successful getOtp request, so it may still be null
        // here.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        super.onDestroy();
    }

    protected abstract BaseAccountManager getAccountManager();

    protected void goLicenseAgreement() {
        String title = getString(R.string.license_agreement);
        String url = ServerConfigs.WEB_URL + "agreement.jsp";
        Intent intent = new Intent(context, WebUI.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    protected void onCheckClick() {
        licenseCheck = !licenseCheck;
        if (licenseCheck) {
            ivCheck.setImageResource(R.drawable.chk_login_yes);
        } else {
            ivCheck.setImageResource(R.drawable.chk_login_no);
        }
    }

    protected void getOtp() {
        phone = etPhone.getText().toString();
        // Only emptiness is checked before requesting a code; the phone format check happens in
        // doLogin.
        if (StringUtils.isEmpty(phone)) {
            toast(R.string.invalid_phonenum);
        } else {
            // The receiver and the dialog are set up only when the manager accepts the request; a
            // false return leaves the screen unchanged.
            if (getAccountManager().getOtp(phone)) {
                // Registered at most once per screen, however many codes are requested; the
                // maximum priority places it ahead of lower-priority receivers for the SMS
                // broadcast.
                if (mSMSBroadcastReceiver == null) {
                    mSMSBroadcastReceiver = new SMSBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter(ACTION);
                    intentFilter.setPriority(Integer.MAX_VALUE);
                    registerReceiver(mSMSBroadcastReceiver, intentFilter);
                }
                showNetProgressDlg();
            }
        }
    }

    public void onEventMainThread(GetOtpEvent event) {
        closeNetProgressDlg();
        // A non-zero status only closes the dialog, and the button stays enabled so the user can
        // ask again.
        if (event.status == 0) {
            toast(R.string.get_otp_success);
            startCountdown();
        }
    }

    protected void startCountdown() {
        etPwd.requestFocus();
        btnGetPwd.setEnabled(false);
        // Runs 60000 ms with 1000 ms ticks; onTick shows whole seconds by integer division, so
        // 59999 ms left is shown as 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String cutdown = getString(R.string.get_otp_cutdown, millisUntilFinished / 1000);
                btnGetPwd.setText(cutdown);
            }

            @Override
            public void onFinish() {
                btnGetPwd.setText(R.string.get_password);
                btnGetPwd.setEnabled(true);
                timer = null;
            }
        };
        timer.start();
    }

    /**
     * This local phone shadows the field that getOtp sets, so login uses the number currently
     * typed in.
     */
    protected void doLogin() {
        String phone = etPhone.getText().toString();
        String otp = etPwd.getText().toString();
        // The order of checks decides which single message appears: phone first, then code, then
        // agreement, and login starts only when all three pass.
        if (StringUtils.isEmpty(phone) || !StringUtils.isPhone(phone)) {
            toast(R.string.invalid_phonenum);
        } else if (StringUtils.isEmpty(otp)) {
            toast(R.string.invalid_otp);
        } else if (licenseCheck) {
            if (getAccountManager().login(phone, otp)) {
                showNetProgressDlg();
            }
        } else {
            toast(R.string.check_agreement);
        }
    }

    public void onEventMainThread(Sms sms) {
        // Both patterns are compiled again for each message; if either finds no match, the
        // password field is left as it was.
        Pattern pattern = Pattern.compile(smsOtpSegReg);
        Matcher matcher = pattern.matcher(sms.content);
        String otpSeg = null;
        if (matcher.find()) {
            otpSeg = matcher.group();
        }
        if (otpSeg != null) {
            pattern = Pattern.compile(smsOtpReg);
            matcher = pattern.matcher(otpSeg);
            String otp = null;
            if (matcher.find()) {
                otp = matcher.group();
            }
            if (otp != null) {
                etPwd.setText(otp);
                // Puts the cursor after the filled-in code.
                etPwd.setSelection(etPwd.length());
            }
        }
    }
}
