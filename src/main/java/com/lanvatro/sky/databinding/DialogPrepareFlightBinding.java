/*
 * Holds typed references to the three bound views of the dialog_prepare_flight layout (a cancel
 * button, a progress bar and a text view) together with the FlightViewModel they show. The static
 * inflate and bind methods hand that layout id to ViewDataBinding, which builds the concrete
 * binding and returns it cast to this type. The caller then passes a view model to
 * setFlightViewModel, and the subclass copies its LiveData values into the views.
 * getFlightViewModel returns whatever was last set, or null before the first call.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight.FlightViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class DialogPrepareFlightBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelTakeoffButton;

  @NonNull
  public final ProgressBar takeoffProgressBar;

  @NonNull
  public final TextView textView;

  @Bindable
  protected FlightViewModel mFlightViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks;
   * DialogPrepareFlightBindingImpl passes 3 together with the views it located.
   */
  protected DialogPrepareFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelTakeoffButton, ProgressBar takeoffProgressBar, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelTakeoffButton = cancelTakeoffButton;
    this.takeoffProgressBar = takeoffProgressBar;
    this.textView = textView;
  }

  public abstract void setFlightViewModel(@Nullable FlightViewModel flightViewModel);

  @Nullable
  public FlightViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  @NonNull
  public static DialogPrepareFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrepareFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrepareFlightBinding>inflateInternal(inflater, R.layout.dialog_prepare_flight, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrepareFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrepareFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container and the
    // caller must attach binding.getRoot() itself.
    return ViewDataBinding.<DialogPrepareFlightBinding>inflateInternal(inflater, R.layout.dialog_prepare_flight, null, false, component);
  }

  public static DialogPrepareFlightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrepareFlightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_prepare_flight; a view from another
    // layout does not yield this binding type.
    return (DialogPrepareFlightBinding)bind(component, view, R.layout.dialog_prepare_flight);
  }
}
