/*
 * Declares the base binding for the fragment_fmd_video_map layout: one public view reference per
 * named view and a bindable FindMyDroneViewModel slot. Subclasses supply the views through the
 * protected constructor and implement setFindMyDroneViewModel. The static inflate and bind
 * factories route to ViewDataBinding with this layout's resource id. The overloads without a
 * component argument use DataBindingUtil's default component.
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

public abstract class FragmentFmdVideoMapBinding extends ViewDataBinding {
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
   * Written by the subclass setter and read back by getFindMyDroneViewModel.
   */
  @Bindable
  protected FindMyDroneViewModel mFindMyDroneViewModel;

  protected FragmentFmdVideoMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryWidget batteryWidget, TextView distanceToDroneText, FrameLayout infoWindow,
      TextView lastLocation, TextView lastLocationTime, MapView mapView, StyledPlayerView playerView,
      ImageView switchMapVideoButton, ImageView videoImage, ImageView videoPlayButton,
      FrameLayout videoProgress, LottieAnimationView videoProgressAnimationView,
      TextView videoProgressText, FrameLayout videoStartView, TextView videoTimeTextView) {
    // The view fields are final, so every view reference is fixed here for the life of the
    // binding.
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
   * The implementation stores the model and schedules a rebind; null is allowed.
   */
  public abstract void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel findMyDroneViewModel);

  @Nullable
  public FindMyDroneViewModel getFindMyDroneViewModel() {
    // Returns null until a view model has been set.
    return mFindMyDroneViewModel;
  }

  @NonNull
  public static FragmentFmdVideoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component. attachToRoot decides
    // whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFmdVideoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout resource and returns its binding typed as this class.
    return ViewDataBinding.<FragmentFmdVideoMapBinding>inflateInternal(inflater, R.layout.fragment_fmd_video_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFmdVideoMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFmdVideoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentFmdVideoMapBinding>inflateInternal(inflater, R.layout.fragment_fmd_video_map, null, false, component);
  }

  @NonNull
  public static FragmentFmdVideoMapBinding bind(@NonNull View view) {
    // Binds an already-inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFmdVideoMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must come from
    // fragment_fmd_video_map.
    return (FragmentFmdVideoMapBinding)bind(component, view, R.layout.fragment_fmd_video_map);
  }
}
