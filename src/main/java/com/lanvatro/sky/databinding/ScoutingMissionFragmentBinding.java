/*
 * Declares the abstract binding for the scouting_mission_fragment layout and exposes eleven views:
 * the map container and map view, an animation view, the field-choice and KML upload buttons, the
 * tap-to-mark layers and text, and a KML tooltip. It stores one bindable MissionPlanViewModel,
 * whose setter the concrete subclass implements. Callers create it with the static inflate methods
 * or attach it to an existing root with bind; the overloads without a component pass the default
 * binding component to the deprecated versions.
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

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.mapbox.mapboxsdk.maps.MapView;

public abstract class ScoutingMissionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout RelativeLayout;

  @NonNull
  public final FrameLayout agroMap;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton chooseFieldButton;

  /**
   * Typed as a plain View, so callers must cast it before making any call specific to one widget
   * type.
   */
  @NonNull
  public final View kmlTooltip;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout markPolygonOrUploadKmlLayer;

  @NonNull
  public final LinearLayout tapToMarkFillView;

  @NonNull
  public final FrameLayout tapToMarkLayout;

  @NonNull
  public final TextView tapToMarkPolygonTextView;

  @NonNull
  public final MaterialButton uploadKmlButton;

  /**
   * Set through setMissionPlanViewModel and returned as is by the getter; null until a view model
   * is supplied.
   */
  @Bindable
  protected MissionPlanViewModel mMissionPlanViewModel;

  /**
   * Receives every view already located by a subclass and only stores them; _localFieldCount sizes
   * the table of observed fields for the subclass.
   */
  protected ScoutingMissionFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout RelativeLayout, FrameLayout agroMap,
      LottieAnimationView animationView, MaterialButton chooseFieldButton, View kmlTooltip,
      MapView mapView, LinearLayout markPolygonOrUploadKmlLayer, LinearLayout tapToMarkFillView,
      FrameLayout tapToMarkLayout, TextView tapToMarkPolygonTextView,
      MaterialButton uploadKmlButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RelativeLayout = RelativeLayout;
    this.agroMap = agroMap;
    this.animationView = animationView;
    this.chooseFieldButton = chooseFieldButton;
    this.kmlTooltip = kmlTooltip;
    this.mapView = mapView;
    this.markPolygonOrUploadKmlLayer = markPolygonOrUploadKmlLayer;
    this.tapToMarkFillView = tapToMarkFillView;
    this.tapToMarkLayout = tapToMarkLayout;
    this.tapToMarkPolygonTextView = tapToMarkPolygonTextView;
    this.uploadKmlButton = uploadKmlButton;
  }

  public abstract void setMissionPlanViewModel(@Nullable MissionPlanViewModel MissionPlanViewModel);

  @Nullable
  public MissionPlanViewModel getMissionPlanViewModel() {
    return mMissionPlanViewModel;
  }

  @NonNull
  public static ScoutingMissionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoutingMissionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the view tree from scouting_mission_fragment and attaches it to root only when
    // attachToRoot is true; root may be null.
    return ViewDataBinding.<ScoutingMissionFragmentBinding>inflateInternal(inflater, R.layout.scouting_mission_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ScoutingMissionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoutingMissionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<ScoutingMissionFragmentBinding>inflateInternal(inflater, R.layout.scouting_mission_fragment, null, false, component);
  }

  @NonNull
  public static ScoutingMissionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoutingMissionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of scouting_mission_fragment; the result of the general
    // bind is cast to this type.
    return (ScoutingMissionFragmentBinding)bind(component, view, R.layout.scouting_mission_fragment);
  }
}
