/*
 * Holds the three views of the terms and conditions layout: a close button, a WebView and a title.
 * It also offers static ways to inflate or bind that layout. Each non-deprecated overload passes
 * DataBindingUtil's default component to its deprecated twin, which names
 * R.layout.terms_and_conditions_layout explicitly so the matching concrete binding is built.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

public abstract class TermsAndConditionsLayoutBinding extends ViewDataBinding {
  public final ImageView closeFragmentButton;

  public final WebView termsWebView;

  public final TextView titleTextView;

  protected TermsAndConditionsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeFragmentButton, WebView termsWebView, TextView titleTextView) {
    // _localFieldCount sets how many observable fields the concrete binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeFragmentButton = closeFragmentButton;
    this.termsWebView = termsWebView;
    this.titleTextView = titleTextView;
  }

  public static TermsAndConditionsLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TermsAndConditionsLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<TermsAndConditionsLayoutBinding>inflateInternal(inflater, R.layout.terms_and_conditions_layout, root, attachToRoot, component);
  }

  public static TermsAndConditionsLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TermsAndConditionsLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the tree is never attached and takes no layout parameters from a
    // container.
    return ViewDataBinding.<TermsAndConditionsLayoutBinding>inflateInternal(inflater, R.layout.terms_and_conditions_layout, null, false, component);
  }

  public static TermsAndConditionsLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TermsAndConditionsLayoutBinding bind(View view,
      Object component) {
    // Uses a view already inflated from this layout; the layout id picks the binding type that is
    // cast and returned.
    return (TermsAndConditionsLayoutBinding)bind(component, view, R.layout.terms_and_conditions_layout);
  }
}
