/*
 * Declares the views and the two bindable variables of the activity_manage_account layout. Static
 * methods inflate that layout or attach to an already inflated view and return the binding. The
 * implementing subclass supplies the two setters and assigns the view fields through the
 * constructor, and the getters only return what it has stored.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.manage_account.ManageAccountActivity;
import com.lanvatro.sky.ui.manage_account.ManageAccountViewModel;

public abstract class ActivityManageAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backNavArrow;

  @NonNull
  public final FrameLayout deleteYourAccount;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView resultsMessageTextView;

  @NonNull
  public final TextView screenTitleTextView;

  @Bindable
  protected ManageAccountActivity mManageAccountActivity;

  @Bindable
  protected ManageAccountViewModel mViewModel;

  /**
   * The subclass resolves the views from the layout and passes them in, and _localFieldCount tells
   * the base class how many observable slots to reserve.
   */
  protected ActivityManageAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backNavArrow, FrameLayout deleteYourAccount, FrameLayout layout,
      TextView resultsMessageTextView, TextView screenTitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backNavArrow = backNavArrow;
    this.deleteYourAccount = deleteYourAccount;
    this.layout = layout;
    this.resultsMessageTextView = resultsMessageTextView;
    this.screenTitleTextView = screenTitleTextView;
  }

  /**
   * Abstract; the implementing class decides how a new value is stored and applied.
   */
  public abstract void setManageAccountActivity(
      @Nullable ManageAccountActivity manageAccountActivity);

  public ManageAccountActivity getManageAccountActivity() {
    return mManageAccountActivity;
  }

  public abstract void setViewModel(@Nullable ManageAccountViewModel viewModel);

  public ManageAccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so no component has to be passed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent to use.
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_manage_account, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The binding for R.layout.activity_manage_account is created through the base class.
    // attachToRoot behaves as in LayoutInflater: the root view is added to root only when it is
    // true.
    return ViewDataBinding.<ActivityManageAccountBinding>inflateInternal(inflater, R.layout.activity_manage_account, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent to use.
   * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_manage_account, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflated with no parent, so the layout root's own layout parameters are not applied until
    // the view is added somewhere.
    return ViewDataBinding.<ActivityManageAccountBinding>inflateInternal(inflater, R.layout.activity_manage_account, null, false, bindingComponent);
  }

  public static ActivityManageAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent to use.
   * @deprecated use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityManageAccountBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up or creates the binding for a view already inflated from activity_manage_account and
    // casts it to this type.
    return (ActivityManageAccountBinding)bind(bindingComponent, view, R.layout.activity_manage_account);
  }
}
