// Stand-in for the ad-consent service's consent information, as MainActivity calls it: the
// consent service is not rebuilt here. Status codes: 0 unknown, 1 not required, 2 required,
// 3 obtained. An update request succeeds at once and sets the status to updatedStatus.
package l0;

import android.app.Activity;

public class c_2 {
    /** The status that an update request ends in: 1 unless a test sets another. */
    public static int updatedStatus = 1;

    private int status = 0;

    public void a(Activity activity, d_2 parameters, SuccessListener onSuccess,
            FailureListener onFailure) {
        status = updatedStatus;
        onSuccess.a();
    }

    public int b() {
        return status;
    }

    public interface SuccessListener {
        void a();
    }

    public interface FailureListener {
        void a(e_2 error);
    }
}
