/*
 * Declares the abstract binding for the poi_calculate_route_message layout. It exposes the
 * animation view and stores the points mission view model, while the concrete subclass supplies
 * the setter and the logic that updates the views. Callers get an instance from the static inflate
 * methods, which build the view tree from the layout resource, or from bind on a root that is
 * already inflated. Each variant without a component argument passes the default binding component
 * to its deprecated counterpart.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel;
import com.airbnb.lottie.LottieAnimationView;

public abstract class PoiCalculateRouteMessageBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Set through setMissionPlanViewModel and returned as is by the getter, so it stays null until a
   * view model is supplied.
   */
  @Bindable
  protected PointsMissionViewModel mMissionPlanViewModel;

  /**
   * Receives the animation view already located by the subclass; _localFieldCount sizes the table
   * of observed fields, which is one LiveData for this layout.
   */
  protected PoiCalculateRouteMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
  }

  public abstract void setMissionPlanViewModel(@Nullable PointsMissionViewModel MissionPlanViewModel);

  @Nullable
  public PointsMissionViewModel getMissionPlanViewModel() {
    return mMissionPlanViewModel;
  }

  @NonNull
  public static PoiCalculateRouteMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PoiCalculateRouteMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is attached to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<PoiCalculateRouteMessageBinding>inflateInternal(inflater, R.layout.poi_calculate_route_message, root, attachToRoot, component);
  }

  @NonNull
  public static PoiCalculateRouteMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PoiCalculateRouteMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<PoiCalculateRouteMessageBinding>inflateInternal(inflater, R.layout.poi_calculate_route_message, null, false, component);
  }

  @NonNull
  public static PoiCalculateRouteMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PoiCalculateRouteMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of poi_calculate_route_message; the result of the
    // general bind is cast to this type.
    return (PoiCalculateRouteMessageBinding)bind(component, view, R.layout.poi_calculate_route_message);
  }
}
