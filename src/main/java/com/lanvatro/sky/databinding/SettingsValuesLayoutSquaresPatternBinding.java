/*
 * Exposes the views of the settings_values_layout_squares_pattern layout as seventeen final
 * fields, plus one bindable MissionPlanViewModel slot, and offers static factories that inflate or
 * wrap that layout. Every factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.settings_values_layout_squares_pattern. That call builds the concrete subclass and
 * hands this constructor the matched views. The view model can be read here but is written only
 * through the abstract setter, whose subclass version also schedules a rebind, so set it after
 * inflation before expecting mission data in the views.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

public abstract class SettingsValuesLayoutSquaresPatternBinding extends ViewDataBinding {
  @NonNull
  public final ImageView areaMinusButton;

  @NonNull
  public final ImageView areaPlusButton;

  @NonNull
  public final ImageView cameraSettingsInfo;

  @NonNull
  public final MaterialButtonToggleGroup cameraSettingsToggleButton;

  @NonNull
  public final Button cloudy;

  @NonNull
  public final TextView droneNotConnectedTextView;

  @NonNull
  public final ParameterSeekerV2 heightSeeker;

  /**
   * In the subclass, clicks on this button call onLetsFlyClick on the current view model. Its
   * state is passed to showView together with the settings-panel button value.
   */
  @NonNull
  public final MaterialButton letsFlyButton;

  @NonNull
  public final TextView missionSavedTextView;

  @NonNull
  public final FloatingActionButton openCloseArrow;

  @NonNull
  public final TextView parameterName;

  /**
   * Bound both ways to the current mission's name: a rebind pushes the name in, and each edit is
   * written back with setName.
   */
  @NonNull
  public final AppCompatEditText planNameEditText;

  @NonNull
  public final IndicatorSeekBar sampleAreaSeekBar;

  @NonNull
  public final ImageView sampleAreaUnitInfo;

  @NonNull
  public final TextView sampleAreaValueUnitTextView;

  /**
   * A FrameLayout used as the save click target; clicks reach onSaveMissionClick only while a view
   * model is set.
   */
  @NonNull
  public final FrameLayout saveButton;

  @NonNull
  public final Button sunny;

  /**
   * Backing store for the bindable view model. It is null until setMissionPlanViewModel runs, and
   * the getter returns it unchanged.
   */
  @Bindable
  protected MissionPlanViewModel mMissionPlanViewModel;

  /**
   * _localFieldCount sizes the observer slots the superclass keeps for watched LiveData and
   * objects; the subclass passes 3. Views are stored exactly as given, with no null checks.
   */
  protected SettingsValuesLayoutSquaresPatternBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView areaMinusButton, ImageView areaPlusButton,
      ImageView cameraSettingsInfo, MaterialButtonToggleGroup cameraSettingsToggleButton,
      Button cloudy, TextView droneNotConnectedTextView, ParameterSeekerV2 heightSeeker,
      MaterialButton letsFlyButton, TextView missionSavedTextView, FloatingActionButton openCloseArrow,
      TextView parameterName, AppCompatEditText planNameEditText,
      IndicatorSeekBar sampleAreaSeekBar, ImageView sampleAreaUnitInfo,
      TextView sampleAreaValueUnitTextView, FrameLayout saveButton, Button sunny) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaMinusButton = areaMinusButton;
    this.areaPlusButton = areaPlusButton;
    this.cameraSettingsInfo = cameraSettingsInfo;
    this.cameraSettingsToggleButton = cameraSettingsToggleButton;
    this.cloudy = cloudy;
    this.droneNotConnectedTextView = droneNotConnectedTextView;
    this.heightSeeker = heightSeeker;
    this.letsFlyButton = letsFlyButton;
    this.missionSavedTextView = missionSavedTextView;
    this.openCloseArrow = openCloseArrow;
    this.parameterName = parameterName;
    this.planNameEditText = planNameEditText;
    this.sampleAreaSeekBar = sampleAreaSeekBar;
    this.sampleAreaUnitInfo = sampleAreaUnitInfo;
    this.sampleAreaValueUnitTextView = sampleAreaValueUnitTextView;
    this.saveButton = saveButton;
    this.sunny = sunny;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind. Passing null makes the
   * next rebind feed null to every bound view.
   */
  public abstract void setMissionPlanViewModel(@Nullable MissionPlanViewModel missionPlanViewModel);

  @Nullable
  public MissionPlanViewModel getMissionPlanViewModel() {
    return mMissionPlanViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot true the inflated root is added to root;
   * with false, root only supplies layout parameters.
   */
  @NonNull
  public static SettingsValuesLayoutSquaresPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller supply its own binding component in place of the default one.
   */
  @NonNull
  @Deprecated
  public static SettingsValuesLayoutSquaresPatternBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsValuesLayoutSquaresPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_squares_pattern, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not applied until the caller
   * adds the view to a container.
   */
  @NonNull
  public static SettingsValuesLayoutSquaresPatternBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsValuesLayoutSquaresPatternBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SettingsValuesLayoutSquaresPatternBinding>inflateInternal(inflater, R.layout.settings_values_layout_squares_pattern, null, false, component);
  }

  /**
   * The view must be the root of this layout, since the superclass looks the binding up by this
   * layout id.
   */
  @NonNull
  public static SettingsValuesLayoutSquaresPatternBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsValuesLayoutSquaresPatternBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SettingsValuesLayoutSquaresPatternBinding)bind(component, view, R.layout.settings_values_layout_squares_pattern);
  }
}
