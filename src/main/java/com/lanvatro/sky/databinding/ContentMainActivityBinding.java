/*
 * Exposes typed references to the views of the content_main_activity layout and three bindable
 * variables: a HomeFragment, a HomeViewModel and a MainViewModel. It also provides static
 * factories that inflate that layout or attach to a view built from it. The subclass fills the
 * view fields through the protected constructor and implements the three setters, while the
 * getters here only return the stored fields.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.main.MainViewModel;
import com.lanvatro.sky.ui.main.home.HomeFragment;
import com.lanvatro.sky.ui.main.home.HomeViewModel;
import com.lanvatro.sky.views.BadgeTextView;

/**
 * Callers read the public view fields and variables here; the subclass decides which setter
 * changes mark views for a rebind.
 */
public abstract class ContentMainActivityBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor; header is typed as plain View, so
   * only View methods are available on it without a cast.
   */
  @NonNull
  public final BadgeTextView badgeTextView;

  @NonNull
  public final LinearLayout createNewMissionButton;

  @NonNull
  public final LinearLayout droneConnectedContainer;

  @NonNull
  public final ImageView droneConnectedIcon;

  @NonNull
  public final TextView droneConnectedText;

  @NonNull
  public final RelativeLayout galleryButton;

  @NonNull
  public final View header;

  @NonNull
  public final LinearLayout mainButtonsContainer;

  @NonNull
  public final Button openCameraTest;

  @NonNull
  public final LinearLayout openExistingMissionButton;

  @NonNull
  public final TextView versionText;

  /**
   * The three variable fields start null and change only through the subclass setters, so each
   * getter can return null.
   */
  @Bindable
  protected HomeFragment mHomeFragment;

  @Bindable
  protected HomeViewModel mHomeViewModel;

  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * The argument order must match the subclass call, since several fields share a type, for
   * example the four LinearLayouts, and a swap would still compile.
   */
  protected ContentMainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BadgeTextView badgeTextView, LinearLayout createNewMissionButton,
      LinearLayout droneConnectedContainer, ImageView droneConnectedIcon,
      TextView droneConnectedText, RelativeLayout galleryButton, View header,
      LinearLayout mainButtonsContainer, Button openCameraTest,
      LinearLayout openExistingMissionButton, TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeTextView = badgeTextView;
    this.createNewMissionButton = createNewMissionButton;
    this.droneConnectedContainer = droneConnectedContainer;
    this.droneConnectedIcon = droneConnectedIcon;
    this.droneConnectedText = droneConnectedText;
    this.galleryButton = galleryButton;
    this.header = header;
    this.mainButtonsContainer = mainButtonsContainer;
    this.openCameraTest = openCameraTest;
    this.openExistingMissionButton = openExistingMissionButton;
    this.versionText = versionText;
  }

  /**
   * Declared abstract so the subclass can mark dirty bits and schedule a rebind in addition to
   * storing the value.
   */
  public abstract void setHomeFragment(@Nullable HomeFragment homeFragment);

  public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public HomeFragment getHomeFragment() {
    return mHomeFragment;
  }

  @Nullable
  public HomeViewModel getHomeViewModel() {
    return mHomeViewModel;
  }

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static ContentMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil and no parent, so the returned root is not
    // attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false means the caller adds getRoot() to a hierarchy itself.
    return ViewDataBinding.<ContentMainActivityBinding>inflateInternal(inflater, R.layout.content_main_activity, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ContentMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated layout is added to root; root also supplies the
    // layout params in either case.
    return ViewDataBinding.<ContentMainActivityBinding>inflateInternal(inflater, R.layout.content_main_activity, root, attachToRoot, bindingComponent);
  }

  public static ContentMainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentMainActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view came from content_main_activity, because the library resolves the
    // binding from that layout id.
    return (ContentMainActivityBinding)bind(bindingComponent, view, R.layout.content_main_activity);
  }
}
