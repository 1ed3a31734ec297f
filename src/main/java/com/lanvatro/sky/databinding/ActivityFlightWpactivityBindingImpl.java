/*
 * Binds the waypoint flight screen to a FlightWPViewModel. Eight Boolean LiveData values, read
 * from the view model's flightViewsVisibility object, drive the visibility of eight views, and six
 * buttons forward their clicks to view model methods. Each change sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears the mask under the lock, then updates
 * only the views whose bits were set. The included djiLayer binding gets the same view model,
 * lifecycle owner and invalidation, and its own pending bindings run at the end of every pass.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

/**
 * Implements the callback listener interface so that all six button listeners created in the
 * constructor route back into _internalCallbackOnClick, each with its own source id.
 */
public class ActivityFlightWpactivityBindingImpl extends ActivityFlightWpactivityBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, at index 0 of the 16-slot bindings array, holds one included layout,
        // flight_dji_layer_2_wp, whose binding is stored at slot 10 and becomes djiLayer.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"flight_dji_layer_2_wp"},
            new int[] {10},
            new int[] {com.lanvatro.sky.R.layout.flight_dji_layer_2_wp});
        // Views that have ids but no binding expressions are mapped from resource id to their
        // slots, 11 to 15, so that mapBindings can still expose them as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mapview, 11);
        sViewsWithIds.put(R.id.waitForPreviewIcon, 12);
        sViewsWithIds.put(R.id.waitForPreviewText, 13);
        sViewsWithIds.put(R.id.mission_control_buttons, 14);
        sViewsWithIds.put(R.id.wait_overlay, 15);
    }
    // dirty flags, see the flag mapping at the end of the file
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Each listener field carries a source id from 1 to 6 that differs from its name's suffix:
     * mCallback27 carries id 2 and mCallback26 carries id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    /**
     * mapBindings walks the view tree under root and fills a 16-element array using the include
     * and id tables above; the private constructor then picks the typed views out of it.
     */
    public ActivityFlightWpactivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityFlightWpactivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable slots, matching cases 0 to 8 in onFieldChange: eight
        // LiveData values plus djiLayer. The array slots must line up with the superclass
        // constructor's parameter order, or a cast fails at runtime.
        super(bindingComponent, root, 9
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvatro.sky.databinding.FlightDjiLayer2WpBinding) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.lanvatro.sky.views.WaitOverlay) bindings[15]
            );
        // Clears the tags that mapBindings used to find the bound views, so those views no longer
        // carry them.
        this.backButton.setTag(null);
        this.cameraButton.setTag(null);
        // Registers the included layer's binding as a child of this one, so that this binding's
        // rebind passes drive it.
        setContainedBinding(this.djiLayer);
        this.main.setTag(null);
        this.pauseButton.setTag(null);
        this.picturePreview.setTag(null);
        this.picturePreviewContainer.setTag(null);
        this.playButton.setTag(null);
        this.resumeButton2.setTag(null);
        this.returnHomeButton.setTag(null);
        this.waitForPreview.setTag(null);
        // Links the binding to its root view, so the binding can be looked up again from the root.
        setRootTag(root);
        // listeners
        mCallback27 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // The switch in _internalCallbackOnClick matches these ids: 1 return home, 2 pause, 3
        // resume, 4 play after calibration, 5 camera, 6 back.
        mCallback29 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 4);
        mCallback30 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 5);
        mCallback28 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback31 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 6);
        // Called last, so the first bind pass runs only after every listener field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than OR-ing into it, because flag 10 (0x400) alone
                // reaches every branch in executeBindings. For example, 0x400 & 0x601 gives 0x400,
                // which is non-zero, so all eight LiveData values are re-read, the listeners are
                // attached and the view model is pushed to djiLayer.
                mDirtyFlags = 0x400L;
        }
        // Also invalidates the child, so that executeBindingsOn at the end of the next pass
        // rebinds it fully.
        djiLayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that every writer of mDirtyFlags takes. Any set bit, or any
            // pending work in the child, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (djiLayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is accepted, the same id that setFlightViewModel passes to
        // notifyPropertyChanged. Any other id sets nothing and returns false. A value of the wrong
        // type throws ClassCastException at the cast.
        if (4 == variableId) {
            setFlightViewModel((com.lanvatro.sky.ui.flight_wp.FlightWPViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlightViewModel(@Nullable com.lanvatro.sky.ui.flight_wp.FlightWPViewModel FlightViewModel) {
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            // Flag 9 (0x200) is part of every 0x6xx mask in executeBindings. A new model, or null,
            // therefore makes the next pass re-read and re-register all eight LiveData values, so
            // the old model's values are no longer observed.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }


    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layer gets the same lifecycle owner, so its LiveData observation follows
        // the same lifecycle as this binding.
        djiLayer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration (0 to 7) or djiLayer's slot
        // (8). Each handler sets the matching bit. Returning true tells the base class to schedule
        // a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFlightViewModelFlightViewsVisibilityPicturePreviewContainer((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFlightViewModelFlightViewsVisibilityPauseButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFlightViewModelFlightViewsVisibilityResumeButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeFlightViewModelFlightViewsVisibilityPicturePreview((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFlightViewModelFlightViewsVisibilityReturnToHomeButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeFlightViewModelFlightViewsVisibilityPictureWaitForPreview((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeFlightViewModelFlightViewsVisibilityCameraButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeFlightViewModelFlightViewsVisibilityPlayAfterCalibrationButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeDjiLayer((com.lanvatro.sky.databinding.FlightDjiLayer2WpBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPicturePreviewContainer(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPicturePreviewContainer, int fieldId) {
        // Only fieldId 0 marks the flag; any other id returns false and causes no rebind. Example:
        // a change here sets 0x1, so in the next pass only masks containing bit 0 (0x601) match.
        // Only picturePreviewContainer is then re-read and re-shown, and the other seven views are
        // left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPauseButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPauseButton, int fieldId) {
        // Same pattern for slot 1, bit 0x2, which the 0x602 branches in executeBindings pick up
        // for the pause button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityResumeButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityResumeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPicturePreview(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPicturePreview, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityReturnToHomeButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityReturnToHomeButton, int fieldId) {
        // Slot 4 sets bit 0x10, which the 0x610 branches match for the return home button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPictureWaitForPreview(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPictureWaitForPreview, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityCameraButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityCameraButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPlayAfterCalibrationButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPlayAfterCalibrationButton, int fieldId) {
        // Slot 7 sets bit 0x80, which the 0x680 branches match; this value drives playButton.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDjiLayer(com.lanvatro.sky.databinding.FlightDjiLayer2WpBinding DjiLayer, int fieldId) {
        // Flag 8 (0x100) is in none of the masks tested in executeBindings. Setting it only causes
        // a pass to run, and every pass ends with executeBindingsOn(djiLayer).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // the pass then sets a new bit and causes another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.flight_wp.FlightViewsVisibilityObservables flightViewModelFlightViewsVisibility = null;
        // The model is read once into a local, so the whole pass uses one model even if the setter
        // runs on another thread meanwhile.
        com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPicturePreviewContainer = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPauseButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityResumeButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPicturePreview = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityReturnToHomeButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPictureWaitForPreview = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityCameraButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPicturePreviewContainerGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPauseButtonGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityResumeButtonGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPicturePreviewGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityReturnToHomeButtonGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPictureWaitForPreviewGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityCameraButtonGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPlayAfterCalibrationButtonGetValue = null;

        // 0x6ff covers flags 0 to 7, 9 and 10. Any LiveData change, a new model or a full
        // invalidation needs the flightViewsVisibility object. A change to djiLayer alone (0x100)
        // skips this block.
        if ((dirtyFlags & 0x6ffL) != 0) {


                    if (flightViewModel != null) {
                        // read flightViewModel.flightViewsVisibility
                        flightViewModelFlightViewsVisibility = flightViewModel.getFlightViewsVisibility();
                    }


                // 0x601 is this value's own flag 0 plus flag 9 (new model) and flag 10 (full
                // invalidation). Each of the eight blocks below uses its own bit with the same
                // 0x600 base.
                if ((dirtyFlags & 0x601L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.picturePreviewContainer
                            flightViewModelFlightViewsVisibilityPicturePreviewContainer = flightViewModelFlightViewsVisibility.getPicturePreviewContainer();
                        }
                        // Called even when the LiveData is null. Registration replaces whatever
                        // slot 0 observed before, and later changes to the new value come back
                        // through onFieldChange(0, ...).
                        updateLiveDataRegistration(0, flightViewModelFlightViewsVisibilityPicturePreviewContainer);


                        // If the model, the visibility object or the LiveData is null, the Boolean
                        // stays null and null is what reaches showView.
                        if (flightViewModelFlightViewsVisibilityPicturePreviewContainer != null) {
                            // read flightViewModel.flightViewsVisibility.picturePreviewContainer.getValue()
                            flightViewModelFlightViewsVisibilityPicturePreviewContainerGetValue = flightViewModelFlightViewsVisibilityPicturePreviewContainer.getValue();
                        }
                }
                // Slot 1 uses the same steps as slot 0: read pauseButton, register it, then take
                // its current value.
                if ((dirtyFlags & 0x602L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.pauseButton
                            flightViewModelFlightViewsVisibilityPauseButton = flightViewModelFlightViewsVisibility.getPauseButton();
                        }
                        updateLiveDataRegistration(1, flightViewModelFlightViewsVisibilityPauseButton);


                        if (flightViewModelFlightViewsVisibilityPauseButton != null) {
                            // read flightViewModel.flightViewsVisibility.pauseButton.getValue()
                            flightViewModelFlightViewsVisibilityPauseButtonGetValue = flightViewModelFlightViewsVisibilityPauseButton.getValue();
                        }
                }
                if ((dirtyFlags & 0x604L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.resumeButton
                            flightViewModelFlightViewsVisibilityResumeButton = flightViewModelFlightViewsVisibility.getResumeButton();
                        }
                        updateLiveDataRegistration(2, flightViewModelFlightViewsVisibilityResumeButton);


                        if (flightViewModelFlightViewsVisibilityResumeButton != null) {
                            // read flightViewModel.flightViewsVisibility.resumeButton.getValue()
                            flightViewModelFlightViewsVisibilityResumeButtonGetValue = flightViewModelFlightViewsVisibilityResumeButton.getValue();
                        }
                }
                // Slot 3 reads picturePreview, which later drives the picturePreview view.
                if ((dirtyFlags & 0x608L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.picturePreview
                            flightViewModelFlightViewsVisibilityPicturePreview = flightViewModelFlightViewsVisibility.getPicturePreview();
                        }
                        updateLiveDataRegistration(3, flightViewModelFlightViewsVisibilityPicturePreview);


                        if (flightViewModelFlightViewsVisibilityPicturePreview != null) {
                            // read flightViewModel.flightViewsVisibility.picturePreview.getValue()
                            flightViewModelFlightViewsVisibilityPicturePreviewGetValue = flightViewModelFlightViewsVisibilityPicturePreview.getValue();
                        }
                }
                if ((dirtyFlags & 0x610L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.returnToHomeButton
                            flightViewModelFlightViewsVisibilityReturnToHomeButton = flightViewModelFlightViewsVisibility.getReturnToHomeButton();
                        }
                        updateLiveDataRegistration(4, flightViewModelFlightViewsVisibilityReturnToHomeButton);


                        if (flightViewModelFlightViewsVisibilityReturnToHomeButton != null) {
                            // read flightViewModel.flightViewsVisibility.returnToHomeButton.getValue()
                            flightViewModelFlightViewsVisibilityReturnToHomeButtonGetValue = flightViewModelFlightViewsVisibilityReturnToHomeButton.getValue();
                        }
                }
                // Slot 5 reads pictureWaitForPreview, which later drives the waitForPreview view.
                if ((dirtyFlags & 0x620L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.pictureWaitForPreview
                            flightViewModelFlightViewsVisibilityPictureWaitForPreview = flightViewModelFlightViewsVisibility.getPictureWaitForPreview();
                        }
                        updateLiveDataRegistration(5, flightViewModelFlightViewsVisibilityPictureWaitForPreview);


                        if (flightViewModelFlightViewsVisibilityPictureWaitForPreview != null) {
                            // read flightViewModel.flightViewsVisibility.pictureWaitForPreview.getValue()
                            flightViewModelFlightViewsVisibilityPictureWaitForPreviewGetValue = flightViewModelFlightViewsVisibilityPictureWaitForPreview.getValue();
                        }
                }
                if ((dirtyFlags & 0x640L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.cameraButton
                            flightViewModelFlightViewsVisibilityCameraButton = flightViewModelFlightViewsVisibility.getCameraButton();
                        }
                        updateLiveDataRegistration(6, flightViewModelFlightViewsVisibilityCameraButton);


                        if (flightViewModelFlightViewsVisibilityCameraButton != null) {
                            // read flightViewModel.flightViewsVisibility.cameraButton.getValue()
                            flightViewModelFlightViewsVisibilityCameraButtonGetValue = flightViewModelFlightViewsVisibilityCameraButton.getValue();
                        }
                }
                // Slot 7 reads playAfterCalibrationButton, which later drives playButton.
                if ((dirtyFlags & 0x680L) != 0) {

                        if (flightViewModelFlightViewsVisibility != null) {
                            // read flightViewModel.flightViewsVisibility.playAfterCalibrationButton
                            flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton = flightViewModelFlightViewsVisibility.getPlayAfterCalibrationButton();
                        }
                        updateLiveDataRegistration(7, flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton);


                        if (flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton != null) {
                            // read flightViewModel.flightViewsVisibility.playAfterCalibrationButton.getValue()
                            flightViewModelFlightViewsVisibilityPlayAfterCalibrationButtonGetValue = flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton.getValue();
                        }
                }
        }
        // Listeners are attached only on a full invalidation. They do not capture the model,
        // because each click reads mFlightViewModel when it happens, so replacing the model needs
        // no re-attach.
        if ((dirtyFlags & 0x400L) != 0) {

            this.backButton.setOnClickListener(mCallback31);
            this.cameraButton.setOnClickListener(mCallback30);
            this.pauseButton.setOnClickListener(mCallback27);
            this.playButton.setOnClickListener(mCallback29);
            this.resumeButton2.setOnClickListener(mCallback28);
            this.returnHomeButton.setOnClickListener(mCallback26);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // Visibility goes through the app's showView adapter, which receives the Boolean as
            // read, including null.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.cameraButton, flightViewModelFlightViewsVisibilityCameraButtonGetValue);
        }
        // The view model reaches djiLayer only on flag 9 or 10 (0x600). Changes to the eight
        // LiveData values never touch the child.
        if ((dirtyFlags & 0x600L) != 0) {

            this.djiLayer.setFlightViewModel(flightViewModel);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.pauseButton, flightViewModelFlightViewsVisibilityPauseButtonGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.picturePreview, flightViewModelFlightViewsVisibilityPicturePreviewGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.picturePreviewContainer, flightViewModelFlightViewsVisibilityPicturePreviewContainerGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // The play button follows playAfterCalibrationButton (0x680), not a value named after
            // the button.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.playButton, flightViewModelFlightViewsVisibilityPlayAfterCalibrationButtonGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // resumeButton2 follows the resumeButton LiveData, slot 2 (0x604).
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.resumeButton2, flightViewModelFlightViewsVisibilityResumeButtonGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.returnHomeButton, flightViewModelFlightViewsVisibilityReturnToHomeButtonGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // waitForPreview follows pictureWaitForPreview, slot 5 (0x620).
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.waitForPreview, flightViewModelFlightViewsVisibilityPictureWaitForPreviewGetValue);
        }
        // Runs last, so the child binds with the view model that was passed to it earlier in this
        // same pass.
        executeBindingsOn(djiLayer);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor. An id outside 1 to 6
        // matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;



                // A click that arrives before a view model is set, or after it is set to null, is
                // ignored.
                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    flightViewModel.onReturnToHomeClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    // Id 2 comes from mCallback27 on the pause button.
                    flightViewModel.onPauseClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    flightViewModel.onResumeClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    // Id 4 comes from mCallback29 on playButton.
                    flightViewModel.onPlayAfterCalibrationClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    flightViewModel.onCameraButtonClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    // Id 6 comes from mCallback31 on the back button.
                    flightViewModel.onBackButtonClick();
                }
                break;
            }
        }
    }
}
// flag mapping
//         flag 0 (0x1L): flightViewModel.flightViewsVisibility.picturePreviewContainer
//         flag 1 (0x2L): flightViewModel.flightViewsVisibility.pauseButton
//         flag 2 (0x4L): flightViewModel.flightViewsVisibility.resumeButton
//         flag 3 (0x8L): flightViewModel.flightViewsVisibility.picturePreview
//         flag 4 (0x10L): flightViewModel.flightViewsVisibility.returnToHomeButton
//         flag 5 (0x20L): flightViewModel.flightViewsVisibility.pictureWaitForPreview
//         flag 6 (0x40L): flightViewModel.flightViewsVisibility.cameraButton
//         flag 7 (0x80L): flightViewModel.flightViewsVisibility.playAfterCalibrationButton
//         flag 8 (0x100L): djiLayer
//         flag 9 (0x200L): flightViewModel
//         flag 10 (0x400L): null
// flag mapping end
