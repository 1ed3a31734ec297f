/*
 * Declares the base binding for the layout_plan_linear_mission layout, holding the prompt
 * TextView, its enclosing LinearLayout and a bindable LinearMissionViewModel. Subclasses pass the
 * views to the protected constructor and implement the view model setter. The static inflate and
 * bind methods resolve this layout through ViewDataBinding, and the non-deprecated overloads use
 * DataBindingUtil's default component.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.linear.LinearMissionViewModel;

public abstract class LayoutPlanLinearMissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tapTheNextLinearPointTextView;

  @NonNull
  public final LinearLayout tapTheNextPointLayout;

  /**
   * Set by the subclass setter and read through getMissionPlanViewModel; it is null until set.
   */
  @Bindable
  protected LinearMissionViewModel mMissionPlanViewModel;

  protected LayoutPlanLinearMissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tapTheNextLinearPointTextView,
      LinearLayout tapTheNextPointLayout) {
    // _localFieldCount tells the base class how many observables the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.tapTheNextLinearPointTextView = tapTheNextLinearPointTextView;
    this.tapTheNextPointLayout = tapTheNextPointLayout;
  }

  public abstract void setMissionPlanViewModel(
      @Nullable LinearMissionViewModel missionPlanViewModel);

  @Nullable
  public LinearMissionViewModel getMissionPlanViewModel() {
    return mMissionPlanViewModel;
  }

  @NonNull
  public static LayoutPlanLinearMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPlanLinearMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_plan_linear_mission and returns its binding as this type.
    return ViewDataBinding.<LayoutPlanLinearMissionBinding>inflateInternal(inflater, R.layout.layout_plan_linear_mission, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPlanLinearMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPlanLinearMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<LayoutPlanLinearMissionBinding>inflateInternal(inflater, R.layout.layout_plan_linear_mission, null, false, component);
  }

  @NonNull
  public static LayoutPlanLinearMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPlanLinearMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding returns for the view to this type.
    return (LayoutPlanLinearMissionBinding)bind(component, view, R.layout.layout_plan_linear_mission);
  }
}
