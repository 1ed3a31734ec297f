/*
 * Holds the date text view of a layout-date list item and exposes a bindable SelectableLayerDate.
 * A subclass supplies the setter that stores the value and triggers a rebind. The static inflate
 * and bind methods mirror each other: each non-deprecated overload adds DataBindingUtil's default
 * component, and the deprecated ones name R.layout.vh_item_layer_date to build the matching
 * binding.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.planmission.base.SelectableLayerDate;

public abstract class VhItemLayerDateBinding extends ViewDataBinding {
  public final AppCompatTextView dateTextView;

  @Bindable
  protected SelectableLayerDate mSelectableDate;

  protected VhItemLayerDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dateTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTextView = dateTextView;
  }

  /**
   * Implementations store the value and schedule a rebind that updates dateTextView.
   */
  public abstract void setSelectableDate(SelectableLayerDate selectableDate);

  public SelectableLayerDate getSelectableDate() {
    // Returns the last value passed to setSelectableDate, or null if none was set.
    return mSelectableDate;
  }

  public static VhItemLayerDateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VhItemLayerDateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot decides whether the new row is added to root or only sized by its layout
    // parameters.
    return ViewDataBinding.<VhItemLayerDateBinding>inflateInternal(inflater, R.layout.vh_item_layer_date, root, attachToRoot, component);
  }

  public static VhItemLayerDateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VhItemLayerDateBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent, so the row stays detached.
    return ViewDataBinding.<VhItemLayerDateBinding>inflateInternal(inflater, R.layout.vh_item_layer_date, null, false, component);
  }

  public static VhItemLayerDateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VhItemLayerDateBinding bind(View view, Object component) {
    // The layout id picks the binding type that is cast and returned for an already inflated view.
    return (VhItemLayerDateBinding)bind(component, view, R.layout.vh_item_layer_date);
  }
}
