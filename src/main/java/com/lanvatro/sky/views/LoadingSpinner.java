/*
 * Shows a fixed drawable that spins endlessly about its centre while visible. Each constructor
 * only adds padding; the image and the first rotation come from onFinishInflate, which runs after
 * XML inflation, so a spinner built in code shows nothing until setVisibility(View.VISIBLE) starts
 * the rotation.
 */
package com.lanvatro.sky.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lanvatro.sky.R;

public class LoadingSpinner extends ImageView {
    private final static int IMAGE_RESOURCE_ID = R.drawable.loading_spinner;
    private static final int ROTATE_ANIMATION_DURATION = 1500;

    public LoadingSpinner(Context context) {
        super(context);
        initView();
    }

    public LoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadingSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Eight density-independent pixels converted to pixels and truncated, e.g. density 2.625
        // gives 21.
        int   padding  = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setImageResource(IMAGE_RESOURCE_ID);
        startAnimation();
    }

    private void startAnimation() {
        // Drops any running rotation so repeated calls never stack animations.
        clearAnimation();
        // The pivot sits at half the view's own width and height, so it turns about its centre,
        // one turn per 1500 ms, repeating until cleared.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ROTATE_ANIMATION_DURATION);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        startAnimation(rotate);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing restarts the turn from 0 degrees; hiding or removing the view stops it.
        if (visibility == View.VISIBLE) startAnimation();
        else clearAnimation();
    }
}
