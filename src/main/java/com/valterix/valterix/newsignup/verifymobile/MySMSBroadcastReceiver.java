package com.valterix.valterix.newsignup.verifymobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import mobile.verification.SmsCodeListener;

/**
 * Receives the SMS Retriever broadcast and passes the message text, or the failure, to the
 * listener the verification screen has set. The listener is static, so screens clear it with
 * setListener(null) when they stop.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    private static SmsCodeListener listener;

    public static void setListener(SmsCodeListener smsCodeListener) {
        listener = smsCodeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        SmsCodeListener current = listener;
        if (status == null || current == null) {
            return;
        }
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            current.onSmsCodeReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            current.onSmsError("SMS retrieval timed out");
        } else {
            current.onSmsError(status.getStatusMessage());
        }
    }
}
