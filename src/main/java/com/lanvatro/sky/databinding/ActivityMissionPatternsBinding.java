/*
 * Declares the typed view handles and bindable variables for the activity_mission_patterns layout,
 * plus the static factories that create a binding for it. Each inflate overload ends in
 * inflateInternal with that layout id, and each bind overload wraps a view that is already
 * inflated. Overloads without a component use DataBindingUtil's default component. A concrete
 * subclass supplies the variable setters and the binding logic, while the getters here return the
 * stored fields.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity;
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsViewModel;

public abstract class ActivityMissionPatternsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backNavArrow;

  @NonNull
  public final ComposeView composeUI;

  @NonNull
  public final TextView versionText;

  @Bindable
  protected MissionsPatternsViewModel mMissionsPatternsViewModel;

  @Bindable
  protected MissionsPatternsActivity mMissionsPatternsActivity;

  /**
   * The views arrive already found and cast by the subclass. _localFieldCount is the number of
   * observable values the base class tracks for this binding.
   */
  protected ActivityMissionPatternsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backNavArrow, ComposeView composeUI, TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backNavArrow = backNavArrow;
    this.composeUI = composeUI;
    this.versionText = versionText;
  }

  public abstract void setMissionsPatternsViewModel(
      @Nullable MissionsPatternsViewModel missionsPatternsViewModel);

  @Nullable
  public MissionsPatternsViewModel getMissionsPatternsViewModel() {
    return mMissionsPatternsViewModel;
  }

  public abstract void setMissionsPatternsActivity(
      @Nullable MissionsPatternsActivity missionsPatternsActivity);

  @Nullable
  public MissionsPatternsActivity getMissionsPatternsActivity() {
    return mMissionsPatternsActivity;
  }

  @NonNull
  public static ActivityMissionPatternsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root and attaches only if attachToRoot is true. root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMissionPatternsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMissionPatternsBinding>inflateInternal(inflater, R.layout.activity_mission_patterns, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMissionPatternsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMissionPatternsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMissionPatternsBinding>inflateInternal(inflater, R.layout.activity_mission_patterns, null, false, component);
  }

  public static ActivityMissionPatternsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMissionPatternsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from this layout, and casts the result to this type.
    return (ActivityMissionPatternsBinding)bind(component, view, R.layout.activity_mission_patterns);
  }
}
