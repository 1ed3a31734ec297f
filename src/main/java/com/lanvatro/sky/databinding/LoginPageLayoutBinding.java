/*
 * Declares the binding for the login_page_layout resource. It holds the ten views with IDs, the
 * LoginViewModel and LoginFragment variables, and static factories that inflate or bind that
 * layout. The constructor only stores the view references it is given. The variable setters are
 * abstract, so a subclass stores each variable and refreshes the views, while the getters just
 * return the protected fields. Each inflate and bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart, which calls the base-class
 * inflateInternal or bind with R.layout.login_page_layout.
 */
package com.lanvatro.sky.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;
import com.lanvatro.sky.ui.login.LoginFragment;
import com.lanvatro.sky.ui.login.LoginViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginPageLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView createNewAccount;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final TextInputLayout inputLayoutUserName;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final AppCompatCheckBox rememberMe;

  @NonNull
  public final TextView support;

  @NonNull
  public final TextView termsAndPrivacyText;

  @NonNull
  public final TextInputEditText userNameEditText;

  /**
   * Stays null until a subclass's setLoginViewModel stores a value, so getLoginViewModel can
   * return null.
   */
  @Bindable
  protected LoginViewModel mLoginViewModel;

  /**
   * Stays null until setLoginFragment is called, so getLoginFragment can return null.
   */
  @Bindable
  protected LoginFragment mLoginFragment;

  protected LoginPageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView createNewAccount, TextInputLayout inputLayoutPassword,
      TextInputLayout inputLayoutUserName, Button loginButton, ProgressBar loginProgress,
      TextInputEditText password, AppCompatCheckBox rememberMe, TextView support,
      TextView termsAndPrivacyText, TextInputEditText userNameEditText) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.createNewAccount = createNewAccount;
    this.inputLayoutPassword = inputLayoutPassword;
    this.inputLayoutUserName = inputLayoutUserName;
    this.loginButton = loginButton;
    this.loginProgress = loginProgress;
    this.password = password;
    this.rememberMe = rememberMe;
    this.support = support;
    this.termsAndPrivacyText = termsAndPrivacyText;
    this.userNameEditText = userNameEditText;
  }

  public abstract void setLoginViewModel(@Nullable LoginViewModel loginViewModel);

  @Nullable
  public LoginViewModel getLoginViewModel() {
    return mLoginViewModel;
  }

  public abstract void setLoginFragment(@Nullable LoginFragment loginFragment);

  @Nullable
  public LoginFragment getLoginFragment() {
    return mLoginFragment;
  }

  @NonNull
  public static LoginPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root has no parent. The cast relies
    // on this layout resource producing this binding type.
    return (LoginPageLayoutBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.login_page_layout, null, false, component);
  }

  @NonNull
  public static LoginPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root, and the returned binding
    // still refers to the layout's own root view.
    return (LoginPageLayoutBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.login_page_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LoginPageLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginPageLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a login_page_layout hierarchy; the base-class result is cast to
    // this type.
    return (LoginPageLayoutBinding) bind(component, view, R.layout.login_page_layout);
  }
}
