/*
 * Binds the portrait login page views to a LoginFragment and a LoginViewModel, using a bit set of
 * dirty flags. Setters and LiveData observers OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the instance lock and pushes only the
 * affected values into the views. Three inverse listeners carry user edits back the other way: the
 * two text fields write into the current LoginUser, and the checkbox writes into the
 * acceptTermsOfUse LiveData. Clicks go through numbered callbacks into _internalCallbackOnClick,
 * which reads the fragment or view model at click time.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

public class LoginPageLayoutBindingImpl extends LoginPageLayoutBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts; it is passed to mapBindings together with
     * sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expression to slots 7 to 10 of the bindings
        // array; slots 0 to 6 hold the root and the views with expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_layout_user_name, 7);
        sViewsWithIds.put(R.id.input_layout_password, 8);
        sViewsWithIds.put(R.id.termsAndPrivacyText, 9);
        sViewsWithIds.put(R.id.login_progress, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Click listener for createNewAccount; it forwards to _internalCallbackOnClick with source id
     * 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Click listener for support; it forwards with source id 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Click listener for loginButton; it forwards with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // listeners
    private androidx.databinding.InverseBindingListener passwordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the password text back to loginViewModel.getLoggedUser().getValue()
            java.lang.String passwordTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(password);
            // Reads the field at edit time, so the view model set most recently is the one
            // updated; a null link anywhere in the chain silently drops the edit.
            com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> loginViewModelLoggedUser = loginViewModel.getLoggedUser();
                if (loginViewModelLoggedUser != null) {
                    com.lanvatro.sky.ui.login.LoginUser loginViewModelLoggedUserGetValue = loginViewModelLoggedUser.getValue();
                    if (loginViewModelLoggedUserGetValue != null) {
                        // Mutates the LoginUser in place instead of calling setValue, so the
                        // loggedUser observer does not fire and the edit does not trigger a rebind
                        // of the text fields.
                        loginViewModelLoggedUserGetValue.setPassword(passwordTextString);
                    }
                }
            }
        }
    };
    /**
     * Inverse listener for the rememberMe checkbox, installed through setListeners only in passes
     * where flag 0x10 is set.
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
                    // Unlike the text listeners, this calls setValue, so the observer sets flag
                    // 0x1 and the next pass calls setChecked with the same value; the adapter
                    // leaves a view already in that state alone, so the round trip stops there.
                    loginViewModelAcceptTermsOfUse.setValue(loginRememberMeIsChecked);
                }
            }
        }
    };
    /**
     * Same null-checked chain as the password listener, but it calls setUserName with the user
     * name field's text.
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
    // Dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills an 11-slot array, indices 0 to 10,
     * which the private constructor unpacks by position.
     */
    public LoginPageLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LoginPageLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of locally observed fields, matching localFieldId 0 (acceptTermsOfUse)
        // and 1 (loggedUser) in onFieldChange and updateLiveDataRegistration.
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
        // Clears the layout tags through which mapBindings found each bound view; the views found
        // by id through sViewsWithIds are not touched.
        this.createNewAccount.setTag(null);
        this.loginButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.password.setTag(null);
        this.rememberMe.setTag(null);
        this.support.setTag(null);
        this.userNameEditText.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x10, so the first executeBindings installs the listeners and, because 0x10 is
        // in every mask, also reads both LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so pending bits are dropped; 0x10 alone already reaches every
        // branch of executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Schedules a pass of executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x4 from setLoginFragment, which no
            // mask in executeBindings tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 and 9 are the ids also passed to notifyPropertyChanged by the two setters; any other
        // id leaves the binding unchanged and returns false, while a wrongly typed variable fails
        // at the cast.
        if (8 == variableId) {
            setLoginFragment((com.lanvatro.sky.ui.login.LoginFragment) variable);
        }
        else if (9 == variableId) {
            setLoginViewModel((com.lanvatro.sky.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginFragment(@Nullable com.lanvatro.sky.ui.login.LoginFragment LoginFragment) {
        // No view value depends on the fragment; the click cases read mLoginFragment when clicked,
        // so the 0x4 bit only marks the binding as pending.
        this.mLoginFragment = LoginFragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setLoginViewModel(@Nullable com.lanvatro.sky.ui.login.LoginViewModel LoginViewModel) {
        // Flag 0x8 is in both the 0x19 and 0x1a masks, so the next pass re-reads both LiveData
        // fields from this model and moves the observers to them; a null model unregisters both,
        // empties the text fields and unchecks the box.
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true tells the
        // base class that a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelAcceptTermsOfUse((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLoginViewModelLoggedUser((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelAcceptTermsOfUse(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoginViewModelAcceptTermsOfUse, int fieldId) {
        // A LiveData change arrives as BR._all and sets bit 0x1, so only the checkbox section of
        // executeBindings reruns.
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModelLoggedUser(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> LoginViewModelLoggedUser, int fieldId) {
        // Bit 0x2 reaches only the text-field section, through the 0x1a mask.
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the lock, so a change landing during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> loginViewModelAcceptTermsOfUse = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.login.LoginUser> loginViewModelLoggedUser = null;
        java.lang.String loginViewModelLoggedUserUserName = null;
        com.lanvatro.sky.ui.login.LoginFragment loginFragment = mLoginFragment;
        com.lanvatro.sky.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
        java.lang.String loginViewModelLoggedUserPassword = null;
        java.lang.Boolean loginViewModelAcceptTermsOfUseGetValue = null;
        boolean loginViewModelAcceptTermsOfUseChecked = false;
        com.lanvatro.sky.ui.login.LoginUser loginViewModelLoggedUserGetValue = null;

        // 0x1b is 0x1|0x2|0x8|0x10, every bit except the fragment bit 0x4; a pass with only 0x4
        // set reads nothing and touches no view.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 is 0x1|0x8|0x10. For example, setLoginViewModel leaves 0x8, and 0x8 & 0x19 =
            // 0x8, so the checkbox value is re-read.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (loginViewModel != null) {
                        // read loginViewModel.acceptTermsOfUse
                        loginViewModelAcceptTermsOfUse = loginViewModel.getAcceptTermsOfUse();
                    }
                    // Called even with null, so the observer leaves a LiveData from an earlier
                    // view model; registering under slot 0 routes its changes to
                    // onChangeLoginViewModelAcceptTermsOfUse.
                    updateLiveDataRegistration(0, loginViewModelAcceptTermsOfUse);


                    if (loginViewModelAcceptTermsOfUse != null) {
                        // read loginViewModel.acceptTermsOfUse.getValue()
                        loginViewModelAcceptTermsOfUseGetValue = loginViewModelAcceptTermsOfUse.getValue();
                    }
                    // a missing value counts as unchecked
                    loginViewModelAcceptTermsOfUseChecked = ViewDataBinding.safeUnbox(loginViewModelAcceptTermsOfUseGetValue);
            }
            // 0x1a is 0x2|0x8|0x10. A checkbox-only change gives 0x1 & 0x1a = 0, so the text
            // fields are not rewritten.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (loginViewModel != null) {
                        // read loginViewModel.loggedUser
                        loginViewModelLoggedUser = loginViewModel.getLoggedUser();
                    }
                    // Registers under slot 1, so a new LoginUser posted to loggedUser sets bit 0x2
                    // through onChangeLoginViewModelLoggedUser.
                    updateLiveDataRegistration(1, loginViewModelLoggedUser);


                    if (loginViewModelLoggedUser != null) {
                        // read loginViewModel.loggedUser.getValue()
                        loginViewModelLoggedUserGetValue = loginViewModelLoggedUser.getValue();
                    }


                    // With no LoginUser, both strings stay null and both text fields are emptied
                    // below.
                    if (loginViewModelLoggedUserGetValue != null) {
                        // read loginViewModel.loggedUser.getValue().getUserName()
                        loginViewModelLoggedUserUserName = loginViewModelLoggedUserGetValue.getUserName();
                        // read loginViewModel.loggedUser.getValue().getPassword()
                        loginViewModelLoggedUserPassword = loginViewModelLoggedUserGetValue.getPassword();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are set only when 0x10 is present, normally once after construction; they
            // look up the current view model and fragment when they fire, so the setters need not
            // reinstall them.
            this.createNewAccount.setOnClickListener(mCallback3);
            this.loginButton.setOnClickListener(mCallback2);
            // The watcher calls the inverse listener after each edit, which copies the text into
            // the current LoginUser.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rememberMe, (android.widget.CompoundButton.OnCheckedChangeListener) null, rememberMeandroidCheckedAttrChanged);
            this.support.setOnClickListener(mCallback4);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userNameEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The adapter skips a field whose text already matches, so writing back a value the
            // user just typed does not reset the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, loginViewModelLoggedUserPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameEditText, loginViewModelLoggedUserUserName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Uses the unboxed value, so a null LiveData or a null value both show as unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rememberMe, loginViewModelAcceptTermsOfUseChecked);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Create-account button: does nothing until a fragment has been set, otherwise passes
            // the clicked view on.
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
            // Support view: calls sendSupportEmail with the clicked view, and does nothing while
            // no fragment is set.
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
            // Login button: the only case that goes to the view model, and it passes no view, so
            // the login runs on whatever state the view model holds.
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
