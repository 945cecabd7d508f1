package com.welsaza.s1writer.widgets.layouts;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.widget.ripple.RippleDot;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws expanding, fading circles behind its children. The dots start hidden; the
 * owner shows them, starts {@link #animatorSet} and keeps {@link #animationRunning} in step.
 */
public class RippleBackground extends RelativeLayout {

    private static final int DOT_COUNT = 6;
    private static final int DURATION_MS = 3000;
    private static final float DOT_RADIUS_DP = 32f;
    private static final float MAX_SCALE = 6f;

    public boolean animationRunning;

    public final List<RippleDot> rippleViews = new ArrayList<>();

    public final AnimatorSet animatorSet = new AnimatorSet();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // Dot size in pixels from dp: at density 2.0 that is 2 * 32 * 2 = 128 px across.
        int size = Math.round(2 * DOT_RADIUS_DP * getResources().getDisplayMetrics().density);
        List<Animator> animators = new ArrayList<>();
        // Each dot grows from its own size to MAX_SCALE times it while fading out; the dots are
        // spread evenly over one period so a new ring starts every DURATION_MS / DOT_COUNT.
        for (int i = 0; i < DOT_COUNT; i++) {
            RippleDot dot = new RippleDot(context, paint);
            dot.setVisibility(View.INVISIBLE);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            addView(dot, params);
            rippleViews.add(dot);
            // Multiplied before dividing so each step is exact: 3000 ms over 6 dots gives delays
            // 0, 500, 1000, 1500, 2000 and 2500 ms.
            long delay = (long) i * DURATION_MS / DOT_COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(dot, "scaleX", 1f, MAX_SCALE), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(dot, "scaleY", 1f, MAX_SCALE), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(dot, "alpha", 1f, 0f), delay));
        }
        // The interpolator set on the AnimatorSet is passed to every child animator, so each ring
        // eases in and out across its own period.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // The start delay applies only before the first run; repeats restart at once, so the rings
        // keep the stagger of their first offsets.
        animator.setStartDelay(delay);
        animator.setDuration(DURATION_MS);
        return animator;
    }

    public int getRippleColor() {
        return paint.getColor();
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
        // The paint is shared, so a redraw is all each dot needs to pick up the new colour.
        for (RippleDot dot : rippleViews) {
            dot.invalidate();
        }
    }
}
