/*
 * Holds typed references to the views of the fragment_fmd_connected1 layout and a nullable
 * FindMyDroneViewModel variable, and offers static inflate and bind entry points that produce an
 * instance for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal and
 * every bind overload in the inherited bind, each keyed on R.layout.fragment_fmd_connected1. A
 * concrete subclass implements the view model setter and the binding logic.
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

public abstract class FragmentFmdConnected1Binding extends ViewDataBinding {
  @NonNull
  public final BatteryWidget batteryWidget;

  @NonNull
  public final TextView distanceToDrone;

  @NonNull
  public final ImageView escBeeopButton;

  @NonNull
  public final FPVWidget fpvWidget;

  @NonNull
  public final FrameLayout infoWindow;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView switchMapFpvButton;

  /**
   * Backing field for the bindable view model; it stays null until a subclass setter stores a
   * value, so every reader must handle null.
   */
  @Bindable
  protected FindMyDroneViewModel mFindMyDroneViewModel;

  /**
   * Stores views that the subclass has already located; _localFieldCount tells the base class how
   * many observable sources the subclass will track.
   */
  protected FragmentFmdConnected1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryWidget batteryWidget, TextView distanceToDrone, ImageView escBeeopButton,
      FPVWidget fpvWidget, FrameLayout infoWindow, MapView mapView, ImageView switchMapFpvButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryWidget = batteryWidget;
    this.distanceToDrone = distanceToDrone;
    this.escBeeopButton = escBeeopButton;
    this.fpvWidget = fpvWidget;
    this.infoWindow = infoWindow;
    this.mapView = mapView;
    this.switchMapFpvButton = switchMapFpvButton;
  }

  /**
   * Left to the subclass, which decides whether setting the model also schedules a rebind.
   */
  public abstract void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel findMyDroneViewModel);

  @Nullable
  public FindMyDroneViewModel getFindMyDroneViewModel() {
    return mFindMyDroneViewModel;
  }

  @NonNull
  public static FragmentFmdConnected1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's current default component, so this call behaves like the
    // four-argument overload given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFmdConnected1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFmdConnected1Binding>inflateInternal(inflater, R.layout.fragment_fmd_connected1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFmdConnected1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFmdConnected1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<FragmentFmdConnected1Binding>inflateInternal(inflater, R.layout.fragment_fmd_connected1, null, false, component);
  }

  public static FragmentFmdConnected1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFmdConnected1Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from this layout; the cast relies on the base class
    // resolving that layout id to this type.
    return (FragmentFmdConnected1Binding)bind(component, view, R.layout.fragment_fmd_connected1);
  }
}
