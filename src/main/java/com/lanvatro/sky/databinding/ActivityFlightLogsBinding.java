/*
 * Declares the view handles and the two bindable variables for the flight logs screen, and offers
 * static factories that inflate or wrap the activity_flight_logs layout. A concrete subclass
 * receives the views through the protected constructor and implements the two setters. The getters
 * return the last values those setters stored.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.flight_logs.FlightLogsActivity;
import com.lanvatro.sky.ui.flight_logs.FlightsLogsViewModel;

/**
 * The view fields are final and set once in the constructor. The variables are protected, so only
 * subclasses write them.
 */
public abstract class ActivityFlightLogsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backNavArrow;

  @NonNull
  public final ImageView closeSearchButton;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView resultsMessageTextView;

  @NonNull
  public final TextView screenTitleTextView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final LinearLayout searchLayout;

  /**
   * Holds the activity passed to setFlightsLogsActivity. It is null until that setter is called.
   */
  @Bindable
  protected FlightLogsActivity mFlightsLogsActivity;

  @Bindable
  protected FlightsLogsViewModel mViewModel;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The views come from the subclass's
   * mapped layout, in parameter order.
   */
  protected ActivityFlightLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backNavArrow, ImageView closeSearchButton, FrameLayout layout,
      RecyclerView recyclerView, TextView resultsMessageTextView, TextView screenTitleTextView,
      ImageView searchButton, AppCompatEditText searchEditText, LinearLayout searchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backNavArrow = backNavArrow;
    this.closeSearchButton = closeSearchButton;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.resultsMessageTextView = resultsMessageTextView;
    this.screenTitleTextView = screenTitleTextView;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
  }

  public abstract void setFlightsLogsActivity(@Nullable FlightLogsActivity flightsLogsActivity);

  @Nullable
  public FlightLogsActivity getFlightsLogsActivity() {
    return mFlightsLogsActivity;
  }

  public abstract void setViewModel(@Nullable FlightsLogsViewModel viewModel);

  @Nullable
  public FlightsLogsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component and delegates to the four-argument overload. With attachToRoot
   * true, the inflated view is added to root.
   */
  @NonNull
  public static ActivityFlightLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_flight_logs and returns its binding, cast to this type by the type
    // argument.
    return ViewDataBinding.<ActivityFlightLogsBinding>inflateInternal(inflater, R.layout.activity_flight_logs, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityFlightLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFlightLogsBinding>inflateInternal(inflater, R.layout.activity_flight_logs, null, false, component);
  }

  /**
   * Wraps an already-inflated view. The cast assumes the view came from activity_flight_logs.
   */
  public static ActivityFlightLogsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlightLogsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFlightLogsBinding)bind(component, view, R.layout.activity_flight_logs);
  }
}
