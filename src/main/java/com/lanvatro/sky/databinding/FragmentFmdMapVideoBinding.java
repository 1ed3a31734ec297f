/*
 * Holds typed references to the fifteen views of the fragment_fmd_map_video layout, among them a
 * map, a StyledPlayerView, a LottieAnimationView, image buttons, text views and frame overlays,
 * plus a nullable FindMyDroneViewModel variable. The static inflate and bind methods create an
 * instance by calling ViewDataBinding.inflateInternal or the inherited bind with
 * R.layout.fragment_fmd_map_video. A concrete subclass fills the fields through the protected
 * constructor and implements the view model setter.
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
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.mapbox.mapboxsdk.maps.MapView;

import dji.v5.ux.core.widget.battery.BatteryWidget;

public abstract class FragmentFmdMapVideoBinding extends ViewDataBinding {
  @NonNull
  public final BatteryWidget batteryWidget;

  @NonNull
  public final TextView distanceToDroneText;

  @NonNull
  public final FrameLayout infoWindow;

  @NonNull
  public final TextView lastLocation;

  @NonNull
  public final TextView lastLocationTime;

  @NonNull
  public final MapView mapView;

  /**
   * Only the view is held here; nothing in this class creates or attaches a player to it, so that
   * is left to the code that owns the binding.
   */
  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ImageView switchMapVideoButton;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final FrameLayout videoProgress;

  @NonNull
  public final LottieAnimationView videoProgressAnimationView;

  @NonNull
  public final TextView videoProgressText;

  @NonNull
  public final FrameLayout videoStartView;

  @NonNull
  public final TextView videoTimeTextView;

  /**
   * Null until a subclass setter stores a model; getFindMyDroneViewModel returns it as is.
   */
  @Bindable
  protected FindMyDroneViewModel mFindMyDroneViewModel;

  /**
   * Parameters come in alphabetical order of field name and are assigned one to one, so views of
   * the same type must be passed in exactly this order; swapping two TextViews such as
   * lastLocation and lastLocationTime would still compile but fill the wrong fields.
   */
  protected FragmentFmdMapVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryWidget batteryWidget, TextView distanceToDroneText, FrameLayout infoWindow,
      TextView lastLocation, TextView lastLocationTime, MapView mapView,
      StyledPlayerView playerView, ImageView switchMapVideoButton, ImageView videoImage,
      ImageView videoPlayButton, FrameLayout videoProgress,
      LottieAnimationView videoProgressAnimationView, TextView videoProgressText,
      FrameLayout videoStartView, TextView videoTimeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryWidget = batteryWidget;
    this.distanceToDroneText = distanceToDroneText;
    this.infoWindow = infoWindow;
    this.lastLocation = lastLocation;
    this.lastLocationTime = lastLocationTime;
    this.mapView = mapView;
    this.playerView = playerView;
    this.switchMapVideoButton = switchMapVideoButton;
    this.videoImage = videoImage;
    this.videoPlayButton = videoPlayButton;
    this.videoProgress = videoProgress;
    this.videoProgressAnimationView = videoProgressAnimationView;
    this.videoProgressText = videoProgressText;
    this.videoStartView = videoStartView;
    this.videoTimeTextView = videoTimeTextView;
  }

  /**
   * Implemented by the subclass, which decides whether a new model causes a rebind.
   */
  public abstract void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel findMyDroneViewModel);

  @Nullable
  public FindMyDroneViewModel getFindMyDroneViewModel() {
    return mFindMyDroneViewModel;
  }

  @NonNull
  public static FragmentFmdMapVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so this matches the four-argument overload called
    // with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFmdMapVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned view itself.
    return ViewDataBinding.<FragmentFmdMapVideoBinding>inflateInternal(inflater, R.layout.fragment_fmd_map_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFmdMapVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFmdMapVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters from the layout's root element are not applied
    // against any container.
    return ViewDataBinding.<FragmentFmdMapVideoBinding>inflateInternal(inflater, R.layout.fragment_fmd_map_video, null, false, component);
  }

  public static FragmentFmdMapVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFmdMapVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_fmd_map_video; the cast relies on the base class
    // resolving that layout id to this type.
    return (FragmentFmdMapVideoBinding)bind(component, view, R.layout.fragment_fmd_map_video);
  }
}
