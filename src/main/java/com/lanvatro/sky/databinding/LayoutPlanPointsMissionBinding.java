/*
 * Declares the typed binding for layout_plan_points_mission. It exposes eight views as final
 * fields, assigned once in the constructor, and one bindable PointsMissionViewModel variable.
 * Every static inflate and bind method resolves to ViewDataBinding with that single layout
 * resource; the overloads that are not deprecated only add DataBindingUtil's default component. A
 * concrete subclass must implement setMissionPlanViewModel. getMissionPlanViewModel returns the
 * field, which is null until it is assigned.
 */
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
import com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class LayoutPlanPointsMissionBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Kept in its own field, separate from animationView; the two names differ only in letter case.
   */
  @NonNull
  public final LottieAnimationView animationview;

  @NonNull
  public final TextView dowdloadCsvFormatTextView;

  /**
   * Typed only as View, so code that needs a particular widget type must cast it.
   */
  @NonNull
  public final View kmlTooltip2;

  @NonNull
  public final FrameLayout setMissionHeightMessageLayout;

  @NonNull
  public final FrameLayout tapOnTheMapToMarkFirstPointLayout;

  @NonNull
  public final FrameLayout tapToMarkLayout;

  @NonNull
  public final MaterialButton uploadKmlOrCSVButton;

  @Bindable
  protected PointsMissionViewModel mMissionPlanViewModel;

  /**
   * The view references arrive already resolved from the inflated layout, and each is stored once
   * and never reassigned.
   */
  protected LayoutPlanPointsMissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, LottieAnimationView animationview,
      TextView dowdloadCsvFormatTextView, View kmlTooltip2, FrameLayout setMissionHeightMessageLayout,
      FrameLayout tapOnTheMapToMarkFirstPointLayout, FrameLayout tapToMarkLayout,
      MaterialButton uploadKmlOrCSVButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.animationview = animationview;
    this.dowdloadCsvFormatTextView = dowdloadCsvFormatTextView;
    this.kmlTooltip2 = kmlTooltip2;
    this.setMissionHeightMessageLayout = setMissionHeightMessageLayout;
    this.tapOnTheMapToMarkFirstPointLayout = tapOnTheMapToMarkFirstPointLayout;
    this.tapToMarkLayout = tapToMarkLayout;
    this.uploadKmlOrCSVButton = uploadKmlOrCSVButton;
  }

  public abstract void setMissionPlanViewModel(
      @Nullable PointsMissionViewModel missionPlanViewModel);

  @Nullable
  public PointsMissionViewModel getMissionPlanViewModel() {
    return mMissionPlanViewModel;
  }

  @NonNull
  public static LayoutPlanPointsMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlanPointsMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate forms pass layout_plan_points_mission, so every inflate overload
    // builds the same view tree.
    return ViewDataBinding.<LayoutPlanPointsMissionBinding>inflateInternal(inflater, R.layout.layout_plan_points_mission, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPlanPointsMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlanPointsMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view.
    return ViewDataBinding.<LayoutPlanPointsMissionBinding>inflateInternal(inflater, R.layout.layout_plan_points_mission, null, false, component);
  }

  @NonNull
  public static LayoutPlanPointsMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlanPointsMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of layout_plan_points_mission, and the cast relies on the binding
    // found for it being of this type.
    return (LayoutPlanPointsMissionBinding)bind(component, view, R.layout.layout_plan_points_mission);
  }
}
