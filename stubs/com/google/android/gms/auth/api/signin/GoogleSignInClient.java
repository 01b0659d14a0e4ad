// Stand-in for Google Sign-In (play-services-auth, not served here): only the members this project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Signs in with the device's (test) account without UI. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.answer();
    }

    /** The account-picker screen; its result intent names the picked account. */
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        if (GoogleSignIn.standInAccount != null) intent.putExtra(GoogleSignIn.EXTRA_ID, GoogleSignIn.standInAccount.getId());
        return intent;
    }

    public Task<Void> signOut() {
        // Clears nothing, so silentSignIn still answers the test account afterwards, whereas the
        // real client forgets the signed-in account.
        return Tasks.forResult(null);
    }
}
