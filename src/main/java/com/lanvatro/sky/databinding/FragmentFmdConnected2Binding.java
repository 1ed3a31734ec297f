/*
 * Holds typed references to the views of the fragment_fmd_connected2 layout and a nullable
 * FindMyDroneViewModel variable. Static inflate overloads reach ViewDataBinding.inflateInternal
 * and bind overloads reach the inherited bind, each with R.layout.fragment_fmd_connected2. A
 * concrete subclass fills the fields through the protected constructor and implements the view
 * model setter.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel;
import com.mapbox.mapboxsdk.maps.MapView;

import dji.v5.ux.core.widget.battery.BatteryWidget;
import dji.v5.ux.core.widget.fpv.FPVWidget;

public abstract class FragmentFmdConnected2Binding extends ViewDataBinding {
  @NonNull
  public final BatteryWidget batteryWidget;

  @NonNull
  public final TextView distanceToDrone;

  @NonNull
  public final FPVWidget fpvWidget;

  @NonNull
  public final FrameLayout infoWindow;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView switchMapFpvButton;

  /**
   * Null until a subclass setter stores a model; the getter returns it unchanged, so callers must
   * check for null.
   */
  @Bindable
  protected FindMyDroneViewModel mFindMyDroneViewModel;

  /**
   * Assigns each located view one to one in parameter order; the two-view-typed arguments must
   * line up with their fields because the types alone do not tell distanceToDrone from any other
   * TextView.
   */
  protected FragmentFmdConnected2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryWidget batteryWidget, TextView distanceToDrone, FPVWidget fpvWidget,
      FrameLayout infoWindow, MapView mapView, ImageView switchMapFpvButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryWidget = batteryWidget;
    this.distanceToDrone = distanceToDrone;
    this.fpvWidget = fpvWidget;
    this.infoWindow = infoWindow;
    this.mapView = mapView;
    this.switchMapFpvButton = switchMapFpvButton;
  }

  /**
   * The subclass decides whether storing the model triggers any rebinding.
   */
  public abstract void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel findMyDroneViewModel);

  @Nullable
  public FindMyDroneViewModel getFindMyDroneViewModel() {
    return mFindMyDroneViewModel;
  }

  @NonNull
  public static FragmentFmdConnected2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, making this the usual entry point for
    // inflating with a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFmdConnected2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentFmdConnected2Binding>inflateInternal(inflater, R.layout.fragment_fmd_connected2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFmdConnected2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFmdConnected2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentFmdConnected2Binding>inflateInternal(inflater, R.layout.fragment_fmd_connected2, null, false, component);
  }

  public static FragmentFmdConnected2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFmdConnected2Binding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from fragment_fmd_connected2; the cast relies on the base
    // class mapping that layout id to this type.
    return (FragmentFmdConnected2Binding)bind(component, view, R.layout.fragment_fmd_connected2);
  }
}
