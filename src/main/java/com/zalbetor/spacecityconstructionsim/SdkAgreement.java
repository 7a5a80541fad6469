/*
 * Adds nothing to AgreementHolder; the GDPR initializer gets its agreement through this class.
 */
package com.zalbetor.spacecityconstructionsim;

import com.zalbetor.AgreementHolder;

public class SdkAgreement extends AgreementHolder {
}
