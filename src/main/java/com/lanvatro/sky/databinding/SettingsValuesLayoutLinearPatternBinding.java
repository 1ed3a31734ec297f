package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds every view of settings_values_layout_linear_pattern as a final field, plus the
 * MissionPlanViewModel variable.
 */
public abstract class SettingsValuesLayoutLinearPatternBinding extends ViewDataBinding {
  public final ImageView cameraSettingsInfo;

  public final IndicatorSeekBar corridorWidthSeekBar;

  public final TextView corridorWidthUnitTextView;

  public final ParameterSeekerV2 degreeSeeker;

  public final TextView droneNotConnectedTextView;

  public final ParameterSeekerV2 heightSeeker;

  public final Button highButton;

  public final TextView imageSamplingInfo;

  public final MaterialButtonToggleGroup imagesSamplingDensityToggleButton;

  public final MaterialButton letsFlyButton;

  public final Button lowButton;

  public final TextView missionSavedTextView;

  public final FloatingActionButton openCloseArrow;

  public final TextView parameterName;

  public final AppCompatEditText planNameEditText;

  public final FrameLayout saveButton;

  public final Button standartButton;

  public final ImageView widthMinusButton;

  public final ImageView widthPlusButton;

  @Bindable
  protected MissionPlanViewModel mMissionPlanViewModel;

  protected SettingsValuesLayoutLinearPatternBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cameraSettingsInfo, IndicatorSeekBar corridorWidthSeekBar,
      TextView corridorWidthUnitTextView, ParameterSeekerV2 degreeSeeker,
      TextView droneNotConnectedTextView, ParameterSeekerV2 heightSeeker, Button highButton,
      TextView imageSamplingInfo, MaterialButtonToggleGroup imagesSamplingDensityToggleButton,
      MaterialButton letsFlyButton, Button lowButton, TextView missionSavedTextView,
      FloatingActionButton openCloseArrow, TextView parameterName,
      AppCompatEditText planNameEditText, FrameLayout saveButton, Button standartButton,
      ImageView widthMinusButton, ImageView widthPlusButton) {
    // _localFieldCount is the number of observable slots the concrete binding registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraSettingsInfo = cameraSettingsInfo;
    this.corridorWidthSeekBar = corridorWidthSeekBar;
    this.corridorWidthUnitTextView = corridorWidthUnitTextView;
    this.degreeSeeker = degreeSeeker;
    this.droneNotConnectedTextView = droneNotConnectedTextView;
    this.heightSeeker = heightSeeker;
    this.highButton = highButton;
    this.imageSamplingInfo = imageSamplingInfo;
    this.imagesSamplingDensityToggleButton = imagesSamplingDensityToggleButton;
    this.letsFlyButton = letsFlyButton;
    this.lowButton = lowButton;
    this.missionSavedTextView = missionSavedTextView;
    this.openCloseArrow = openCloseArrow;
    this.parameterName = parameterName;
    this.planNameEditText = planNameEditText;
    this.saveButton = saveButton;
    this.standartButton = standartButton;
    this.widthMinusButton = widthMinusButton;
    this.widthPlusButton = widthPlusButton;
  }

  public abstract void setMissionPlanViewModel(MissionPlanViewModel missionPlanViewModel);

  public MissionPlanViewModel getMissionPlanViewModel() {
    return mMissionPlanViewModel;
  }

  public static SettingsValuesLayoutLinearPatternBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsValuesLayoutLinearPatternBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // A true attachToRoot adds the inflated view to root. A false one only uses root for layout
    // parameters.
    return ViewDataBinding.<SettingsValuesLayoutLinearPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_linear_pattern, root, attachToRoot, component);
  }

  public static SettingsValuesLayoutLinearPatternBinding inflate(LayoutInflater inflater) {
    // With no parent, parent-derived layout parameters are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsValuesLayoutLinearPatternBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<SettingsValuesLayoutLinearPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_linear_pattern, null, false, component);
  }

  public static SettingsValuesLayoutLinearPatternBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsValuesLayoutLinearPatternBinding bind(View view, Object component) {
    // The view must be the root of this layout, or the cast fails.
    return (SettingsValuesLayoutLinearPatternBinding)bind(component, view, R.layout.settings_values_layout_linear_pattern);
  }
}
