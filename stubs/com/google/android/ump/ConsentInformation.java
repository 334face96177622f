// Stand-in for the User Messaging Platform's consent information, as MainActivity calls it: the
// consent service is not rebuilt here. An update request succeeds at once and sets the status to
// updatedStatus.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /** The status that an update request ends in: NOT_REQUIRED unless a test sets another. */
    public static int updatedStatus = ConsentStatus.NOT_REQUIRED;

    private int status = ConsentStatus.UNKNOWN;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        status = updatedStatus;
        // onFailure is never called here, unlike the platform, which reports request errors.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return status;
    }

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
