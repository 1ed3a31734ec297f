/*
 * Defines the abstract base of the binding for the mapping-pattern settings layout. It holds final
 * references to 24 views and the @Bindable mapping view model, plus static factories that inflate
 * or bind that layout. Every factory goes through R.layout.settings_values_layout_mapping_pattern.
 * A concrete subclass supplies setMissionPlanViewModel and the logic that reacts to it.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.lanvatro.sky.views.RgbMultispectralRadio;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Callers get this abstract type from the factories; the instance actually returned is the
 * concrete subclass created for the layout.
 */
public abstract class SettingsValuesLayoutMappingPatternBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton connectedDroneText;
    @NonNull
    public final ImageView droneNameInfoInfo;
    @NonNull
    public final TextView droneNotConnectedTextView;
    @NonNull
    public final ChipGroup dronesChipsGroupFilter;
    @NonNull
    public final ParameterSeekerV2 frontOverlapSeeker;
    @NonNull
    public final ParameterSeekerV2 heightSeeker;
    @NonNull
    public final MaterialButton letsFlyButton;
    @NonNull
    public final Chip mavic3e;
    @NonNull
    public final Chip mini3pro;
    @NonNull
    public final TextView missionSavedTextView;
    @NonNull
    public final FloatingActionButton openCloseArrow;
    @NonNull
    public final TextView optimizeRotationButton;
    @NonNull
    public final TextView parameterName;
    @NonNull
    public final AppCompatEditText planNameEditText;
    @NonNull
    public final RgbMultispectralRadio rgbMultispectralRadio;
    @NonNull
    public final TextView rotationAngleTextView;
    @NonNull
    public final ImageView rotationInfo;
    @NonNull
    public final ImageView rotationMinusButton;
    @NonNull
    public final ImageView rotationPlusButton;
    @NonNull
    public final IndicatorSeekBar rotationSeekBar;
    @NonNull
    public final TextView sampleAreaValueUnitTextView;
    /**
     * saveButton is a FrameLayout rather than a button, so any click handling set on it applies to
     * the whole container.
     */
    @NonNull
    public final FrameLayout saveButton;
    @NonNull
    public final ParameterSeekerV2 sideOverlapSeeker;
    @NonNull
    public final SwitchMaterial switchButton;
    /**
     * Protected so the subclass can store the value in its setter. The getter returns null until a
     * view model is set.
     */
    @Bindable
    protected MappingMissionViewModel mMissionPlanViewModel;

    /**
     * _localFieldCount is forwarded to ViewDataBinding to size its observable slots. The view
     * arguments must follow this exact order, since each one is stored in the field of the same
     * name.
     */
    protected SettingsValuesLayoutMappingPatternBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton connectedDroneText
        , ImageView droneNameInfoInfo
        , TextView droneNotConnectedTextView
        , ChipGroup dronesChipsGroupFilter
        , ParameterSeekerV2 frontOverlapSeeker
        , ParameterSeekerV2 heightSeeker
        , MaterialButton letsFlyButton
        , Chip mavic3e
        , Chip mini3pro
        , TextView missionSavedTextView
        , FloatingActionButton openCloseArrow
        , TextView optimizeRotationButton
        , TextView parameterName
        , AppCompatEditText planNameEditText
        , RgbMultispectralRadio rgbMultispectralRadio
        , TextView rotationAngleTextView
        , ImageView rotationInfo
        , ImageView rotationMinusButton
        , ImageView rotationPlusButton
        , IndicatorSeekBar rotationSeekBar
        , TextView sampleAreaValueUnitTextView
        , FrameLayout saveButton
        , ParameterSeekerV2 sideOverlapSeeker
        , SwitchMaterial switchButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectedDroneText = connectedDroneText;
        this.droneNameInfoInfo = droneNameInfoInfo;
        this.droneNotConnectedTextView = droneNotConnectedTextView;
        this.dronesChipsGroupFilter = dronesChipsGroupFilter;
        this.frontOverlapSeeker = frontOverlapSeeker;
        this.heightSeeker = heightSeeker;
        this.letsFlyButton = letsFlyButton;
        this.mavic3e = mavic3e;
        this.mini3pro = mini3pro;
        this.missionSavedTextView = missionSavedTextView;
        this.openCloseArrow = openCloseArrow;
        this.optimizeRotationButton = optimizeRotationButton;
        this.parameterName = parameterName;
        this.planNameEditText = planNameEditText;
        this.rgbMultispectralRadio = rgbMultispectralRadio;
        this.rotationAngleTextView = rotationAngleTextView;
        this.rotationInfo = rotationInfo;
        this.rotationMinusButton = rotationMinusButton;
        this.rotationPlusButton = rotationPlusButton;
        this.rotationSeekBar = rotationSeekBar;
        this.sampleAreaValueUnitTextView = sampleAreaValueUnitTextView;
        this.saveButton = saveButton;
        this.sideOverlapSeeker = sideOverlapSeeker;
        this.switchButton = switchButton;
    }

    @Nullable
    public MappingMissionViewModel getMissionPlanViewModel() { return mMissionPlanViewModel; }

    /**
     * A subclass must implement this to store the model and schedule a rebind.
     */
    public abstract void setMissionPlanViewModel(@Nullable MappingMissionViewModel missionPlanViewModel);

    @NonNull
    public static SettingsValuesLayoutMappingPatternBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which is null unless one was
        // registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsValuesLayoutMappingPatternBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot has the same meaning as in LayoutInflater.inflate; with a non-null root and
        // false, the root only supplies layout params.
        return (SettingsValuesLayoutMappingPatternBinding)ViewDataBinding.<SettingsValuesLayoutMappingPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_mapping_pattern, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingsValuesLayoutMappingPatternBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsValuesLayoutMappingPatternBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the layout's root layout params are not applied until the
        // view is added to a container.
        return (SettingsValuesLayoutMappingPatternBinding)ViewDataBinding.<SettingsValuesLayoutMappingPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_mapping_pattern, null, false, bindingComponent);
    }

    @NonNull
    public static SettingsValuesLayoutMappingPatternBinding bind(@NonNull View view) {
        // The view must be the root of this layout, already inflated, for the bind to succeed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsValuesLayoutMappingPatternBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up or creates the binding for the existing view using the given layout id and
        // casts it to this type.
        return (SettingsValuesLayoutMappingPatternBinding)bind(bindingComponent, view, R.layout.settings_values_layout_mapping_pattern);
    }
}
