/*
 * Binds the landscape login page, whose root is a LinearLayout, to a LoginFragment and a
 * LoginViewModel, using dirty flags in mDirtyFlags. Setters and LiveData observers set bits and
 * request a rebind; executeBindings consumes the bits under the instance lock and refreshes only
 * the views they cover. Inverse listeners copy text edits into the current LoginUser and checkbox
 * changes into the acceptTermsOfUse LiveData. Clicks reach _internalCallbackOnClick through three
 * numbered callbacks that read the fragment or view model at click time.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

/**
 * Binding for the landscape variant of the login page layout.
 */
public class LoginPageLayoutBindingLandImpl extends LoginPageLayoutBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids without binding expressions go to slots 7 to 10; mapBindings places the root in slot
        // 0 and the bound views in slots 1 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_layout_user_name, 7);
        sViewsWithIds.put(R.id.input_layout_password, 8);
        sViewsWithIds.put(R.id.termsAndPrivacyText, 9);
        sViewsWithIds.put(R.id.login_progress, 10);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Click listener for createNewAccount, reaching _internalCallbackOnClick as source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Click listener for support, reaching it as source id 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Click listener for loginButton, reaching it as source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Inverse listener for the password field; the text watcher installed under flag 0x10 calls it
     * after each edit.
     */
    private androidx.databinding.InverseBindingListener passwordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the password text back to loginViewModel.getLoggedUser().getValue()
            java.lang.String passwordTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(password);
            // Uses the view model current at edit time; if it, its loggedUser or that LiveData's
            // value is null, the typed text is not stored.
            com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> loginViewModelLoggedUser = loginViewModel.getLoggedUser();
                if (loginViewModelLoggedUser != null) {
                    com.lanvatro.sky.ui.login.LoginUser loginViewModelLoggedUserGetValue = loginViewModelLoggedUser.getValue();
                    if (loginViewModelLoggedUserGetValue != null) {
                        // Sets the field on the existing LoginUser without setValue, so no
                        // observer fires and the password field is not rebound from its own edit.
                        loginViewModelLoggedUserGetValue.setPassword(passwordTextString);
                    }
                }
            }
        }
    };
    /**
     * Inverse listener for rememberMe, attached by setListeners in passes that carry flag 0x10.
     */
    private androidx.databinding.InverseBindingListener rememberMeandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the checkbox state back to loginViewModel.getAcceptTermsOfUse()
            boolean loginRememberMeIsChecked = rememberMe.isChecked();
            com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> loginViewModelAcceptTermsOfUse = loginViewModel.getAcceptTermsOfUse();
                if (loginViewModelAcceptTermsOfUse != null) {
                    // setValue notifies the observer registered in slot 0, which sets bit 0x1; the
                    // next pass pushes the same state back, and setChecked ignores it because the
                    // box already matches.
                    loginViewModelAcceptTermsOfUse.setValue(loginRememberMeIsChecked);
                }
            }
        }
    };
    /**
     * Mirrors the password listener, but stores the field's text through setUserName.
     */
    private androidx.databinding.InverseBindingListener userNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the user name text back to loginViewModel.getLoggedUser().getValue()
            java.lang.String userNameEditTextTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userNameEditText);
            com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> loginViewModelLoggedUser = loginViewModel.getLoggedUser();
                if (loginViewModelLoggedUser != null) {
                    com.lanvatro.sky.ui.login.LoginUser loginViewModelLoggedUserGetValue = loginViewModelLoggedUser.getValue();
                    if (loginViewModelLoggedUserGetValue != null) {
                        loginViewModelLoggedUserGetValue.setUserName(userNameEditTextTextString);
                    }
                }
            }
        }
    };
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x10 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills an array of 11 view slots from root, which the private constructor casts
     * by index.
     */
    public LoginPageLayoutBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LoginPageLayoutBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed LiveData slots: 0 for acceptTermsOfUse and 1 for
        // loggedUser.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[8]
                , (com.google.android.material.textfield.TextInputLayout) bindings[7]
                , (android.widget.Button) bindings[4]
                , (android.widget.ProgressBar) bindings[10]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        );
        // Removes the layout tags that let mapBindings find the bound views; the id-mapped views
        // keep theirs.
        this.createNewAccount.setTag(null);
        this.loginButton.setTag(null);
        // The landscape root is a LinearLayout, and it holds slot 0 as in the portrait binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.password.setTag(null);
        this.rememberMe.setTag(null);
        this.support.setTag(null);
        this.userNameEditText.setTag(null);
        // Associates root with this binding so the binding can be retrieved from the view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Leaves exactly 0x10 pending, so the first pass wires the listeners and reads every
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites any pending bits, since 0x10 already covers every section of executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any set bit, including 0x4, which executeBindings never uses to update a
            // view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 maps to the fragment and 9 to the view model, the same ids notifyPropertyChanged
        // receives; other ids return false, and a wrongly typed object throws at the cast.
        if (8 == variableId) {
            setLoginFragment((com.lanvatro.sky.ui.login.LoginFragment) variable);
        } else if (9 == variableId) {
            setLoginViewModel((com.lanvatro.sky.ui.login.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginFragment(@Nullable com.lanvatro.sky.ui.login.LoginFragment LoginFragment) {
        // Bit 0x4 is outside every mask in executeBindings; the fragment is only read by the click
        // cases, at click time.
        this.mLoginFragment = LoginFragment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLoginViewModel(@Nullable com.lanvatro.sky.ui.login.LoginViewModel LoginViewModel) {
        // Bit 0x8 reaches both value sections: the next pass re-registers both LiveData fields
        // against this model, or unregisters them if it is null.
        this.mLoginViewModel = LoginViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the registration slot; true means the change requires a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLoginViewModelAcceptTermsOfUse((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeLoginViewModelLoggedUser((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoginViewModelAcceptTermsOfUse(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoginViewModelAcceptTermsOfUse, int fieldId) {
        // Bit 0x1 triggers only the checkbox update, through the 0x19 mask.
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoginViewModelLoggedUser(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> LoginViewModelLoggedUser, int fieldId) {
        // Bit 0x2 triggers only the two text updates, through the 0x1a mask.
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags while holding the lock means bits set during this pass survive for
        // the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> loginViewModelAcceptTermsOfUse = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> loginViewModelLoggedUser = null;
        java.lang.String loginViewModelLoggedUserUserName = null;
        com.lanvatro.sky.ui.login.LoginFragment loginFragment = mLoginFragment;
        com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
        java.lang.String loginViewModelLoggedUserPassword = null;
        java.lang.Boolean loginViewModelAcceptTermsOfUse_getValue = null;
        boolean loginViewModelAcceptTermsOfUseChecked = false;
        com.lanvatro.sky.ui.login.LoginUser loginViewModelLoggedUser_getValue = null;


        // 0x1b covers every bit except 0x4, so a fragment-only change skips all reads.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 is 0x1|0x8|0x10. A loggedUser-only change gives 0x2 & 0x19 = 0, so the checkbox
            // is not re-read.
            if ((dirtyFlags & 0x19L) != 0) {

                if (loginViewModel != null) {
                    // read loginViewModel.acceptTermsOfUse
                    loginViewModelAcceptTermsOfUse = loginViewModel.getAcceptTermsOfUse();
                }
                // Registering even a null value removes the observer from a previous model's
                // LiveData.
                updateLiveDataRegistration(0, loginViewModelAcceptTermsOfUse);


                if (loginViewModelAcceptTermsOfUse != null) {
                    // read loginViewModel.acceptTermsOfUse.getValue()
                    loginViewModelAcceptTermsOfUse_getValue = loginViewModelAcceptTermsOfUse.getValue();
                }
                // a missing value counts as unchecked
                loginViewModelAcceptTermsOfUseChecked = ViewDataBinding.safeUnbox(loginViewModelAcceptTermsOfUse_getValue);
            }
            // 0x1a is 0x2|0x8|0x10, so a new view model (0x8) refreshes both text fields.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (loginViewModel != null) {
                    // read loginViewModel.loggedUser
                    loginViewModelLoggedUser = loginViewModel.getLoggedUser();
                }
                // Slot 1 ties this LiveData's changes to onChangeLoginViewModelLoggedUser.
                updateLiveDataRegistration(1, loginViewModelLoggedUser);


                if (loginViewModelLoggedUser != null) {
                    // read loginViewModel.loggedUser.getValue()
                    loginViewModelLoggedUser_getValue = loginViewModelLoggedUser.getValue();
                }


                // Without a LoginUser, both strings stay null and the fields are set to empty.
                if ((loginViewModelLoggedUser_getValue) != null) {
                    // read loginViewModel.loggedUser.getValue().getUserName()
                    loginViewModelLoggedUserUserName = loginViewModelLoggedUser_getValue.getUserName();
                    // read loginViewModel.loggedUser.getValue().getPassword()
                    loginViewModelLoggedUserPassword = loginViewModelLoggedUser_getValue.getPassword();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only with 0x10 set; the installed listeners resolve the fragment and view model
            // when they fire.
            this.createNewAccount.setOnClickListener(mCallback3);
            this.loginButton.setOnClickListener(mCallback2);
            // This watcher feeds each password edit into passwordandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, passwordandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rememberMe, (android.widget.CompoundButton.OnCheckedChangeListener) null, rememberMeandroidCheckedAttrChanged);
            this.support.setOnClickListener(mCallback4);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, userNameEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // setText skips a field whose text already matches, so echoing a value the user just
            // typed does not reset it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, loginViewModelLoggedUserPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameEditText, loginViewModelLoggedUserUserName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A missing acceptTermsOfUse value reaches here as false.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rememberMe, loginViewModelAcceptTermsOfUseChecked);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            // Create-account click: skipped while mLoginFragment is null, otherwise it passes the
            // clicked view on.
            case 2: {
                // localize variables for thread safety
                // loginFragment
                com.lanvatro.sky.ui.login.LoginFragment loginFragment = mLoginFragment;
                // loginFragment != null
                boolean loginFragmentJavaLangObjectNull = false;


                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.createNewAccount(callbackArg_0);
                }
                break;
            }
            // Support click: calls sendSupportEmail on the fragment if one is set.
            case 3: {
                // localize variables for thread safety
                // loginFragment
                com.lanvatro.sky.ui.login.LoginFragment loginFragment = mLoginFragment;
                // loginFragment != null
                boolean loginFragmentJavaLangObjectNull = false;


                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.sendSupportEmail(callbackArg_0);
                }
                break;
            }
            // Login click: calls onLoginClicked on the view model without passing the view, and
            // does nothing while no view model is set.
            case 1: {
                // localize variables for thread safety
                // loginViewModel != null
                boolean loginViewModelJavaLangObjectNull = false;
                // loginViewModel
                com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;


                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {


                    loginViewModel.onLoginClicked();
                }
                break;
            }
        }
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): loginViewModel.acceptTermsOfUse
        flag 1 (0x2L): loginViewModel.loggedUser
        flag 2 (0x4L): loginFragment
        flag 3 (0x8L): loginViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
