package com.dorvitro.lightsdk.example;

import android.content.Intent;
import android.graphics.Color;

import com.dorvitro.lightsdk.LightSDKSplashActivity;

/**
 * The example game's launch activity: the SDK's splash and consent, then the game.
 */
public class ExampleSplashActivity extends LightSDKSplashActivity {

    @Override
    public void onStopSlash() {
        startActivity(new Intent(this, ExampleGameActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
