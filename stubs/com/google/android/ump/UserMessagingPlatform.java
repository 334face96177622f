// Stand-in for the User Messaging Platform's entry point: the consent service is not rebuilt here.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }
}
