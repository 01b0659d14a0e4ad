// Stand-in for the Facebook Android SDK core+login (not served here): only the members this project calls.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // Always answers false and passes the result to no callback, unlike the SDK's manager.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
