/*
 * Declares the typed binding for layout_plan_mission_layers. It holds final references to eight of
 * the layout's views, assigned once by the constructor, and two bindable variables: a
 * MissionPlanViewModel and a PlanMissionActivity. Callers get an instance through the static
 * inflate or bind methods, which all end in ViewDataBinding with the same layout resource, then
 * pass in the view model and activity through the abstract setters.
 * LayoutPlanMissionLayersBindingImpl implements those setters and the rebinding, so this class
 * only carries the references and the ways to construct one.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity;

/**
 * Field order matches the constructor parameters, which the implementation fills from fixed slots
 * of its mapped view array.
 */
public abstract class LayoutPlanMissionLayersBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout demLayout;

  @NonNull
  public final FrameLayout fakeButton;

  @NonNull
  public final FrameLayout layersButton;

  @NonNull
  public final ImageView layersButtonIcon;

  @NonNull
  public final LinearLayout ndviButton;

  @NonNull
  public final LinearLayout orthoButton;

  @NonNull
  public final LinearLayout resetButton;

  @NonNull
  public final LinearLayout rgbButton;

  /**
   * Read by every click handler in the implementation, and changing it through
   * setPlanMissionViewModel marks the whole layout for re-reading.
   */
  @Bindable
  protected MissionPlanViewModel mPlanMissionViewModel;

  /**
   * Holds the activity variable; the implementation's setter stores it without scheduling any
   * rebind.
   */
  @Bindable
  protected PlanMissionActivity mActivity;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the implementation passes 7,
   * one per LiveData it watches.
   */
  protected LayoutPlanMissionLayersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout demLayout, FrameLayout fakeButton, FrameLayout layersButton,
      ImageView layersButtonIcon, LinearLayout ndviButton, LinearLayout orthoButton,
      LinearLayout resetButton, LinearLayout rgbButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.demLayout = demLayout;
    this.fakeButton = fakeButton;
    this.layersButton = layersButton;
    this.layersButtonIcon = layersButtonIcon;
    this.ndviButton = ndviButton;
    this.orthoButton = orthoButton;
    this.resetButton = resetButton;
    this.rgbButton = rgbButton;
  }

  public abstract void setPlanMissionViewModel(@Nullable MissionPlanViewModel planMissionViewModel);

  @Nullable
  public MissionPlanViewModel getPlanMissionViewModel() {
    return mPlanMissionViewModel;
  }

  public abstract void setActivity(@Nullable PlanMissionActivity activity);

  @Nullable
  public PlanMissionActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static LayoutPlanMissionLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same result as the four-argument form called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlanMissionLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPlanMissionLayersBinding>inflateInternal(inflater, R.layout.layout_plan_mission_layers, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPlanMissionLayersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlanMissionLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both deprecated inflate forms name the same layout resource, so every inflate overload
    // builds the same view tree.
    return ViewDataBinding.<LayoutPlanMissionLayersBinding>inflateInternal(inflater, R.layout.layout_plan_mission_layers, null, false, component);
  }

  @NonNull
  public static LayoutPlanMissionLayersBinding bind(@NonNull View view) {
    // The view passed in must be the root of layout_plan_mission_layers.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlanMissionLayersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this type.
    return (LayoutPlanMissionLayersBinding)bind(component, view, R.layout.layout_plan_mission_layers);
  }
}
