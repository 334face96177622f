// Stand-in for the ad-consent service's entry point: the consent service is not rebuilt here.
package l0;

import android.content.Context;

public class f_2 {
    private f_2() {
    }

    public static c_2 a(Context context) {
        return new c_2();
    }
}
