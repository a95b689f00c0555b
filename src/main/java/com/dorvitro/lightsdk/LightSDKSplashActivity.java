/*
 * Provides an abstract full-screen splash activity that plays a numbered series of drawables and
 * then moves on to the game. It picks a resource name prefix by orientation and collects the
 * drawables numbered from 0 up to the first missing one. startAnimation then fades each image in
 * and out in turn, and each animation's end starts the next. When the images run out, or none
 * exist, stopSplash checks the stored privacy agreement. It either shows the privacy dialog or
 * calls startGame, which hands control to the subclass through onStopSlash. Subclasses supply the
 * background color and onStopSlash.
 */
package com.dorvitro.lightsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.PrivacyDialog;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LightSDKSplashActivity extends Activity {

    /**
     * Drawable IDs in name order, filled by startSplash and indexed by startAnimation.
     */
    private List<Integer> mSplashIDList = new ArrayList<Integer>();
    public RelativeLayout mRelativeLayout;
    private ImageView mSplashImageView;
    public String mSplashNamePrefix;
    /**
     * Set while an image is animating, so a second startAnimation call during that time does
     * nothing.
     */
    public boolean mInAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("LightSDKSplashActivity#onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Image names are this prefix plus the orientation plus an index, for example the prefix
        // followed by "landscape_0", then "landscape_1", and so on.
        mSplashNamePrefix = "yyyx_lightsdk_splash_";
        if (SDKUtils.sSDKInfo.isLandscape()) {
            mSplashNamePrefix += "landscape_";
        } else {
            mSplashNamePrefix += "portrait_";
        }
        LogUtils.d("mSplashNamePrefix: " + mSplashNamePrefix);

        startSplash();
    }

    public abstract void onStopSlash();

    public void startGame() {
        // SDKUtils is initialised here, after the splash and privacy steps, just before control
        // passes to the subclass.
        SDKUtils.init(getBaseContext());
        onStopSlash();
    }

    public void stopSplash() {
        // An empty stored value leads to the privacy dialog. The agree button stores "true", so
        // any later launch goes straight to startGame.
        String agreePrivacy = SPUtils.getInstance("yyUtils").getString("AGREE_PRIVACY");
        if (agreePrivacy.equals("")) {
            LogUtils.i("SDKSplashActivity#onCreate: showPrivacy");
            showPrivacy();
        } else {
            startGame();
        }
    }

    public void startSplash() {
        // With no image at index 0 no view is built and setContentView is never called; the flow
        // goes directly to the privacy check.
        if (ResourceUtils.getDrawableIdByName(mSplashNamePrefix + 0) == 0) {
            stopSplash();
            return;
        }
        // Stops at the first index without a drawable. For example, if images 0, 1 and 3 exist,
        // only 0 and 1 are shown.
        for (int i = 0; ; ++i) {
            int drawID = ResourceUtils.getDrawableIdByName(mSplashNamePrefix + i);
            if (drawID != 0) {
                mSplashIDList.add(drawID);
            } else {
                break;
            }
        }

        mRelativeLayout = new RelativeLayout(this);
        mRelativeLayout.setBackgroundColor(getBackgroundColor());
        // The layout stays hidden until startAnimation makes it visible, and it is hidden again
        // between images.
        mRelativeLayout.setVisibility(View.INVISIBLE);
        mSplashImageView = new ImageView(this);
        mSplashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRelativeLayout.addView(mSplashImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(mRelativeLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        startAnimation(0);
    }

    public abstract int getBackgroundColor();

    /**
     * The fade-in runs from 0 to 500 ms and the fade-out from 1500 to 2000 ms, so each image is
     * fully shown for about one second. Passing false to AnimationSet lets each fade keep its own
     * interpolator.
     */
    private Animation getAnimation() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        return animationSet;
    }

    /**
     * Called first with 0, then again from each animation's end with the next index. With two
     * images the calls are 0, 1 and then 2, and the call with 2 goes to stopSplash.
     */
    public void startAnimation(final int index) {
        LogUtils.d("LightSDKSplashActivity#startAnimation#" + index);
        if (mSplashIDList.size() <= index) {
            stopSplash();
        } else if (!mInAnimation) {
            mInAnimation = true;
            mSplashImageView.setImageResource(mSplashIDList.get(index));
            Animation animation = getAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRelativeLayout.setVisibility(View.INVISIBLE);
                    // The flag is cleared before the next call, otherwise the guard would block
                    // the next image.
                    mInAnimation = false;
                    startAnimation(index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The animation starts first and the layout is then made visible, so the image appears
            // through the fade-in.
            mRelativeLayout.startAnimation(animation);
            mRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the privacy dialog with the user agreement and privacy policy phrases colored and
     * clickable inside the content text.
     */
    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(LightSDKSplashActivity.this);
        TextView textView = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_content_tv"));
        TextView refuseButton = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_refuse_tv"));
        TextView agreeButton = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_agree_tv"));
        dialog.show();
        String content = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_content"));
        String userAgreementHighlight = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_user_agreement"));
        String privacyPolicyHighlight = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_privacy_policy"));
        // Both phrases must occur in the content string: indexOf returns -1 otherwise, and the
        // spans below would start at -1. Only the first occurrence of each phrase is styled.
        int userAgreementTextStartIndex = content.indexOf(userAgreementHighlight);
        int privacyPolicyTextStartIndex = content.indexOf(privacyPolicyHighlight);

        SpannableString spannableString = new SpannableString(content);
        // Each phrase gets a fixed color and a size of 12 dp, because the true flag makes
        // AbsoluteSizeSpan use dip units.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")), userAgreementTextStartIndex, userAgreementTextStartIndex + userAgreementHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")), privacyPolicyTextStartIndex, privacyPolicyTextStartIndex + privacyPolicyHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(12, true), userAgreementTextStartIndex, userAgreementTextStartIndex + userAgreementHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(12, true), privacyPolicyTextStartIndex, privacyPolicyTextStartIndex + privacyPolicyHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both static fields are set before SDKActivity is launched.
                WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
                LogUtils.i("Url: " + WebViewFragment.sUrl);
                // Activity type 12 shows the web view page
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                startActivity(new Intent(getBaseContext(), SDKActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turning off the underline leaves the links marked by color and size alone.
                ds.setUnderlineText(false);
            }
        }, userAgreementTextStartIndex, userAgreementTextStartIndex + userAgreementHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
                LogUtils.i("Url: " + WebViewFragment.sUrl);
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                startActivity(new Intent(getBaseContext(), SDKActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacyPolicyTextStartIndex, privacyPolicyTextStartIndex + privacyPolicyHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the tap background. LinkMovementMethod is needed for the
        // ClickableSpans to receive taps.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is set to 70% of the display width after it is shown. For example, a
        // 1080-pixel-wide display gives 756.
        p.width = (int) (d.getWidth() * 0.7);
        dialog.getWindow().setAttributes(p);

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing closes the activity and then ends the whole process, so the game never
                // starts.
                dialog.dismiss();
                LogUtils.d("LightSDKSplashActivity#refuseButton");
                LightSDKSplashActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);//退出程序
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("LightSDKSplashActivity#agreeButton");
                // The agreement is saved before startGame, so stopSplash skips the dialog on later
                // launches.
                SPUtils.getInstance("yyUtils").put("AGREE_PRIVACY", "true");
                startGame();
            }
        });
    }
}
