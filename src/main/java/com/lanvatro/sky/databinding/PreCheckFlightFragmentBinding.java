/*
 * Declares the abstract binding for the pre_check_flight_fragment layout. It exposes the back
 * button, message text, checks list, fly button and version text, and it stores two bindable
 * variables: the pre-flight check view model and the fragment. The concrete subclass implements
 * both setters and decides which views change when either one or its LiveData changes. Instances
 * come from the static inflate methods or from bind on an existing root, and the variants without
 * a component fall back to the default binding component.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel;
import com.lanvatro.sky.ui.precheck.PreFlightChecksFragment;
import com.google.android.material.button.MaterialButton;

public abstract class PreCheckFlightFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final RecyclerView preCheckRecyclerView;

  @NonNull
  public final MaterialButton tryAgainOrFlyButton;

  @NonNull
  public final TextView versionTextView;

  /**
   * Supplies the texts shown in the layout and the action of the fly button; null until
   * setPreCheckViewModel is called.
   */
  @Bindable
  protected PreFlightCheckViewModel mPreCheckViewModel;

  /**
   * Handles the back button click; it may be null, and the click handler in the subclass checks
   * for that.
   */
  @Bindable
  protected PreFlightChecksFragment mPreCheckFragment;

  /**
   * Receives the views already located by the subclass, in this parameter order; _localFieldCount
   * sizes the table of observed fields, which is three LiveData for this layout.
   */
  protected PreCheckFlightFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView messageTextView, RecyclerView preCheckRecyclerView,
      MaterialButton tryAgainOrFlyButton, TextView versionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.messageTextView = messageTextView;
    this.preCheckRecyclerView = preCheckRecyclerView;
    this.tryAgainOrFlyButton = tryAgainOrFlyButton;
    this.versionTextView = versionTextView;
  }

  public abstract void setPreCheckViewModel(@Nullable PreFlightCheckViewModel PreCheckViewModel);

  @Nullable
  public PreFlightCheckViewModel getPreCheckViewModel() {
    return mPreCheckViewModel;
  }

  public abstract void setPreCheckFragment(@Nullable PreFlightChecksFragment PreCheckFragment);

  @Nullable
  public PreFlightChecksFragment getPreCheckFragment() {
    return mPreCheckFragment;
  }

  @NonNull
  public static PreCheckFlightFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreCheckFlightFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the view tree from pre_check_flight_fragment and attaches it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<PreCheckFlightFragmentBinding>inflateInternal(inflater, R.layout.pre_check_flight_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PreCheckFlightFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreCheckFlightFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<PreCheckFlightFragmentBinding>inflateInternal(inflater, R.layout.pre_check_flight_fragment, null, false, component);
  }

  @NonNull
  public static PreCheckFlightFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreCheckFlightFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of pre_check_flight_fragment; the result of the general
    // bind is cast to this type.
    return (PreCheckFlightFragmentBinding)bind(component, view, R.layout.pre_check_flight_fragment);
  }
}
