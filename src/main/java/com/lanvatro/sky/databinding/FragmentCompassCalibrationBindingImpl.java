/*
 * Drives the compass calibration screen from a pre-flight check view model. One observed LiveData
 * holds a visibility state whose five flags decide which of the calibrate, rotate, done and error
 * sections, with their animations and images, are shown. Two buttons forward clicks to the model.
 * The constructor maps a 15-slot view array, creates the two click callbacks with source ids 1 and
 * 2, and schedules a first bind. A new model or a LiveData change raises a dirty bit;
 * executeBindings clears the bits, re-reads the state and applies visibility, attaching click
 * listeners only on a full refresh.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class FragmentCompassCalibrationBindingImpl extends FragmentCompassCalibrationBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13 and 14 are found by id. Slots 0 to 12 hold the root and the views located through
     * layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.doneButton, 13);
        sViewsWithIds.put(R.id.closeButton, 14);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * mboundView1 and mboundView2 are images with no superclass field. Their visibility follows
     * the rotate-vertically and rotate-horizontally flags.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Both click listeners are created once in the constructor with this binding as target. They
     * carry source ids 1 and 2, which _internalCallbackOnClick uses to tell calibrateButton from
     * retryButton.
     */
    private final android.view.View.OnClickListener mCallback11;

    public FragmentCompassCalibrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one more than the highest slot index, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentCompassCalibrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the compassCalibrationViewsVisibility LiveData is
        // observed, under local id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.calibrateButton.setTag(null);
        this.calibrateLayout.setTag(null);
        this.doneLayout.setTag(null);
        this.errorLayout.setTag(null);
        this.lottieCompassAnimationView.setTag(null);
        this.lottieDoneAnimationView.setTag(null);
        this.lottieErrorAnimationView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.retryButton.setTag(null);
        this.rotateHorizontallyLayout.setTag(null);
        this.rotateVerticallyLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // A click on either button calls back into this binding with source id 1 or 2.
        mCallback11 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // Sets only bit 0x4, so the first pass both attaches the click listeners and reads the
        // visibility state.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x4, the full refresh bit. It is the only bit that re-attaches the
     * listeners, and it is part of mask 0x7, so the visibility state is read as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, until the next executeBindings clears
     * them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 18, the same id setPreCheckViewModel passes to
     * notifyPropertyChanged. Other ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setPreCheckViewModel((com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2, which makes the next pass fetch the LiveData from the new model and
     * re-register its observer. It does not re-attach the click listeners; they read
     * mPreCheckViewModel at click time anyway.
     */
    public void setPreCheckViewModel(@Nullable com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel PreCheckViewModel) {
        this.mPreCheckViewModel = PreCheckViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only one this binding observes. Any other id returns false, so no
     * rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePreCheckViewModelCompassCalibrationViewsVisibility((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.precheck.CompassCalibrationViewsVisibility>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the id a LiveData change reports. The handler sets 0x1 so the next pass reads
     * the new visibility state.
     */
    private boolean onChangePreCheckViewModelCompassCalibrationViewsVisibility(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.precheck.CompassCalibrationViewsVisibility> PreCheckViewModelCompassCalibrationViewsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock, so bits set during this pass survive for the
     * next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.precheck.CompassCalibrationViewsVisibility preCheckViewModelCompassCalibrationViewsVisibilityValue = null;
        // The primitive flags default to false. When the model, its LiveData or the current state
        // is null, every section and image receives false.
        boolean preCheckViewModelCompassCalibrationViewsVisibilityCalibrateLayoutLiveDataValue = false;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.precheck.CompassCalibrationViewsVisibility> preCheckViewModelCompassCalibrationViewsVisibility = null;
        boolean preCheckViewModelCompassCalibrationViewsVisibilityRotateVerticallyLayoutLiveDataValue = false;
        com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel preCheckViewModel = mPreCheckViewModel;
        boolean preCheckViewModelCompassCalibrationViewsVisibilityRotateHorizontallyLayoutLiveDataValue = false;
        boolean preCheckViewModelCompassCalibrationViewsVisibilityDoneLayoutLiveDataValue = false;
        boolean preCheckViewModelCompassCalibrationViewsVisibilityErrorLayoutLiveDataValue = false;



        if ((dirtyFlags & 0x7L) != 0) {



                if (preCheckViewModel != null) {
                    // read preCheckViewModel.compassCalibrationViewsVisibility
                    preCheckViewModelCompassCalibrationViewsVisibility = preCheckViewModel.getCompassCalibrationViewsVisibility();
                }
                // Registers even when the LiveData is null, which drops an observer left from an
                // earlier model.
                updateLiveDataRegistration(0, preCheckViewModelCompassCalibrationViewsVisibility);


                if (preCheckViewModelCompassCalibrationViewsVisibility != null) {
                    // read preCheckViewModel.compassCalibrationViewsVisibility.getValue()
                    preCheckViewModelCompassCalibrationViewsVisibilityValue = preCheckViewModelCompassCalibrationViewsVisibility.getValue();
                }


                // A single getValue result feeds all five flags, so every section is set from the
                // same state object.
                if (preCheckViewModelCompassCalibrationViewsVisibilityValue != null) {
                    // read preCheckViewModel.compassCalibrationViewsVisibility.getValue().calibrateLayout
                    preCheckViewModelCompassCalibrationViewsVisibilityCalibrateLayoutLiveDataValue = preCheckViewModelCompassCalibrationViewsVisibilityValue.getCalibrateLayout();
                    // read preCheckViewModel.compassCalibrationViewsVisibility.getValue().rotateVerticallyLayout
                    preCheckViewModelCompassCalibrationViewsVisibilityRotateVerticallyLayoutLiveDataValue = preCheckViewModelCompassCalibrationViewsVisibilityValue.getRotateVerticallyLayout();
                    // read preCheckViewModel.compassCalibrationViewsVisibility.getValue().rotateHorizontallyLayout
                    preCheckViewModelCompassCalibrationViewsVisibilityRotateHorizontallyLayoutLiveDataValue = preCheckViewModelCompassCalibrationViewsVisibilityValue.getRotateHorizontallyLayout();
                    // read preCheckViewModel.compassCalibrationViewsVisibility.getValue().doneLayout
                    preCheckViewModelCompassCalibrationViewsVisibilityDoneLayoutLiveDataValue = preCheckViewModelCompassCalibrationViewsVisibilityValue.getDoneLayout();
                    // read preCheckViewModel.compassCalibrationViewsVisibility.getValue().errorLayout
                    preCheckViewModelCompassCalibrationViewsVisibilityErrorLayoutLiveDataValue = preCheckViewModelCompassCalibrationViewsVisibilityValue.getErrorLayout();
                }
        }
        // Listeners are attached only on a 0x4 pass. A model change (0x2) or state change (0x1)
        // leaves the ones attached on the first pass in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.calibrateButton.setOnClickListener(mCallback10);
            this.retryButton.setOnClickListener(mCallback11);
        }
        // Each flag drives two views. calibrateLayout pairs with the compass animation, doneLayout
        // and errorLayout with their own animations, and the rotate-vertically and
        // rotate-horizontally layouts with mboundView1 and mboundView2. Example: a state with only
        // doneLayout true sends true to doneLayout and lottieDoneAnimationView and false to the
        // other eight views.
        if ((dirtyFlags & 0x7L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.calibrateLayout, preCheckViewModelCompassCalibrationViewsVisibilityCalibrateLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.doneLayout, preCheckViewModelCompassCalibrationViewsVisibilityDoneLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.errorLayout, preCheckViewModelCompassCalibrationViewsVisibilityErrorLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.lottieCompassAnimationView, preCheckViewModelCompassCalibrationViewsVisibilityCalibrateLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.lottieDoneAnimationView, preCheckViewModelCompassCalibrationViewsVisibilityDoneLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.lottieErrorAnimationView, preCheckViewModelCompassCalibrationViewsVisibilityErrorLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView1, preCheckViewModelCompassCalibrationViewsVisibilityRotateVerticallyLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView2, preCheckViewModelCompassCalibrationViewsVisibilityRotateHorizontallyLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.rotateHorizontallyLayout, preCheckViewModelCompassCalibrationViewsVisibilityRotateHorizontallyLayoutLiveDataValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.rotateVerticallyLayout, preCheckViewModelCompassCalibrationViewsVisibilityRotateVerticallyLayoutLiveDataValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from mCallback10 on calibrateButton and 2 from mCallback11 on
        // retryButton; any other id does nothing. The model is read at click time, so a click
        // while no model is set is ignored.
        switch(sourceId) {
            case 1: {
                // preCheckViewModel != null
                boolean preCheckViewModelJavaLangObjectNull = false;
                // preCheckViewModel
                com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel preCheckViewModel = mPreCheckViewModel;



                preCheckViewModelJavaLangObjectNull = (preCheckViewModel) != (null);
                if (preCheckViewModelJavaLangObjectNull) {




                    preCheckViewModel.onCalibrateButtonClick();
                }
                break;
            }
            // The retry button forwards to the model's try-again handler only when a model is
            // present at the moment of the click.
            case 2: {
                // preCheckViewModel
                com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel preCheckViewModel = mPreCheckViewModel;
                // preCheckViewModel != null
                boolean preCheckViewModelJavaLangObjectNull = false;



                preCheckViewModelJavaLangObjectNull = (preCheckViewModel) != (null);
                if (preCheckViewModelJavaLangObjectNull) {




                    preCheckViewModel.onCompassTryAgainButtonClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): preCheckViewModel.compassCalibrationViewsVisibility
        flag 1 (0x2L): preCheckViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
