// Stand-in for the carrier one-key sign-in SDK (com.rich.oauth): init result callback.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String reason);
}
