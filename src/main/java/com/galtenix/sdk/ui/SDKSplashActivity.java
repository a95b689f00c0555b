/*
 * Shows a run of full-screen splash images, each fading in and out, after the user has accepted a
 * privacy dialog. onCreate picks the orientation and image-name prefix from SDKUtils.sSDKInfo and
 * finishes itself if another splash instance is registered. It then gathers every numbered
 * drawable for that prefix and builds a FrameLayout holding a RelativeLayout with one ImageView.
 * If no agreement is stored in the "yyUtils" SPUtils store, it shows the privacy dialog first;
 * otherwise it calls startGame. startGame initialises SDKUtils and chains startAnimationFrom
 * through each image, handing control to the subclass's onSplashStop after the last one.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.ui.dialog.PrivacyDialog;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏界面
 */
public abstract class SDKSplashActivity extends Activity {
    /**
     * Drawable resource ids in display order, filled once in onCreate. It is a raw List, so
     * startAnimationFrom casts each entry back to Integer. When it is empty, startAnimationFrom(0)
     * goes straight to onSplashStop.
     */
    private List splashImageIds = new ArrayList();
    /**
     * Resource-name prefix chosen in onCreate from the orientation; onCreate appends 0, 1, 2 and
     * so on to build each drawable name.
     */
    private String imageName;
    /**
     * The container that is animated and shown; it is kept INVISIBLE whenever no image is fading.
     */
    private RelativeLayout layout;
    private ImageView imageView;
    private FrameLayout frameLayout;
    /**
     * Guards startAnimationFrom against starting a second, overlapping fade while one runs; it is
     * set before an animation starts and cleared when that animation ends.
     */
    private boolean inAnimation = false;

    /**
     * Static so a later splash instance can detect this one and finish itself in onCreate;
     * cleared when this one is destroyed.
     */
    private static Activity mActivity;

    /**
     * Builds one 2000 ms cycle from two alpha animations that the set applies together. The image
     * fades in over 0–500 ms, stays opaque until 1500 ms and fades out between 1500 and 2000 ms.
     * AnimationSet(false) lets each child keep its own interpolator.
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
     * Shows image number index and recurses from the animation's end listener, so images play one
     * after another. With three images, calls 0, 1 and 2 each animate, and call 3 finds size 3 <=
     * 3 and calls onSplashStop. The end-of-list test comes before the busy check, so the finishing
     * call is never swallowed by the guard.
     */
    private void startAnimationFrom(final int index) {
        if (splashImageIds.size() <= index) {
            onSplashStop();
            return;
        }

        if (inAnimation) {
            return;
        }

        inAnimation = true;

        imageView.setImageResource((Integer) splashImageIds.get(index));

        Animation animation = getAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the view returns to full alpha once the animation ends, so
                // hiding it stops the last frame flashing back before the next image.
                layout.setVisibility(View.INVISIBLE);
                // Must be cleared before the recursive call, or the guard would reject the next
                // image and the run would stall.
                inAnimation = false;
                startAnimationFrom(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The layout starts INVISIBLE from onCreate and is made visible only as the fade-in
        // begins.
        layout.startAnimation(animation);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the privacy dialog and finds its views before show(); PrivacyDialog sets its layout
     * in its constructor, so they already exist. The two link phrases are located inside the
     * content string and styled, made clickable, and the Refuse and Agree buttons are wired.
     */
    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView content = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_content_tv"));
        TextView refuseButton = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_refuse_tv"));
        TextView agreeButton = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_agree_tv"));

        dialog.show();

        String privacyContent = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_content"));
        String userAgreement = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_user_agreement"));
        String privacyPolicy = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_privacy_policy"));
        // indexOf finds the first occurrence of each phrase. Each span then covers [index, index +
        // length). For example, a phrase of length 4 found at 10 gets spans over characters 10 to
        // 13.
        int userAgreementIndex = privacyContent.indexOf(userAgreement);
        int privacyPolicyIndex = privacyContent.indexOf(privacyPolicy);
        SpannableString spannableString = new SpannableString(privacyContent);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")), userAgreementIndex, userAgreementIndex + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")), privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // true makes the size 13 in dip units, so the links keep the same physical size across
        // screen densities.
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), userAgreementIndex, userAgreementIndex + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The launch carries no extras. SDKActivity is told what to open only through
                // these static fields, so both must be set before startActivity.
                WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
                LogUtils.d("Url: " + WebViewFragment.sUrl);
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                startActivity(new Intent(SDKSplashActivity.this.getBaseContext(), SDKActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, userAgreementIndex, userAgreementIndex + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
                LogUtils.d("Url: " + WebViewFragment.sUrl);
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                startActivity(new Intent(SDKSplashActivity.this.getBaseContext(), SDKActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the selection box a tapped link would otherwise show.
        content.setHighlightColor(Color.TRANSPARENT);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog is 70% of the display width; for example, a 1080 px wide display gives 756
        // px.
        layoutParams.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(layoutParams);

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#refuseButton");
                finish();
                // After finishing the activity, the process is killed; System.exit follows as a
                // second exit path.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#agreeButton");
                // onCreate counts any non-empty stored value as agreement, so later launches skip
                // the dialog and go straight to startGame.
                SPUtils.getInstance("yyUtils").put("AGREE_PRIVACY", "true");
                startGame();
            }
        });
    }

    /**
     * Reached from onCreate when agreement is already stored, or from the Agree button. SDKUtils
     * is initialised before the first image is shown.
     */
    private void startGame() {
        SDKUtils.init(getBaseContext());
        startAnimationFrom(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d("SDKSplashActivity#onCreate");

        // The orientation and the drawable prefix are chosen together, so landscape games get the
        // landscape image set.
        if(SDKUtils.sSDKInfo.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            imageName = "xygame_splash_image_landscape_";
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageName = "xygame_splash_image_portrait_";
        }
        // requestWindowFeature has to be called before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A second instance finishes here before it builds any views or shows the dialog, so only
        // the registered splash runs the sequence.
        if(mActivity != null && !mActivity.equals(this)){
            finish();
            return;
        }

        mActivity = this;

        // Probes drawable names prefix + 0, prefix + 1 and so on; getIdentifier returns 0 for a
        // missing name. If _0 and _1 exist but _2 does not, two ids are collected; a gap ends the
        // scan even if later numbers exist.
        int index = 0;
        while (true) {
            String name = imageName + index;
            int id = getResources().getIdentifier(name, "drawable", getPackageName());
            if (id == 0) {
                break;
            }
            splashImageIds.add(id);
            index++;
        }

        frameLayout = new FrameLayout(this);
        // Both containers use the subclass colour, so the gaps while the layout is INVISIBLE match
        // the image background.
        frameLayout.setBackgroundColor(getBackgroundColor());

        layout = new RelativeLayout(this);
        layout.setBackgroundColor(getBackgroundColor());
        layout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        layout.addView(imageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        frameLayout.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(frameLayout, params);

        // A stored value other than the empty string counts as agreement; the Agree button stores
        // "true".
        boolean userAgreePrivacy = !SPUtils.getInstance("yyUtils").getString("AGREE_PRIVACY").equals("");
        if(!userAgreePrivacy) {
            LogUtils.d("SDKSplashActivity#onCreate: showPrivacy");
            showPrivacy();
        }else {
            startGame();
        }
    }

    /**
     * Called when the image sequence runs past its last entry. It is also called immediately when
     * no drawable matched the prefix.
     */
    public abstract void onSplashStop();

    /**
     * Colour shown behind the images and between them.
     */
    public abstract int getBackgroundColor();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash launched later in the same process is no longer held back by this one.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed so the splash cannot be left early; events with a
        // repeat count above zero go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtils.d("splash without back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
