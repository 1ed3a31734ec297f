/*
 * Gives typed access to twelve views of the flight_dji_layer_2 layout, among them several
 * TextViews, a ProgressBar, an ImageView, an FPVWidget, a RelativeLayout and four LinearLayouts,
 * and holds the FlightViewModel assigned to it. The static inflate and bind methods pass that
 * layout id to ViewDataBinding, which builds the concrete binding and returns it as this type. The
 * views are fixed once the constructor runs; only the view model reference changes, through the
 * abstract setFlightViewModel.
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
import com.lanvatro.sky.ui.flight.FlightViewModel;

import dji.v5.ux.core.widget.fpv.FPVWidget;

public abstract class FlightDjiLayer2Binding extends ViewDataBinding {
  /**
   * The twelve view fields are final and assigned only in the constructor, so each keeps pointing
   * at the view found when the layout was inflated.
   */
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

  @Bindable
  protected FlightViewModel mFlightViewModel;

  /**
   * Parameters follow the alphabetical order of the field names. Several share a type (TextView,
   * LinearLayout), so a caller that swaps two of them still compiles but binds the wrong views.
   */
  protected FlightDjiLayer2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView estimatedTimeTextView, ImageView findMyDroneButton, FPVWidget fpvWidget,
      RelativeLayout lowerLinearVideo, TextView missionImagesCountTextView,
      ProgressBar missionProgressBar, TextView missionProgressTextView,
      TextView missionTimeCountdown, LinearLayout missionTimerLayout, LinearLayout signal,
      LinearLayout signal1, LinearLayout topPanelDjiWidgets) {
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
   * The concrete binding implements this; getFlightViewModel only returns what was stored here,
   * null until the first call.
   */
  public abstract void setFlightViewModel(@Nullable FlightViewModel flightViewModel);

  @Nullable
  public FlightViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  @NonNull
  public static FlightDjiLayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root lends only its layout parameters and the returned view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlightDjiLayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FlightDjiLayer2Binding>inflateInternal(inflater, R.layout.flight_dji_layer_2, root, attachToRoot, component);
  }

  @NonNull
  public static FlightDjiLayer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FlightDjiLayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the caller must attach binding.getRoot() itself.
    return ViewDataBinding.<FlightDjiLayer2Binding>inflateInternal(inflater, R.layout.flight_dji_layer_2, null, false, component);
  }

  public static FlightDjiLayer2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FlightDjiLayer2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from flight_dji_layer_2; a view from another layout
    // does not produce this binding type.
    return (FlightDjiLayer2Binding)bind(component, view, R.layout.flight_dji_layer_2);
  }
}
