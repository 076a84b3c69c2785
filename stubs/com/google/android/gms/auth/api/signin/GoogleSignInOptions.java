// Stand-in for Google Play services (sign-in is not rebuilt): sign-in options asking for the id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    public final boolean requestsId;

    GoogleSignInOptions(boolean requestsId) {
        this.requestsId = requestsId;
    }

    public static class Builder {
        private boolean requestsId;

        public Builder(GoogleSignInOptions options) {
            requestsId = options.requestsId;
        }

        public Builder requestId() {
            requestsId = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestsId);
        }
    }
}
