/*
 * Declares the view references and the @Bindable view-model field for the points-pattern settings
 * layout, and leaves the model setter to a concrete subclass. Every inflate and bind overload
 * resolves to the same settings_values_layout_points_pattern resource. Those without a component
 * pass DataBindingUtil.getDefaultComponent(), and the component-taking ones hand off to
 * ViewDataBinding.inflateInternal or bind. The constructor stores each view in parameter order, so
 * a subclass's super call must pass its views in that same order.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class SettingsValuesLayoutPointsPatternBinding extends ViewDataBinding {

    public final TextView backToMissionSettingsButton;
    public final AppCompatImageView deleteCurrentPoiButton;
    public final Button goBackButton;
    public final ParameterSeekerV2 heightSeeker;
    public final TextView missionSavedTextView;
    public final Button missionSettingsNextButton;
    public final FloatingActionButton openCloseArrow;
    public final SwitchMaterial optimizeRouteSwitchButton;
    public final AppCompatEditText planNameEditText;
    public final Button pointsSettingsNextButton;
    public final ParameterSeekerV2 radiusSeeker;
    public final AppCompatImageView selectedPOIBackButton;
    public final AppCompatTextView selectedPOINameText;
    public final AppCompatImageView selectedPOINextButton;
    /**
     * Null until a model is set; the subclass writes it from setMissionPlanViewModel and
     * getMissionPlanViewModel reads it back.
     */
    @Bindable
    protected PointsMissionViewModel mMissionPlanViewModel;

    protected SettingsValuesLayoutPointsPatternBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                       TextView backToMissionSettingsButton, AppCompatImageView deleteCurrentPoiButton,
                                                       Button goBackButton, ParameterSeekerV2 heightSeeker, TextView missionSavedTextView,
                                                       Button missionSettingsNextButton, FloatingActionButton openCloseArrow,
                                                       SwitchMaterial optimizeRouteSwitchButton, AppCompatEditText planNameEditText,
                                                       Button pointsSettingsNextButton, ParameterSeekerV2 radiusSeeker,
                                                       AppCompatImageView selectedPOIBackButton, AppCompatTextView selectedPOINameText,
                                                       AppCompatImageView selectedPOINextButton) {
        // _localFieldCount tells the base class how many observable slots the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.backToMissionSettingsButton = backToMissionSettingsButton;
        this.deleteCurrentPoiButton = deleteCurrentPoiButton;
        this.goBackButton = goBackButton;
        this.heightSeeker = heightSeeker;
        this.missionSavedTextView = missionSavedTextView;
        this.missionSettingsNextButton = missionSettingsNextButton;
        this.openCloseArrow = openCloseArrow;
        this.optimizeRouteSwitchButton = optimizeRouteSwitchButton;
        this.planNameEditText = planNameEditText;
        this.pointsSettingsNextButton = pointsSettingsNextButton;
        this.radiusSeeker = radiusSeeker;
        this.selectedPOIBackButton = selectedPOIBackButton;
        this.selectedPOINameText = selectedPOINameText;
        this.selectedPOINextButton = selectedPOINextButton;
    }

    public static SettingsValuesLayoutPointsPatternBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                   boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsValuesLayoutPointsPatternBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                   boolean attachToRoot, Object component) {
        // Standard LayoutInflater rules apply: root supplies layout params, and attachToRoot
        // decides whether the inflated view is added to it.
        return ViewDataBinding.<SettingsValuesLayoutPointsPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_points_pattern, root, attachToRoot, component);
    }

    public static SettingsValuesLayoutPointsPatternBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsValuesLayoutPointsPatternBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attach, so the result has no parent layout params.
        return ViewDataBinding.<SettingsValuesLayoutPointsPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_points_pattern, null, false, component);
    }

    public static SettingsValuesLayoutPointsPatternBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsValuesLayoutPointsPatternBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from this layout, since bind looks the binding up
        // by that layout id.
        return (SettingsValuesLayoutPointsPatternBinding) bind(component, view, R.layout.settings_values_layout_points_pattern);
    }

    /**
     * Abstract, so how a new model is stored and bound is up to the subclass.
     */
    public abstract void setMissionPlanViewModel(@Nullable PointsMissionViewModel missionPlanViewModel);

    @Nullable
    public PointsMissionViewModel getMissionPlanViewModel() {
        return mMissionPlanViewModel;
    }

}
