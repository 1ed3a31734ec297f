/*
 * Declares the binding type for the activity_flight layout. It holds final references to the
 * layout's views, including the nested binding of an included layer, and a bindable
 * FlightViewModel slot whose setter a concrete subclass supplies. Static inflate and bind methods
 * create or attach instances through ViewDataBinding, always with R.layout.activity_flight.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight.FlightViewModel;
import com.lanvatro.sky.views.WaitOverlay;
import com.mapbox.mapboxsdk.maps.MapView;

public abstract class ActivityFlightBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageView cameraButton;

  /**
   * A nested binding for an included layout rather than a plain view, so that layer's own views
   * are reached through it.
   */
  @NonNull
  public final FlightDjiLayer2Binding djiLayer;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final LinearLayout missionControlButtons;

  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView picturePreview;

  @NonNull
  public final FrameLayout picturePreviewContainer;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView resumeButton2;

  @NonNull
    public final ImageView returnHomeButton;

  @NonNull
  public final RelativeLayout waitForPreview;

  @NonNull
  public final ImageView waitForPreviewIcon;

  @NonNull
  public final TextView waitForPreviewText;

  @NonNull
  public final WaitOverlay waitOverlay;

  /**
   * Protected so a subclass's setFlightViewModel can store into it. getFlightViewModel only reads
   * it back and returns null until a model is set.
   */
  @Bindable
  protected FlightViewModel mFlightViewModel;

  protected ActivityFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backButton, ImageView cameraButton, FlightDjiLayer2Binding djiLayer,
      MapView mapview, LinearLayout missionControlButtons, ImageView pauseButton,
      ImageView picturePreview, FrameLayout picturePreviewContainer, ImageView playButton,
      ImageView resumeButton2, ImageView returnHomeButton, RelativeLayout waitForPreview,
      ImageView waitForPreviewIcon, TextView waitForPreviewText, WaitOverlay waitOverlay) {
    // _localFieldCount is the number of observable fields the subclass tracks. The view arguments
    // are stored as given and, being final, are never replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.cameraButton = cameraButton;
    this.djiLayer = djiLayer;
    this.mapview = mapview;
    this.missionControlButtons = missionControlButtons;
    this.pauseButton = pauseButton;
    this.picturePreview = picturePreview;
    this.picturePreviewContainer = picturePreviewContainer;
    this.playButton = playButton;
    this.resumeButton2 = resumeButton2;
    this.returnHomeButton = returnHomeButton;
    this.waitForPreview = waitForPreview;
    this.waitForPreviewIcon = waitForPreviewIcon;
    this.waitForPreviewText = waitForPreviewText;
    this.waitOverlay = waitOverlay;
  }

  public abstract void setFlightViewModel(@Nullable FlightViewModel flightViewModel);

  @Nullable
  public FlightViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  @NonNull
  public static ActivityFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. The deprecated component
    // argument is passed through to inflateInternal unchanged.
    return ViewDataBinding.<ActivityFlightBinding>inflateInternal(inflater, R.layout.activity_flight, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityFlightBinding>inflateInternal(inflater, R.layout.activity_flight, null, false, component);
  }

  public static ActivityFlightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlightBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_flight. The cast assumes the
    // view really comes from that layout.
    return (ActivityFlightBinding)bind(component, view, R.layout.activity_flight);
  }
}
