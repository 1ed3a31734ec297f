/*
 * Declares the typed handle for the take-photo dialog layout: a ViewDataBinding subclass whose
 * public final fields give direct access to the layout's views, plus one bound variable of type
 * FlightWPViewModel. Every inflate and bind method goes through ViewDataBinding with
 * R.layout.wp_take_photo_dialog, so callers receive a concrete subclass built by the data-binding
 * runtime (WpTakePhotoDialogBindingImpl), which supplies the abstract setter. Callers inflate or
 * bind first, then call setFlightViewModel. Until then the bound expressions have no model to
 * read.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.warkiz.widget.IndicatorSeekBar;

public abstract class WpTakePhotoDialogBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ChipGroup apertureChipsGroupFilter;

  @NonNull
  public final Chip apertureF28;

  @NonNull
  public final Chip apertureF32;

  @NonNull
  public final Chip apertureF35;

  @NonNull
  public final Chip apertureF4;

  @NonNull
  public final Chip apertureF56;

  @NonNull
  public final CardView arrowLeft;

  @NonNull
  public final CardView arrowRight;

  @NonNull
  public final FrameLayout brightnessLayout;

  @NonNull
  public final IndicatorSeekBar brightnessSeekBar;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final LinearLayout cameraFeatures;

  @NonNull
  public final LinearLayout cameraSettingsPanel;

  @NonNull
  public final MaterialButton cancelTakingPhotoButton;

  @NonNull
  public final ImageView closeBrightnessButton;

  @NonNull
  public final ImageView expandCameraSettingsButton;

  @NonNull
  public final ParameterSeekerV2 focusRingValue;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatRadioButton jpeg;

  @NonNull
  public final MaterialCheckBox msFeatureCheckbox;

  @NonNull
  public final RadioGroup photoFileRadioGroup;

  @NonNull
  public final LinearLayout photoTakenOverlay;

  @NonNull
  public final AppCompatRadioButton rawJpeg;

  @NonNull
  public final AppCompatTextView resetButton;

  @NonNull
  public final ToggleButton setTartgetFocusButton;

  @NonNull
  public final Chip shutter1000;

  @NonNull
  public final Chip shutter1250;

  @NonNull
  public final Chip shutter1600;

  @NonNull
  public final Chip shutter2000;

  @NonNull
  public final Chip shutter2500;

  @NonNull
  public final Chip shutter3200;

  @NonNull
  public final Chip shutter4000;

  @NonNull
  public final ChipGroup shutterChipsGroupFilter;

  @NonNull
  public final MaterialButton takeoffNowButton;

  @Bindable
  protected FlightWPViewModel mFlightViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve for the subclass's
   * change tracking. WpTakePhotoDialogBindingImpl passes 2, one per LiveData it observes.
   */
  protected WpTakePhotoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ChipGroup apertureChipsGroupFilter, Chip apertureF28,
      Chip apertureF32, Chip apertureF35, Chip apertureF4, Chip apertureF56, CardView arrowLeft,
      CardView arrowRight, FrameLayout brightnessLayout, IndicatorSeekBar brightnessSeekBar,
      ImageView cameraButton, LinearLayout cameraFeatures, LinearLayout cameraSettingsPanel,
      MaterialButton cancelTakingPhotoButton, ImageView closeBrightnessButton,
      ImageView expandCameraSettingsButton, ParameterSeekerV2 focusRingValue, ImageView imageView,
      AppCompatRadioButton jpeg, MaterialCheckBox msFeatureCheckbox,
      RadioGroup photoFileRadioGroup, LinearLayout photoTakenOverlay, AppCompatRadioButton rawJpeg,
      AppCompatTextView resetButton, ToggleButton setTartgetFocusButton, Chip shutter1000,
      Chip shutter1250, Chip shutter1600, Chip shutter2000, Chip shutter2500, Chip shutter3200,
      Chip shutter4000, ChipGroup shutterChipsGroupFilter, MaterialButton takeoffNowButton) {
    // The base constructor must run first. Every view argument is then stored unchanged, in the
    // same order as the parameters.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.apertureChipsGroupFilter = apertureChipsGroupFilter;
    this.apertureF28 = apertureF28;
    this.apertureF32 = apertureF32;
    this.apertureF35 = apertureF35;
    this.apertureF4 = apertureF4;
    this.apertureF56 = apertureF56;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.brightnessLayout = brightnessLayout;
    this.brightnessSeekBar = brightnessSeekBar;
    this.cameraButton = cameraButton;
    this.cameraFeatures = cameraFeatures;
    this.cameraSettingsPanel = cameraSettingsPanel;
    this.cancelTakingPhotoButton = cancelTakingPhotoButton;
    this.closeBrightnessButton = closeBrightnessButton;
    this.expandCameraSettingsButton = expandCameraSettingsButton;
    this.focusRingValue = focusRingValue;
    this.imageView = imageView;
    this.jpeg = jpeg;
    this.msFeatureCheckbox = msFeatureCheckbox;
    this.photoFileRadioGroup = photoFileRadioGroup;
    this.photoTakenOverlay = photoTakenOverlay;
    this.rawJpeg = rawJpeg;
    this.resetButton = resetButton;
    this.setTartgetFocusButton = setTartgetFocusButton;
    this.shutter1000 = shutter1000;
    this.shutter1250 = shutter1250;
    this.shutter1600 = shutter1600;
    this.shutter2000 = shutter2000;
    this.shutter2500 = shutter2500;
    this.shutter3200 = shutter3200;
    this.shutter4000 = shutter4000;
    this.shutterChipsGroupFilter = shutterChipsGroupFilter;
    this.takeoffNowButton = takeoffNowButton;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind, so the views are
   * updated on the next binding pass rather than inside this call.
   */
  public abstract void setFlightViewModel(@Nullable FlightWPViewModel flightViewModel);

  @Nullable
  public FlightWPViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  @NonNull
  public static WpTakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WpTakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate: with a non-null root and
    // attachToRoot true, the inflated layout is added to root.
    return ViewDataBinding.<WpTakePhotoDialogBinding>inflateInternal(inflater, R.layout.wp_take_photo_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static WpTakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. Layout parameters a parent would supply are therefore not applied
    // until the view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WpTakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attach flag keep the result detached. The caller must add
    // binding.getRoot() to a container itself.
    return ViewDataBinding.<WpTakePhotoDialogBinding>inflateInternal(inflater, R.layout.wp_take_photo_dialog, null, false, component);
  }

  /**
   * For a view already inflated from wp_take_photo_dialog, for example by a dialog builder. The
   * binding is created around the existing views instead of inflating new ones.
   */
  public static WpTakePhotoDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WpTakePhotoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call is keyed by the layout id and returns a ViewDataBinding, which is cast to
    // this type here.
    return (WpTakePhotoDialogBinding)bind(component, view, R.layout.wp_take_photo_dialog);
  }
}
