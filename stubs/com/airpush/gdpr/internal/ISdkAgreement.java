// Stand-in for the Airpush GDPR consent SDK's agreement type: the app calls none of its members.
package com.airpush.gdpr.internal;

public interface ISdkAgreement {
}
