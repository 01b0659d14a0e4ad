// Stand-in for Google Sign-In (play-services-auth, not served here): only the members this project calls.
// There is no Google account service here: the "signed-in device account" is a test account
// (standInAccount); set standInStatus to a status code (e.g. SIGN_IN_CANCELLED) to answer that instead.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static GoogleSignInAccount standInAccount =
            new GoogleSignInAccount("g-test-1001", "gid-token-1001", "tester1001@gmail.com", "Google Tester");
    public static int standInStatus = 0;

    static final String EXTRA_ID = "standin.google.id";

    private GoogleSignIn() {
    }

    /**
     * Context and options are ignored, so the account carries an id token and email whatever was
     * requested.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The result intent of the sign-in screen: the account, or a failure (null data = the user backed out). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        // The id in the intent is only tested for presence; the answer is whatever answer() gives
        // now, not the account the intent names.
        return answer();
    }

    static Task<GoogleSignInAccount> answer() {
        if (standInStatus != 0 || standInAccount == null) {
            return Tasks.forException(new ApiException(new Status(standInStatus == 0 ? GoogleSignInStatusCodes.SIGN_IN_REQUIRED : standInStatus)));
        }
        return Tasks.forResult(standInAccount);
    }
}
