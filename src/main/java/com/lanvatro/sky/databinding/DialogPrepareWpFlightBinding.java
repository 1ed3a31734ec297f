/*
 * Holds typed references to the cancel button, progress bar and text view of the
 * dialog_prepare_wp_flight layout, together with the FlightWPViewModel they show. inflate and bind
 * pass that layout id to ViewDataBinding, which creates the concrete binding and returns it as
 * this type. After a view model is handed to setFlightViewModel, the subclass copies its LiveData
 * values into the three views. getFlightViewModel returns the last assigned value, or null before
 * any assignment.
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
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class DialogPrepareWpFlightBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelTakeoffButton;

  @NonNull
  public final ProgressBar takeoffProgressBar;

  @NonNull
  public final TextView textView;

  @Bindable
  protected FlightWPViewModel mFlightViewModel;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * DialogPrepareWpFlightBindingImpl passes 3 along with the views it located.
   */
  protected DialogPrepareWpFlightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton cancelTakeoffButton, ProgressBar takeoffProgressBar,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelTakeoffButton = cancelTakeoffButton;
    this.takeoffProgressBar = takeoffProgressBar;
    this.textView = textView;
  }

  public abstract void setFlightViewModel(@Nullable FlightWPViewModel flightViewModel);

  @Nullable
  public FlightWPViewModel getFlightViewModel() {
    return mFlightViewModel;
  }

  @NonNull
  public static DialogPrepareWpFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; when attachToRoot is false, root supplies layout
    // parameters only and the view stays unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrepareWpFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrepareWpFlightBinding>inflateInternal(inflater, R.layout.dialog_prepare_wp_flight, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPrepareWpFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrepareWpFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no container layout parameters and must be attached
    // by the caller through binding.getRoot().
    return ViewDataBinding.<DialogPrepareWpFlightBinding>inflateInternal(inflater, R.layout.dialog_prepare_wp_flight, null, false, component);
  }

  public static DialogPrepareWpFlightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrepareWpFlightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from dialog_prepare_wp_flight; a view from another layout
    // does not produce this binding type.
    return (DialogPrepareWpFlightBinding)bind(component, view, R.layout.dialog_prepare_wp_flight);
  }
}
