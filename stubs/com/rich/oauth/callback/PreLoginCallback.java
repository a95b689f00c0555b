// Stand-in for the carrier one-key sign-in SDK (com.rich.oauth): pre-login result callback.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String reason);
}
