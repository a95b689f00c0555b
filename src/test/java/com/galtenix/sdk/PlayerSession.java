package com.galtenix.sdk;

import static com.galtenix.sdk.TestHost.*;

import android.support.v4.app.FragmentActivity;

import com.dorvitro.lightsdk.example.ExampleGameActivity;

/**
 * The example game started by the player, who logs in on the SDK's login screen with an account the
 * stand-in knows. The SDK keeps its state in statics, so a test JVM starts the game once.
 */
public final class PlayerSession {

    private PlayerSession() {
    }

    /** Starts the game (permissions allowed) and waits for the SDK's login screen. */
    public static FragmentActivity openLogin() {
        startGame();
        return next(FragmentActivity.class);
    }

    /** Starts the game and logs in with a new certified adult account; returns the game. */
    public static ExampleGameActivity login(String name) {
        account(name, "abc123", ADULT);
        return signIn(name);
    }

    /** Starts the game and logs in with the account (password abc123); returns the game. */
    public static ExampleGameActivity signIn(String name) {
        tapLogin(openLogin(), name, "abc123");
        until(() -> event("login:success"), 15000);
        return sGame.get();
    }
}
