package com.zalbetor;

import android.content.Context;

import com.airpush.gdpr.internal.ISdkAgreement;

/**
 * The agreement that AgreementHolder builds once and registers with the consent SDK.
 */
public class SdkAgreementImpl implements ISdkAgreement {

    public SdkAgreementImpl(Context context) {
    }
}
