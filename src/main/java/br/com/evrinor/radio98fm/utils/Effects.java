package br.com.evrinor.radio98fm.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * View animations.
 */
public class Effects {

    /**
     * Fades the view from one alpha to another after startOffset; the end state is kept.
     */
    public static void AlphaAnimation(View view, float from, float to, long duration, long startOffset, Animation.AnimationListener listener) {
        android.view.animation.AlphaAnimation alphaAnimation = new android.view.animation.AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(listener);
        view.startAnimation(alphaAnimation);
    }
}
