/*
 * Declares the typed view fields and the bindable FlightWPViewModel variable for layout
 * flight_dji_layer_2_wp, plus static factories that inflate or bind that layout. Each factory
 * resolves to ViewDataBinding.inflateInternal or bind with this layout id, using DataBindingUtil's
 * default component unless one is passed. The concrete binding class receives the mapped views
 * through the protected constructor and implements setFlightViewModel.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel;

import dji.v5.ux.core.widget.fpv.FPVWidget;

public abstract class FlightDjiLayer2WpBinding extends ViewDataBinding {
  @NonNull
  public final TextView estimatedTimeTextView;

  @NonNull
  public final ImageView findMyDroneButton;

  @NonNull
  public final FPVWidget fpvWidget;

  @NonNull
  public final RelativeLayout lowerLinearVideo;

  @NonNull
  public final TextView missionImagesCountTextView;

  @NonNull
  public final ProgressBar missionProgressBar;

  @NonNull
  public final TextView missionProgressTextView;

  @NonNull
  public final TextView missionTimeCountdown;

  @NonNull
  public final LinearLayout missionTimerLayout;

  @NonNull
  public final LinearLayout signal;

  @NonNull
  public final LinearLayout signal1;

  @NonNull
  public final LinearLayout topPanelDjiWidgets;

  /**
   * Read by getFlightViewModel and written by the concrete setFlightViewModel. It is null until a
   * model is set.
   */
  @Bindable
  protected FlightWPViewModel mFlightViewModel;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observable slots the
   * concrete binding may register.
   */
  protected FlightDjiLayer2WpBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull TextView estimatedTimeTextView,
      @NonNull ImageView findMyDroneButton, @NonNull FPVWidget fpvWidget,
      @NonNull RelativeLayout lowerLinearVideo, @NonNull TextView missionImagesCountTextView,
      @NonNull ProgressBar missionProgressBar, @NonNull TextView missionProgressTextView,
      @NonNull TextView missionTimeCountdown, @NonNull LinearLayout missionTimerLayout,
      @NonNull LinearLayout signal, @NonNull LinearLayout signal1,
      @NonNull LinearLayout topPanelDjiWidgets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.estimatedTimeTextView = estimatedTimeTextView;
    this.findMyDroneButton = findMyDroneButton;
    this.fpvWidget = fpvWidget;
    this.lowerLinearVideo = lowerLinearVideo;
    this.missionImagesCountTextView = missionImagesCountTextView;
    this.missionProgressBar = missionProgressBar;
    this.missionProgressTextView = missionProgressTextView;
    this.missionTimeCountdown = missionTimeCountdown;
    this.missionTimerLayout = missionTimerLayout;
    this.signal = signal;
    this.signal1 = signal1;
    this.topPanelDjiWidgets = topPanelDjiWidgets;
  }

  /**
   * Implemented by the concrete binding for this layout.
   */
  public abstract void setFlightViewModel(@Nullable FlightWPViewModel flightViewModel);

  @Nullable
  public FlightWPViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  @NonNull
  public static FlightDjiLayer2WpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default DataBindingComponent is currently set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlightDjiLayer2WpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when true, the inflated layout is added to root.
    return ViewDataBinding.<FlightDjiLayer2WpBinding>inflateInternal(inflater, R.layout.flight_dji_layer_2_wp, root, attachToRoot, component);
  }

  @NonNull
  public static FlightDjiLayer2WpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlightDjiLayer2WpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout root's parameters are not resolved against a
    // container.
    return ViewDataBinding.<FlightDjiLayer2WpBinding>inflateInternal(inflater, R.layout.flight_dji_layer_2_wp, null, false, component);
  }

  @NonNull
  public static FlightDjiLayer2WpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlightDjiLayer2WpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a flight_dji_layer_2_wp layout.
    return (FlightDjiLayer2WpBinding)bind(component, view, R.layout.flight_dji_layer_2_wp);
  }
}
