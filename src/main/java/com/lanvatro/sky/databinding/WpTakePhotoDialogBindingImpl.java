/*
 * Connects the take-photo dialog's views to a FlightWPViewModel. It looks up the views by slot,
 * routes cameraButton clicks to the model, and keeps setTartgetFocusButton's checked state in
 * two-way sync with the LiveData<Boolean> from isSetTargetFocusEnabled(), while
 * getShowEnableSetFocusTarget() drives that button through showView. Any change only ORs a bit
 * into mDirtyFlags under the object's lock and requests a rebind. executeBindings later takes and
 * clears the bits and refreshes just the views those bits reach. LiveData slots 0 and 1 are
 * observed via updateLiveDataRegistration and report back through onFieldChange. With no model
 * set, the toggle is written as unchecked and clicks have no effect.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

/**
 * Implementing Listener lets the single OnClickListener in mCallback88 forward cameraButton clicks
 * to _internalCallbackOnClick with source id 1.
 */
public class WpTakePhotoDialogBindingImpl extends WpTakePhotoDialogBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener setTartgetFocusButtonandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called when the toggle's checked state changes, through the listener installed when flag
        // 0x8 is processed. It copies isChecked() into isSetTargetFocusEnabled, and does nothing
        // if the model or that LiveData is null. The write reaches this binding's LiveData
        // observer, which sets dirty bit 0x1 and rebinds the toggle to the same value.
        @Override
        public void onChange() {
            // Inverse of flightViewModel.isSetTargetFocusEnabled()
            //         is flightViewModel.isSetTargetFocusEnabled().setValue((newValue))
            boolean flightViewModelIsSetTargetFocusEnabledJavaLangBooleanFalse = false;
            // Inverse of flightViewModel.isSetTargetFocusEnabled()
            flightViewModelIsSetTargetFocusEnabledJavaLangBooleanFalse = setTartgetFocusButton.isChecked();

            com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;
            boolean flightViewModelNull = false;
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelIsSetTargetFocusEnabled = null;

            flightViewModelNull = (flightViewModel) != (null);
            if (flightViewModelNull) {


                flightViewModelIsSetTargetFocusEnabled = flightViewModel.isSetTargetFocusEnabled();

                boolean flightViewModelIsSetTargetFocusEnabledJavaLangObjectNull = false;

                flightViewModelIsSetTargetFocusEnabledJavaLangObjectNull = (flightViewModelIsSetTargetFocusEnabled) != (null);
                if (flightViewModelIsSetTargetFocusEnabledJavaLangObjectNull) {




                    // LiveData.setValue must be called on the main thread; this handler runs from
                    // the toggle's checked-change listener.
                    flightViewModelIsSetTargetFocusEnabled.setValue(((boolean) (flightViewModelIsSetTargetFocusEnabledJavaLangBooleanFalse)));
                }
            }
        }
    };


    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports work even before invalidateAll
     * runs. Bits 0x1 to 0x8 follow the flag mapping at the end of the class.
     */
    private long mDirtyFlags = -1;

    public WpTakePhotoDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 36-element array, one slot per
        // index 0 to 35.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private WpTakePhotoDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed here is the local field count; it must cover slots 0 and 1, which
        // onFieldChange and updateLiveDataRegistration use for the two LiveData fields.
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
        // These three views carry binding expressions and are found by tag rather than by id.
        // Their tags are cleared once mapBindings has located them.
        this.cameraButton.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.setTartgetFocusButton.setTag(null);
        // Records this binding on the root view so it can later be recovered from that view.
        setRootTag(root);
        // listeners
        mCallback88 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Schedules the first executeBindings. That pass installs the click and inverse listeners
        // and reads both LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: flag 0x8 alone is enough. For example, 0x8 & 0xd = 0x8 and
                // 0x8 & 0xe = 0x8, so both toggle bindings refresh and the listeners are attached.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has views to refresh.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: id of the flightViewModel variable
        if (4 == variableId) {
            setFlightViewModel((com.lanvatro.sky.ui.flight_wp.FlightWPViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFlightViewModel(@Nullable com.lanvatro.sky.ui.flight_wp.FlightWPViewModel FlightViewModel) {
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            // Bit 0x4 is part of both 0xd and 0xe, so replacing the model re-reads both LiveData
            // fields and re-registers their observers.
            mDirtyFlags |= 0x4L;
        }
        // Informs property-change listeners of the @Bindable field, then requests a rebind so
        // executeBindings applies the new model.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is
        // isSetTargetFocusEnabled and 1 is showEnableSetFocusTarget. Returning true asks the base
        // class to rebind; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFlightViewModelIsSetTargetFocusEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFlightViewModelShowEnableSetFocusTarget((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlightViewModelIsSetTargetFocusEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelIsSetTargetFocusEnabled, int fieldId) {
        // 0: change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 falls only in mask 0xd, so a value change re-reads just the checked
                    // state and leaves visibility alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelShowEnableSetFocusTarget(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelShowEnableSetFocusTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only in mask 0xe, so only the showView call is repeated.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared under the same lock the setters use. A change that arrives
        // during this pass sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean flightViewModelShowEnableSetFocusTargetGetValue = null;
        com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;
        boolean flightViewModelIsSetTargetFocusEnabledGetValueJavaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelIsSetTargetFocusEnabled = null;
        boolean flightViewModelIsSetTargetFocusEnabledGetValueJavaLangBooleanFalse = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelShowEnableSetFocusTarget = null;
        java.lang.Boolean flightViewModelIsSetTargetFocusEnabledGetValue = null;

        // 0xf covers all four flags; with none set there is nothing to compute.
        if ((dirtyFlags & 0xfL) != 0) {
                        // 0xd covers the initial pass, a new model, and a change to the checked
                        // LiveData.
                        if ((dirtyFlags & 0xdL) != 0) {
                                if (flightViewModel != null) {
                                    // read flightViewModel.isSetTargetFocusEnabled()
                                    flightViewModelIsSetTargetFocusEnabled = flightViewModel.isSetTargetFocusEnabled();
                                }
                        // Moves slot 0's observer to the current LiveData, or drops it when that
                        // is null. A replaced model's LiveData then no longer dirties this
                        // binding.
                        updateLiveDataRegistration(0, flightViewModelIsSetTargetFocusEnabled);


                                if (flightViewModelIsSetTargetFocusEnabled != null) {
                                    // read flightViewModel.isSetTargetFocusEnabled().getValue()
                                    flightViewModelIsSetTargetFocusEnabledGetValue = flightViewModelIsSetTargetFocusEnabled.getValue();
                                }


                                // read flightViewModel.isSetTargetFocusEnabled().getValue()
                                flightViewModelIsSetTargetFocusEnabledGetValueJavaLangObjectNull = (flightViewModelIsSetTargetFocusEnabledGetValue) != (null);
                            // A null model, LiveData or value leaves the flag false. For example,
                            // a LiveData holding null gives setChecked(false).
                            if(flightViewModelIsSetTargetFocusEnabledGetValueJavaLangObjectNull) {


                                    // read flightViewModel.isSetTargetFocusEnabled().getValue()
                                    flightViewModelIsSetTargetFocusEnabledGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(flightViewModelIsSetTargetFocusEnabledGetValue);
                            }
                        }
                        // 0xe covers the initial pass, a new model, and a change to the visibility
                        // LiveData.
                        if ((dirtyFlags & 0xeL) != 0) {

                                if (flightViewModel != null) {
                                    // read flightViewModel.getShowEnableSetFocusTarget()
                                    flightViewModelShowEnableSetFocusTarget = flightViewModel.getShowEnableSetFocusTarget();
                                }
                        // Same re-registration as slot 0, for the LiveData that drives showView.
                        updateLiveDataRegistration(1, flightViewModelShowEnableSetFocusTarget);


                                if (flightViewModelShowEnableSetFocusTarget != null) {
                                    // read flightViewModel.getShowEnableSetFocusTarget().getValue()
                                    flightViewModelShowEnableSetFocusTargetGetValue = flightViewModelShowEnableSetFocusTarget.getValue();
                                }
                        }
                }
        // Only the initial invalidateAll sets 0x8, so the click listener and inverse listener are
        // installed once rather than on every rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.cameraButton.setOnClickListener(mCallback88);
            // No plain OnCheckedChangeListener is supplied. The inverse listener alone receives
            // toggle changes and writes them back to the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.setTartgetFocusButton, (android.widget.CompoundButton.OnCheckedChangeListener) null, setTartgetFocusButtonandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Writes the unboxed value, which is false whenever the model, its LiveData or the
            // value is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.setTartgetFocusButton, flightViewModelIsSetTargetFocusEnabledGetValueJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // showView receives the Boolean unchanged, which can be null, not a value unboxed to
            // false.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.setTartgetFocusButton, flightViewModelShowEnableSetFocusTargetGetValue);
        }
    }
    // callback impls
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // flightViewModel
        com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;
        // flightViewModel != null
        boolean flightViewModelJavaLangObjectNull = false;



        // sourceId is not checked because only callback id 1 exists. The model is read from the
        // field at click time, so the current model receives the click, and a null model makes the
        // click do nothing.
        flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
        if (flightViewModelJavaLangObjectNull) {


            flightViewModel.onCameraButtonClick();
        }
    }
    // callback
    private com.lanvatro.sky.generated.callback.OnClickListener mCallback88;
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): flightViewModel.isSetTargetFocusEnabled()
        flag 1 (0x2L): flightViewModel.showEnableSetFocusTarget
        flag 2 (0x4L): flightViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
