/*
 * Holds typed references to the views of the activity_preferences layout and one bindable
 * PreferencesActivity variable. It also offers static entry points that either inflate that layout
 * or attach to a view already inflated from it. Each entry point ends in a ViewDataBinding library
 * call. The concrete subclass supplies the view references through the protected constructor and
 * implements the variable setter.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.preferences.PreferencesActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Abstract so that the variable setter and the rebinding work live in the subclass; callers use
 * only the fields, the accessor and the static factories declared here.
 */
public abstract class ActivityPreferencesBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so a binding instance points
   * at the same views for its whole lifetime.
   */
  @NonNull
  public final Button acre;

  @NonNull
  public final MaterialButtonToggleGroup areaUnitToggleButton;

  @NonNull
  public final ImageView arrowDownLanguages;

  @NonNull
  public final ImageView backNavArrow;

  @NonNull
  public final Button dunam;

  @NonNull
  public final Button hectare;

  @NonNull
  public final LinearLayout languageSelectionButton;

  @NonNull
  public final RecyclerView languagesRecyclerView;

  @NonNull
  public final FrameLayout languagesTooltip;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final Button mou;

  @NonNull
  public final TextView selectedLanguageTextView;

  /**
   * Written by the subclass setter and read back by getPreferencesActivity; it stays null until a
   * setter call, so readers must check for null.
   */
  @Bindable
  protected PreferencesActivity mPreferencesActivity;

  /**
   * The argument order must match the subclass call exactly, since same-typed views such as the
   * four Buttons could be swapped without any compile error.
   */
  protected ActivityPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acre, MaterialButtonToggleGroup areaUnitToggleButton, ImageView arrowDownLanguages,
      ImageView backNavArrow, Button dunam, Button hectare, LinearLayout languageSelectionButton,
      RecyclerView languagesRecyclerView, FrameLayout languagesTooltip, FrameLayout layout,
      Button mou, TextView selectedLanguageTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acre = acre;
    this.areaUnitToggleButton = areaUnitToggleButton;
    this.arrowDownLanguages = arrowDownLanguages;
    this.backNavArrow = backNavArrow;
    this.dunam = dunam;
    this.hectare = hectare;
    this.languageSelectionButton = languageSelectionButton;
    this.languagesRecyclerView = languagesRecyclerView;
    this.languagesTooltip = languagesTooltip;
    this.layout = layout;
    this.mou = mou;
    this.selectedLanguageTextView = selectedLanguageTextView;
  }

  public abstract void setPreferencesActivity(@Nullable PreferencesActivity preferencesActivity);

  @Nullable
  public PreferencesActivity getPreferencesActivity() {
    return mPreferencesActivity;
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component registered through DataBindingUtil and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityPreferencesBinding>inflateInternal(inflater, R.layout.activity_preferences, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; root also supplies the layout
    // params in either case.
    return ViewDataBinding.<ActivityPreferencesBinding>inflateInternal(inflater, R.layout.activity_preferences, root, attachToRoot, bindingComponent);
  }

  public static ActivityPreferencesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreferencesBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library resolves the binding from the activity_preferences layout id, and the cast
    // assumes the view was inflated from that layout.
    return (ActivityPreferencesBinding)bind(bindingComponent, view, R.layout.activity_preferences);
  }
}
