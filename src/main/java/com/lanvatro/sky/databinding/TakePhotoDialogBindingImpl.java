/*
 * Binds a take-photo dialog layout to a FlightViewModel. The constructor maps the inflated view
 * tree into 36 slots, passes them to the superclass and requests a first binding pass. Setting the
 * view model, or a change in either of two observed LiveData values, ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings later snapshots and clears those bits and re-reads and
 * reapplies only what the bits mark. The toggle's checked state is two-way: it follows
 * isSetTargetFocusEnabled, and the inverse listener writes it back. Clicks on cameraButton go
 * through mCallback62 to _internalCallbackOnClick, which forwards them to the view model when one
 * is set.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.lanvatro.sky.R;

public class TakePhotoDialogBindingImpl extends TakePhotoDialogBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array so mapBindings can place views found
        // by id; for example R.id.focusRingValue lands at bindings[35], which the private
        // constructor casts to ParameterSeekerV2. Slots 0 to 2 are absent because those views are
        // found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.cameraFeatures, 4);
        sViewsWithIds.put(R.id.msFeatureCheckbox, 5);
        sViewsWithIds.put(R.id.takeoffNowButton, 6);
        sViewsWithIds.put(R.id.cameraSettingsPanel, 7);
        sViewsWithIds.put(R.id.expandCameraSettingsButton, 8);
        sViewsWithIds.put(R.id.closeBrightnessButton, 9);
        sViewsWithIds.put(R.id.photoTakenOverlay, 10);
        sViewsWithIds.put(R.id.cancelTakingPhotoButton, 11);
        sViewsWithIds.put(R.id.brightnessLayout, 12);
        sViewsWithIds.put(R.id.resetButton, 13);
        sViewsWithIds.put(R.id.brightnessSeekBar, 14);
        sViewsWithIds.put(R.id.animation_view, 15);
        sViewsWithIds.put(R.id.arrowLeft, 16);
        sViewsWithIds.put(R.id.arrowRight, 17);
        sViewsWithIds.put(R.id.photoFileRadioGroup, 18);
        sViewsWithIds.put(R.id.jpeg, 19);
        sViewsWithIds.put(R.id.raw_jpeg, 20);
        sViewsWithIds.put(R.id.shutterChipsGroupFilter, 21);
        sViewsWithIds.put(R.id.shutter_1000, 22);
        sViewsWithIds.put(R.id.shutter_1250, 23);
        sViewsWithIds.put(R.id.shutter_1600, 24);
        sViewsWithIds.put(R.id.shutter_2000, 25);
        sViewsWithIds.put(R.id.shutter_2500, 26);
        sViewsWithIds.put(R.id.shutter_3200, 27);
        sViewsWithIds.put(R.id.shutter_4000, 28);
        sViewsWithIds.put(R.id.apertureChipsGroupFilter, 29);
        sViewsWithIds.put(R.id.aperture_f2_8, 30);
        sViewsWithIds.put(R.id.aperture_f3_2, 31);
        sViewsWithIds.put(R.id.aperture_f3_5, 32);
        sViewsWithIds.put(R.id.aperture_f4, 33);
        sViewsWithIds.put(R.id.aperture_f5_6, 34);
        sViewsWithIds.put(R.id.focusRingValue, 35);
    }
    // views
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    private final View.OnClickListener mCallback62;
    // Inverse Binding Event Handlers
    // writes the toggle's checked state back to flightViewModel.isSetTargetFocusEnabled
    private InverseBindingListener setTartgetFocusButtonandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the toggle's checked state changes; the listener is installed in
            // executeBindings under flag 0x8. A null view model or a null LiveData silently drops
            // the change. The setValue call can re-enter through onFieldChange case 0 and schedule
            // a rebind that reapplies the same value.
            boolean isChecked = setTartgetFocusButton.isChecked();
            com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;

            if (flightViewModel != null) {
                MutableLiveData<java.lang.Boolean> flightViewModelIsSetTargetFocusEnabled = flightViewModel.isSetTargetFocusEnabled();
                if (flightViewModelIsSetTargetFocusEnabled != null) {
                    flightViewModelIsSetTargetFocusEnabled.setValue(isChecked);
                }
            }
        }
    };

    public TakePhotoDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 36 is the slot count, indices 0 through 35, matching the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private TakePhotoDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields, the two LiveData slots 0 and 1 that
        // onFieldChange and updateLiveDataRegistration use.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (com.google.android.material.chip.ChipGroup) bindings[29]
            , (com.google.android.material.chip.Chip) bindings[30]
            , (com.google.android.material.chip.Chip) bindings[31]
            , (com.google.android.material.chip.Chip) bindings[32]
            , (com.google.android.material.chip.Chip) bindings[33]
            , (com.google.android.material.chip.Chip) bindings[34]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.FrameLayout) bindings[12]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[35]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[19]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            , (android.widget.RadioGroup) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.ToggleButton) bindings[2]
            , (com.google.android.material.chip.Chip) bindings[22]
            , (com.google.android.material.chip.Chip) bindings[23]
            , (com.google.android.material.chip.Chip) bindings[24]
            , (com.google.android.material.chip.Chip) bindings[25]
            , (com.google.android.material.chip.Chip) bindings[26]
            , (com.google.android.material.chip.Chip) bindings[27]
            , (com.google.android.material.chip.Chip) bindings[28]
            , (com.google.android.material.chip.ChipGroup) bindings[21]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            );
        // Each tag held the binding marker that mapBindings used to find the view; it is cleared
        // once the view has been captured.
        this.cameraButton.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.setTartgetFocusButton.setTag(null);
        // Attaches this binding to the root view so a later bind call on the same root can find
        // it.
        setRootTag(root);
        // listeners
        mCallback62 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback62 is created, because the first pass under flag 0x8 installs
        // that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone triggers every branch of executeBindings, because it is part of the
                // masks 0xd and 0xe (0x8 & 0xd = 0x8, which is non-zero).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id for flightViewModel. Any other id returns false, so the caller
        // knows the value was not taken.
        if (4 == variableId) {
            setFlightViewModel((com.lanvatro.sky.ui.flight.FlightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlightViewModel(com.lanvatro.sky.ui.flight.FlightViewModel FlightViewModel) {
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            // 0x4 belongs to both masks 0xd and 0xe, so a new view model makes the next pass
            // re-read and re-register both LiveData fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot that executeBindings passes to updateLiveDataRegistration:
        // 0 for isSetTargetFocusEnabled and 1 for showEnableSetFocusTarget.
        switch (localFieldId) {
            case 0 :
                return onChangeFlightViewModelIsSetTargetFocusEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFlightViewModelShowEnableSetFocusTarget((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlightViewModelIsSetTargetFocusEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelIsSetTargetFocusEnabled, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty; any other fieldId returns false and no
            // rebind follows.
            case 0: {
                synchronized(this) {
                        // 0x1 is caught by mask 0xd, so the next pass re-reads
                        // isSetTargetFocusEnabled and resets the toggle's checked state.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFlightViewModelShowEnableSetFocusTarget(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelShowEnableSetFocusTarget, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x2 is caught by mask 0xe, so the next pass re-reads
                        // showEnableSetFocusTarget and calls showView again.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A change that arrives while bindings
            // run sets fresh bits for another pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;
        boolean androidSetTartgetFocusButtonIsChecked = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelIsSetTargetFocusEnabled = null;
        java.lang.Boolean flightViewModelShowEnableSetFocusTargetGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelShowEnableSetFocusTarget = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers flags 0, 2 and 3. For example, when only 0x2 is dirty, 0x2 & 0xd = 0 and
            // this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (flightViewModel != null) {
                    // read flightViewModel.isSetTargetFocusEnabled
                    flightViewModelIsSetTargetFocusEnabled = flightViewModel.isSetTargetFocusEnabled();
                }
                // Runs even when the view model is null; the registration in slot 0 then follows
                // the new value, and a null drops the earlier observer.
                updateLiveDataRegistration(0, flightViewModelIsSetTargetFocusEnabled);


                if (flightViewModelIsSetTargetFocusEnabled != null) {
                    // read flightViewModel.isSetTargetFocusEnabled.getValue()
                    androidSetTartgetFocusButtonIsChecked = ViewDataBinding.safeUnbox(flightViewModelIsSetTargetFocusEnabled.getValue());
                }
            }
                // 0xe covers flags 1, 2 and 3, so this block is independent of the 0xd block
                // above.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (flightViewModel != null) {
                            // read flightViewModel.showEnableSetFocusTarget
                            flightViewModelShowEnableSetFocusTarget = flightViewModel.getShowEnableSetFocusTarget();
                        }
                        updateLiveDataRegistration(1, flightViewModelShowEnableSetFocusTarget);


                        // The value stays null when the view model or the LiveData is absent, and
                        // showView receives that null.
                        if (flightViewModelShowEnableSetFocusTarget != null) {
                            // read flightViewModel.showEnableSetFocusTarget.getValue()
                            flightViewModelShowEnableSetFocusTargetGetValue = flightViewModelShowEnableSetFocusTarget.getValue();
                        }
                }
        }
        // Only invalidateAll sets 0x8, so the listeners are normally installed on the first pass
        // alone.
        if ((dirtyFlags & 0x8L) != 0) {

            this.cameraButton.setOnClickListener(mCallback62);
            // No plain change listener is passed; the inverse listener carries user toggles back
            // into the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.setTartgetFocusButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, setTartgetFocusButtonandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.setTartgetFocusButton, androidSetTartgetFocusButtonIsChecked);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.setTartgetFocusButton, flightViewModelShowEnableSetFocusTargetGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // flightViewModel
        com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;
        // flightViewModel != null
        boolean flightViewModelJavaLangObjectNull = false;



        flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
        if (flightViewModelJavaLangObjectNull) {


            flightViewModel.onCameraButtonClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flightViewModel.isSetTargetFocusEnabled
        flag 1 (0x2L): flightViewModel.showEnableSetFocusTarget
        flag 2 (0x4L): flightViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
