package com.welsaza.s1writer.widgets.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that fades its text in or out. Set {@link #visible} to the wanted end state and
 * start {@link #animator}: it runs the alpha from the current end towards that state. Only the
 * alpha changes per frame, never the text, so text watchers are not woken by the fade.
 */
public class SecretTextView extends TextView {

    // The state the next fade runs towards: true fades in, false fades out.
    public boolean visible = true;

    public final ValueAnimator animator;

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One animator serves both directions; visible is read at every frame to choose the
        // direction.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Fading out uses 1 - fraction, so the alpha runs from 1 to 0.
            setAlpha(visible ? fraction : 1f - fraction);
        });
    }

    /**
     * Sets the length of one fade in milliseconds; a negative value counts as 0.
     */
    public void setDuration(int duration) {
        // ValueAnimator throws on a negative duration, hence the clamp.
        animator.setDuration(Math.max(0, duration));
    }
}
