/*
 * Drives the pre-flight check screen from its view model and fragment. Three LiveData values from
 * the view model fill the version text, the fly button label and the error message, which also
 * sets the message view's visibility. Each LiveData has its own dirty bit, so executeBindings
 * refetches and redraws only the views whose inputs changed. Two click listeners, set once after a
 * full invalidation, send the back button to the fragment and the fly button to the view model.
 * Each click reads the current fields at the moment of the click. All changes to the flags go
 * through synchronized(this), and any change leads to requestRebind.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

public class PreCheckFlightFragmentBindingImpl extends PreCheckFlightFragmentBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recycler view is found by id, at index 5; the other views are found by the tags
        // left in the layout, at indexes 0 to 4.
        sViewsWithIds.put(R.id.preCheckRecyclerView, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback61;
    private final android.view.View.OnClickListener mCallback60;

    public PreCheckFlightFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 6 views, indexes 0 to 5, for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PreCheckFlightFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed LiveData slots: 0 for the version name, 1 for the button text, 2 for the
        // error message. The casts pass the views in the order the base constructor expects: back
        // 1, message 2, recycler 5, button 3, version 4.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the locating tags on the views that were found by tag; the recycler view, found
        // by id, keeps its tag.
        this.backButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageTextView.setTag(null);
        this.tryAgainOrFlyButton.setTag(null);
        this.versionTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback61 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback60 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Runs only after both listeners exist, because the first pass attaches them to the
        // buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the null flag. It lies in every mask that executeBindings checks, and it
                // alone passes the 0x20 test that attaches the click listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the view model id and 17 the fragment id, matching the ids that
        // notifyPropertyChanged reports in the two setters; any other id returns false.
        if (18 == variableId) {
            setPreCheckViewModel((com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel) variable);
        }
        else if (17 == variableId) {
            setPreCheckFragment((com.lanvatro.sky.ui.precheck.PreFlightChecksFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPreCheckViewModel(@Nullable com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel PreCheckViewModel) {
        this.mPreCheckViewModel = PreCheckViewModel;
        synchronized(this) {
            // 0x8 lies in the masks 0x29, 0x2a and 0x2c, so a new view model makes all three
            // LiveData be fetched and observed again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setPreCheckFragment(@Nullable com.lanvatro.sky.ui.precheck.PreFlightChecksFragment PreCheckFragment) {
        this.mPreCheckFragment = PreCheckFragment;
        synchronized(this) {
            // 0x10 is in none of the masks used by executeBindings, so the rebind requested here
            // changes no view; the fragment is only read when the back button is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot sets only its own bit: 0 gives 0x1 for the version, 1 gives 0x2 for the button
        // text, 2 gives 0x4 for the error message.
        switch (localFieldId) {
            case 0 :
                return onChangePreCheckViewModelVersionNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePreCheckViewModelPreCheckLetsFlyButtonTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePreCheckViewModelPreCheckErrorMessageLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePreCheckViewModelVersionNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> PreCheckViewModelVersionNameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePreCheckViewModelPreCheckLetsFlyButtonTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> PreCheckViewModelPreCheckLetsFlyButtonTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePreCheckViewModelPreCheckErrorMessageLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> PreCheckViewModelPreCheckErrorMessageLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel preCheckViewModel = mPreCheckViewModel;
        com.lanvatro.sky.ui.precheck.PreFlightChecksFragment preCheckFragment = mPreCheckFragment;
        java.lang.String preCheckViewModelVersionNameLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> preCheckViewModelVersionNameLiveData = null;
        java.lang.String preCheckViewModelPreCheckErrorMessageLiveDataGetValue = null;
        boolean preCheckViewModelPreCheckLetsFlyButtonTextLiveDataNull = false;
        java.lang.String preCheckViewModelPreCheckLetsFlyButtonTextLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> preCheckViewModelPreCheckErrorMessageLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> preCheckViewModelPreCheckLetsFlyButtonTextLiveData = null;

        // 0x2f covers every bit except the fragment's 0x10. For example, if only the error message
        // changes, dirtyFlags is 0x4: it passes 0x2f, fails 0x29 and 0x2a, and enters only the
        // 0x2c block.
        if ((dirtyFlags & 0x2fL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {

                    if (preCheckViewModel != null) {
                        // read preCheckViewModel.versionNameLiveData
                        preCheckViewModelVersionNameLiveData = preCheckViewModel.getVersionNameLiveData();
                    }
                    // Re-points slot 0 at the current version LiveData, or at none when the view
                    // model is null.
                    updateLiveDataRegistration(0, preCheckViewModelVersionNameLiveData);


                    if (preCheckViewModelVersionNameLiveData != null) {
                        // read preCheckViewModel.versionNameLiveData.getValue()
                        preCheckViewModelVersionNameLiveDataGetValue = preCheckViewModelVersionNameLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (preCheckViewModel != null) {
                        // read preCheckViewModel.preCheckLetsFlyButtonTextLiveData
                        preCheckViewModelPreCheckLetsFlyButtonTextLiveData = preCheckViewModel.getPreCheckLetsFlyButtonTextLiveData();
                    }
                    updateLiveDataRegistration(1, preCheckViewModelPreCheckLetsFlyButtonTextLiveData);


                    if (preCheckViewModelPreCheckLetsFlyButtonTextLiveData != null) {
                        // read preCheckViewModel.preCheckLetsFlyButtonTextLiveData.getValue()
                        preCheckViewModelPreCheckLetsFlyButtonTextLiveDataGetValue = preCheckViewModelPreCheckLetsFlyButtonTextLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (preCheckViewModel != null) {
                        // read preCheckViewModel.preCheckErrorMessageLiveData
                        preCheckViewModelPreCheckErrorMessageLiveData = preCheckViewModel.getPreCheckErrorMessageLiveData();
                    }
                    updateLiveDataRegistration(2, preCheckViewModelPreCheckErrorMessageLiveData);


                    if (preCheckViewModelPreCheckErrorMessageLiveData != null) {
                        // read preCheckViewModel.preCheckErrorMessageLiveData.getValue()
                        preCheckViewModelPreCheckErrorMessageLiveDataGetValue = preCheckViewModelPreCheckErrorMessageLiveData.getValue();
                    }


                    // read !(preCheckViewModel.preCheckErrorMessageLiveData.getValue() == null)
                    preCheckViewModelPreCheckLetsFlyButtonTextLiveDataNull = preCheckViewModelPreCheckErrorMessageLiveDataGetValue != null;
            }
        }
        // Listeners are attached only on the null flag, so a new view model or fragment does not
        // reattach them; each click reads the fields anyway.
        if ((dirtyFlags & 0x20L) != 0) {

            this.backButton.setOnClickListener(mCallback60);
            this.tryAgainOrFlyButton.setOnClickListener(mCallback61);
        }
        // Visibility and text come from the same error value: without a view model, showView
        // receives false and the text is set to null.
        if ((dirtyFlags & 0x2cL) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.messageTextView, preCheckViewModelPreCheckLetsFlyButtonTextLiveDataNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTextView, preCheckViewModelPreCheckErrorMessageLiveDataGetValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // The button label is null when there is no view model or the LiveData has no value
            // yet.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tryAgainOrFlyButton, preCheckViewModelPreCheckLetsFlyButtonTextLiveDataGetValue);
        }
        // Set when the version LiveData changes, when a view model is set, or on a full
        // invalidation.
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionTextView, preCheckViewModelVersionNameLiveDataGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean preCheckViewModelJavaLangObjectNull = false;
        // Each case checks its own target for null and does nothing when it is missing, so a click
        // before the matching setter runs has no effect.
        com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel preCheckViewModel = mPreCheckViewModel;
        com.lanvatro.sky.ui.precheck.PreFlightChecksFragment preCheckFragment = mPreCheckFragment;


        switch(sourceId) {
            case 2: {
                // preCheckViewModel != null
                preCheckViewModelJavaLangObjectNull = (preCheckViewModel) != (null);
                if (preCheckViewModelJavaLangObjectNull) {



                    preCheckViewModel.onPreCheckLetsFlyClick();
                }
                break;
            }
            case 1: {
                // preCheckFragment != null
                preCheckViewModelJavaLangObjectNull = (preCheckFragment) != (null);
                if (preCheckViewModelJavaLangObjectNull) {



                    preCheckFragment.onBackButtonClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): preCheckViewModel.versionNameLiveData
        flag 1 (0x2L): preCheckViewModel.preCheckLetsFlyButtonTextLiveData
        flag 2 (0x4L): preCheckViewModel.preCheckErrorMessageLiveData
        flag 3 (0x8L): preCheckViewModel
        flag 4 (0x10L): preCheckFragment
        flag 5 (0x20L): null
    flag mapping end*/
}
