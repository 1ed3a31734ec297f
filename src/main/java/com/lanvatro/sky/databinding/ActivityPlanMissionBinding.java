/*
 * Declares the typed view handles for the activity_plan_mission layout and two bindable variables:
 * the mission-plan view model and the hosting activity. It also provides static factories that
 * inflate or bind that layout. The constructor only stores the views it is given, while finding
 * and casting them and implementing the two setters belong to a concrete subclass. Overloads
 * without a component fall back to DataBindingUtil's default component, and every path uses
 * R.layout.activity_plan_mission.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity;

public abstract class ActivityPlanMissionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final FrameLayout collapseDatesButton;

  @NonNull
  public final FrameLayout collapseDatesButtonOverlay;

  @NonNull
  public final TextView coveredAreaTextView;

  @NonNull
  public final FrameLayout deletePolygonPointButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout layerDatesLayout;

  @NonNull
  public final RecyclerView layersDateRecycler;

  /**
   * This holds another binding object, not a view, so the views of the layers panel are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutPlanMissionLayersBinding layersLayout;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  @NonNull
  public final FrameLayout undoButton;

  /**
   * The field name does not match the accessors: setPlanMissionViewModel and
   * getPlanMissionViewModel write and read this field.
   */
  @Bindable
  protected MissionPlanViewModel mPlanMissionViewModel;

  @Bindable
  protected PlanMissionActivity mActivity;

  /**
   * The twelve view handles are stored in the order given, and the subclass must pass them in that
   * order. Several share the FrameLayout type, so two swapped arguments would still compile.
   */
  protected ActivityPlanMissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backButton, FrameLayout collapseDatesButton, FrameLayout collapseDatesButtonOverlay,
      TextView coveredAreaTextView, FrameLayout deletePolygonPointButton,
      FrameLayout fragmentContainer, LinearLayout layerDatesLayout,
      RecyclerView layersDateRecycler, LayoutPlanMissionLayersBinding layersLayout,
      FrameLayout rootLayout, FrameLayout settingsFragmentContainer, FrameLayout undoButton) {
    // _localFieldCount tells the base class how many observable values this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.collapseDatesButton = collapseDatesButton;
    this.collapseDatesButtonOverlay = collapseDatesButtonOverlay;
    this.coveredAreaTextView = coveredAreaTextView;
    this.deletePolygonPointButton = deletePolygonPointButton;
    this.fragmentContainer = fragmentContainer;
    this.layerDatesLayout = layerDatesLayout;
    this.layersDateRecycler = layersDateRecycler;
    this.layersLayout = layersLayout;
    this.rootLayout = rootLayout;
    this.settingsFragmentContainer = settingsFragmentContainer;
    this.undoButton = undoButton;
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
  public static ActivityPlanMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlanMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged. With a null root the inflated view is not
    // attached.
    return ViewDataBinding.<ActivityPlanMissionBinding>inflateInternal(inflater, R.layout.activity_plan_mission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlanMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlanMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityPlanMissionBinding>inflateInternal(inflater, R.layout.activity_plan_mission, null, false, component);
  }

  public static ActivityPlanMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPlanMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout, and casts the result to this type.
    return (ActivityPlanMissionBinding)bind(component, view, R.layout.activity_plan_mission);
  }
}
