package com.zalbetor;

import android.content.Context;

import com.airpush.gdpr.internal.ISdkAgreement;

public class AgreementHolder {
    private volatile static ISdkAgreement agreement;

    public static ISdkAgreement getAgreement(Context context) {
        StringDecoder.init(context);

        // Built once from the first caller's context; later contexts only reach
        // StringDecoder.init.
        if (null == agreement) {
            agreement = new SdkAgreementImpl(context);
        }

        return agreement;
    }
}
