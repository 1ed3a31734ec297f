/*
 * Declares the typed binding for the compass calibration layout. It holds public final references
 * to the layout's twelve views, a bindable pre-flight check view model, and static factories that
 * inflate the layout or bind an existing view tree. A subclass sets the view references once
 * through the constructor. The view model setter is abstract, so the subclass decides how a new
 * model is marked and rebound, while the getter only returns the stored field.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentCompassCalibrationBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton calibrateButton;

    @NonNull
    public final android.widget.LinearLayout calibrateLayout;

    @NonNull
    public final FrameLayout closeButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton doneButton;

    @NonNull
    public final android.widget.LinearLayout doneLayout;

    @NonNull
    public final android.widget.LinearLayout errorLayout;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieCompassAnimationView;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieDoneAnimationView;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieErrorAnimationView;

    @NonNull
    public final com.google.android.material.button.MaterialButton retryButton;

    @NonNull
    public final android.widget.LinearLayout rotateHorizontallyLayout;

    @NonNull
    public final android.widget.LinearLayout rotateVerticallyLayout;

    @Bindable
    protected com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel mPreCheckViewModel;

    protected FragmentCompassCalibrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.button.MaterialButton calibrateButton,
        android.widget.LinearLayout calibrateLayout, FrameLayout closeButton,
        com.google.android.material.button.MaterialButton doneButton, android.widget.LinearLayout doneLayout,
        android.widget.LinearLayout errorLayout,
        com.airbnb.lottie.LottieAnimationView lottieCompassAnimationView,
        com.airbnb.lottie.LottieAnimationView lottieDoneAnimationView,
        com.airbnb.lottie.LottieAnimationView lottieErrorAnimationView,
        com.google.android.material.button.MaterialButton retryButton,
        android.widget.LinearLayout rotateHorizontallyLayout, android.widget.LinearLayout rotateVerticallyLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calibrateButton = calibrateButton;
        this.calibrateLayout = calibrateLayout;
        this.closeButton = closeButton;
        this.doneButton = doneButton;
        this.doneLayout = doneLayout;
        this.errorLayout = errorLayout;
        this.lottieCompassAnimationView = lottieCompassAnimationView;
        this.lottieDoneAnimationView = lottieDoneAnimationView;
        this.lottieErrorAnimationView = lottieErrorAnimationView;
        this.retryButton = retryButton;
        this.rotateHorizontallyLayout = rotateHorizontallyLayout;
        this.rotateVerticallyLayout = rotateVerticallyLayout;
    }

    /**
     * The subclass stores the model, marks it dirty and requests a rebind, so views update on the
     * next pass rather than at once.
     */
    public abstract void setPreCheckViewModel(@Nullable com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel PreCheckViewModel);

    @Nullable
    public com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel getPreCheckViewModel() {
        return mPreCheckViewModel;
    }

    /**
     * Uses the default binding component. With attachToRoot false, root only supplies layout
     * parameters and the new view is not added to it.
     */
    @NonNull
    public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated overload that takes the component as a plain Object. inflateInternal inflates
     * fragment_compass_calibration and returns its binding typed as this class.
     */
    @NonNull
    @Deprecated
    public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCompassCalibrationBinding>inflateInternal(inflater, com.lanvatro.sky.R.layout.fragment_compass_calibration, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so no layout parameters from a parent are
     * applied to the root view.
     */
    @NonNull
    public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentCompassCalibrationBinding>inflateInternal(inflater, com.lanvatro.sky.R.layout.fragment_compass_calibration, null, false, component);
    }

    /**
     * Wraps an already inflated view tree using the default binding component.
     */
    public static FragmentCompassCalibrationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the binding that ViewDataBinding.bind produces for fragment_compass_calibration to
     * this type.
     */
    @Deprecated
    public static FragmentCompassCalibrationBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCompassCalibrationBinding)bind(component, view, com.lanvatro.sky.R.layout.fragment_compass_calibration);
    }
}
