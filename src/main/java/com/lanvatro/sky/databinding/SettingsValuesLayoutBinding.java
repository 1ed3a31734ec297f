package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel;

/**
 * Exposes the views of settings_values_layout and the bindable ScoutingMissionViewModel.
 * Subclasses hold the dirty-flag logic.
 */
public abstract class SettingsValuesLayoutBinding extends ViewDataBinding {

    @NonNull
    public final com.lanvatro.sky.views.ParameterSeekerV2 densitySeeker;
    @NonNull
    public final com.lanvatro.sky.views.ParameterSeekerV2 droneHeightSeeker;
    @NonNull
    public final TextView droneNotConnectedTextView;
    @NonNull
    public final com.lanvatro.sky.views.ParameterSeekerV2 droneSpeedSeeker;
    @NonNull
    public final com.google.android.material.button.MaterialButton letsFlyButton;
    @NonNull
    public final TextView missionSavedTextView;
    @NonNull
    public final com.lanvatro.sky.views.ParameterSeekerV2 missionTimeSeeker;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton openCloseArrow;
    @NonNull
    public final TextView optimizeRotationButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText planNameEditText;
    @NonNull
    public final TextView rotationAngleTextView;
    @NonNull
    public final android.widget.ImageView rotationInfo;
    @NonNull
    public final android.widget.ImageView rotationMinusButton;
    @NonNull
    public final android.widget.ImageView rotationPlusButton;
    @NonNull
    public final com.warkiz.widget.IndicatorSeekBar rotationSeekBar;
    @NonNull
    public final FrameLayout saveButton;
    @NonNull
    public final com.lanvatro.sky.views.ParameterSeekerV2 shootingIntervalSeeker;
    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial switchButton;
    /**
     * Stays null until setMissionPlanViewModel is called. The subclass stores the value here and
     * rebinds.
     */
    @Bindable
    protected ScoutingMissionViewModel mMissionPlanViewModel;

    /**
     * Views are passed in the same order as the fields. _localFieldCount is the number of
     * observable slots this layout needs.
     */
    protected SettingsValuesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lanvatro.sky.views.ParameterSeekerV2 densitySeeker
        , com.lanvatro.sky.views.ParameterSeekerV2 droneHeightSeeker
        , TextView droneNotConnectedTextView
        , com.lanvatro.sky.views.ParameterSeekerV2 droneSpeedSeeker
        , com.google.android.material.button.MaterialButton letsFlyButton
        , TextView missionSavedTextView
        , com.lanvatro.sky.views.ParameterSeekerV2 missionTimeSeeker
        , com.google.android.material.floatingactionbutton.FloatingActionButton openCloseArrow
        , TextView optimizeRotationButton
        , androidx.appcompat.widget.AppCompatEditText planNameEditText
        , TextView rotationAngleTextView
        , android.widget.ImageView rotationInfo
        , android.widget.ImageView rotationMinusButton
        , android.widget.ImageView rotationPlusButton
        , com.warkiz.widget.IndicatorSeekBar rotationSeekBar
        , FrameLayout saveButton
        , com.lanvatro.sky.views.ParameterSeekerV2 shootingIntervalSeeker
        , com.google.android.material.switchmaterial.SwitchMaterial switchButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.densitySeeker = densitySeeker;
        this.droneHeightSeeker = droneHeightSeeker;
        this.droneNotConnectedTextView = droneNotConnectedTextView;
        this.droneSpeedSeeker = droneSpeedSeeker;
        this.letsFlyButton = letsFlyButton;
        this.missionSavedTextView = missionSavedTextView;
        this.missionTimeSeeker = missionTimeSeeker;
        this.openCloseArrow = openCloseArrow;
        this.optimizeRotationButton = optimizeRotationButton;
        this.planNameEditText = planNameEditText;
        this.rotationAngleTextView = rotationAngleTextView;
        this.rotationInfo = rotationInfo;
        this.rotationMinusButton = rotationMinusButton;
        this.rotationPlusButton = rotationPlusButton;
        this.rotationSeekBar = rotationSeekBar;
        this.saveButton = saveButton;
        this.shootingIntervalSeeker = shootingIntervalSeeker;
        this.switchButton = switchButton;
    }
    public abstract void setMissionPlanViewModel(@Nullable ScoutingMissionViewModel missionPlanViewModel);
    /**
     * Returns null before any view model has been set or after null has been set.
     */
    @Nullable
    public ScoutingMissionViewModel getMissionPlanViewModel() {
        return mMissionPlanViewModel;
    }
    /**
     * Uses the default component. With attachToRoot false, root only supplies layout parameters.
     */
    @NonNull
    public static SettingsValuesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * data binding. Its recommended to pass the DataBindingComponent instance from the caller.
     * This helps if data binding is needed for Views in the layout.
     */
    @NonNull
    @Deprecated
    public static SettingsValuesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SettingsValuesLayoutBinding)androidx.databinding.ViewDataBinding.<SettingsValuesLayoutBinding>inflateInternal(inflater, R.layout.settings_values_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so layout parameters that depend on a parent are not applied and
     * the root is not attached.
     */
    @NonNull
    public static SettingsValuesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * data binding. Its recommended to pass the DataBindingComponent instance from the caller.
     * This helps if data binding is needed for Views in the layout.
     */
    @NonNull
    @Deprecated
    public static SettingsValuesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (SettingsValuesLayoutBinding)androidx.databinding.ViewDataBinding.<SettingsValuesLayoutBinding>inflateInternal(inflater, R.layout.settings_values_layout, null, false, bindingComponent);
    }
    /**
     * view must be the root of an inflated settings_values_layout. The layout id passed on is used
     * to pick the binding class.
     */
    public static SettingsValuesLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * data binding. Its recommended to pass the DataBindingComponent instance from the caller.
     * This helps if data binding is needed for Views in the layout.
     */
    @Deprecated
    public static SettingsValuesLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (SettingsValuesLayoutBinding)bind(bindingComponent, view, R.layout.settings_values_layout);
    }
}
