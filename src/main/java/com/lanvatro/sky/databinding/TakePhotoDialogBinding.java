/*
 * Exposes the views of the take_photo_dialog layout as final fields, among them chip groups and
 * chips, seek bars, radio buttons, toggle and action buttons and an animation view, together with
 * one bindable FlightViewModel slot. Its static inflate and bind factories all pass
 * R.layout.take_photo_dialog to ViewDataBinding, which creates the concrete subclass and supplies
 * the matching views to the constructor. The view model is stored only by the abstract setter in
 * that subclass. The getter reads it back and returns null until it has been set.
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
import com.lanvatro.sky.ui.flight.FlightViewModel;
import com.lanvatro.sky.views.ParameterSeekerV2;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.warkiz.widget.IndicatorSeekBar;

public abstract class TakePhotoDialogBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * The chip group and each of its aperture chips are exposed as separate fields, so callers can
   * read or check a single chip without searching the group.
   */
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

  /**
   * The radio group and its jpeg and rawJpeg buttons are all exposed, so the selection can be read
   * from the group or from a button.
   */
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

  /**
   * Each shutter chip has its own field alongside shutterChipsGroupFilter, following the same
   * pattern as the aperture chips.
   */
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

  /**
   * Backing field for the bindable view model. It is protected so that the subclass setter can
   * write it directly.
   */
  @Bindable
  protected FlightViewModel mFlightViewModel;

  protected TakePhotoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ChipGroup apertureChipsGroupFilter, Chip apertureF28,
      Chip apertureF32, Chip apertureF35, Chip apertureF4, Chip apertureF56, CardView arrowLeft,
      CardView arrowRight, FrameLayout brightnessLayout, IndicatorSeekBar brightnessSeekBar,
      ImageView cameraButton, LinearLayout cameraFeatures, LinearLayout cameraSettingsPanel,
      MaterialButton cancelTakingPhotoButton, ImageView closeBrightnessButton,
      ImageView expandCameraSettingsButton, ParameterSeekerV2 focusRingValue, ImageView imageView,
      AppCompatRadioButton jpeg, MaterialCheckBox msFeatureCheckbox, RadioGroup photoFileRadioGroup,
      LinearLayout photoTakenOverlay, AppCompatRadioButton rawJpeg, AppCompatTextView resetButton,
      ToggleButton setTartgetFocusButton, Chip shutter1000, Chip shutter1250, Chip shutter1600,
      Chip shutter2000, Chip shutter2500, Chip shutter3200, Chip shutter4000,
      ChipGroup shutterChipsGroupFilter, MaterialButton takeoffNowButton) {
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
   * Implemented by the subclass; the annotation allows null.
   */
  public abstract void setFlightViewModel(@Nullable FlightViewModel flightViewModel);

  /**
   * Returns whatever the subclass setter last stored, or null before any call.
   */
  @Nullable
  public FlightViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the inflated root is added to
   * root or only takes layout parameters from it.
   */
  @NonNull
  public static TakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller pass its own binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static TakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TakePhotoDialogBinding>inflateInternal(inflater, R.layout.take_photo_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout parameters from XML are ignored until the view
   * is added to a container.
   */
  @NonNull
  public static TakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as above with a caller-supplied component; root is null and attachToRoot is false.
   */
  @NonNull
  @Deprecated
  public static TakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TakePhotoDialogBinding>inflateInternal(inflater, R.layout.take_photo_dialog, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  @NonNull
  public static TakePhotoDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TakePhotoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass looks up the binding by layout id, and the result is cast to this type.
    return (TakePhotoDialogBinding)bind(component, view, R.layout.take_photo_dialog);
  }
}
