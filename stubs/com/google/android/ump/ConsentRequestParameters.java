// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform, not served here): only the members this project calls.
package com.google.android.ump;

public class ConsentRequestParameters {
    final ConsentDebugSettings debugSettings;

    ConsentRequestParameters(ConsentDebugSettings s) { debugSettings = s; }

    public static class Builder {
        private ConsentDebugSettings settings;

        public Builder setConsentDebugSettings(ConsentDebugSettings s) { settings = s; return this; }
        /**
         * The under-age tag is dropped and changes nothing here.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(settings); }
    }
}
