/*
 * Ties the flight screen's layout to a FlightViewModel. It shows or hides eight views from the
 * Boolean LiveData fields of the view model's flightViewsVisibility holder, and it sends six
 * button clicks to view model methods. Changes are recorded as bits in mDirtyFlags: setters,
 * LiveData callbacks and invalidateAll set bits under a lock, and executeBindings takes and clears
 * them, then updates only the views whose bits are set. The included flight_dji_layer_2 binding
 * (djiLayer) receives the same view model and lifecycle owner, and its pending bindings run at the
 * end of each pass.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.BR;

/**
 * Besides binding views, it receives clicks from the six OnClickListener instances it creates,
 * each of which holds this object and a numeric id.
 */
public class ActivityFlightBindingImpl extends ActivityFlightBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * Describes the included layout: which slot of the mapped view array holds the nested binding
     * and which layout it inflates.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids of views that have no binding expressions to fixed slots (11 to 15) in the
     * mapped view array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 16 slots in total (0 to 15), the same count that is passed to mapBindings.
        // Slot 0 (the root) contains one include, whose binding is stored in slot 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"flight_dji_layer_2"},
            new int[] {10},
            new int[] {com.lanvatro.sky.R.layout.flight_dji_layer_2});
        // These views are found by id only. They get no tag reset and no expression updates in
        // executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvatro.sky.R.id.mapview, 11);
        sViewsWithIds.put(com.lanvatro.sky.R.id.waitForPreviewIcon, 12);
        sViewsWithIds.put(com.lanvatro.sky.R.id.waitForPreviewText, 13);
        sViewsWithIds.put(com.lanvatro.sky.R.id.mission_control_buttons, 14);
        sViewsWithIds.put(com.lanvatro.sky.R.id.wait_overlay, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * There are six click listeners, one for each button. The suffix numbers do not match the ids;
     * for example, mCallback20 carries id 1 and is set on returnHomeButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;

    /**
     * Public entry point: mapBindings walks the inflated tree and fills a 16-slot array using
     * sIncludes and sViewsWithIds, and the private constructor then consumes that array.
     */
    public ActivityFlightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot of the mapped array to its view type. The 9 passed to super is the number of
     * observable slots, which are used by onFieldChange cases 0 to 8.
     */
    private ActivityFlightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvatro.sky.databinding.FlightDjiLayer2Binding) bindings[10]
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
        // Views tied to expressions (slots 1 to 9) have their tags cleared once they are mapped.
        // The views found through sViewsWithIds keep theirs.
        this.backButton.setTag(null);
        this.cameraButton.setTag(null);
        // Registers the included layer as a child binding, so its changes can reach this binding
        // as local field 8 (onChangeDjiLayer).
        setContainedBinding(this.djiLayer);
        // Slot 0 is the root FrameLayout. It is held privately because no accessor exposes it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pauseButton.setTag(null);
        this.picturePreview.setTag(null);
        this.picturePreviewContainer.setTag(null);
        this.playButton.setTag(null);
        this.resumeButton2.setTag(null);
        this.returnHomeButton.setTag(null);
        this.waitForPreview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 5);
        mCallback22 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback20 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback25 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 6);
        mCallback23 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 4);
        mCallback21 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // Runs last, after every listener exists. invalidateAll sets flag 0x400, which makes the
        // first executeBindings attach the click listeners and evaluate every visibility.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with only 0x400. Every section mask in executeBindings includes
     * 0x400, so the next pass re-reads everything, including the listener wiring. The included
     * layer is invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This also replaces the all-ones starting value of mDirtyFlags during
                // construction, so a fresh binding begins with exactly 0x400.
                mDirtyFlags = 0x400L;
        }
        djiLayer.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any local bit is set or if the included layer has its own pending
     * bindings. The local flags are read under the same lock that writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (djiLayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 4, the same id that setFlightViewModel notifies. Any other id
     * leaves state untouched and returns false, so callers can tell the variable was not consumed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setFlightViewModel((com.lanvatro.sky.ui.flight.FlightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model first and then sets 0x200. Because 0x200 is in every section mask, the
     * next pass re-reads all eight LiveData fields from the new model, re-registers them and
     * passes the model to djiLayer. A null model leaves every LiveData reference null.
     */
    @Override
    public void setFlightViewModel(@Nullable com.lanvatro.sky.ui.flight.FlightViewModel FlightViewModel) {
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Forwards the same owner to the included layer, so both bindings share one lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        djiLayer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by observable slot. Slots 0 to 7 are the LiveData registered in executeBindings
     * with matching indices, and slot 8 is the included layer. Each handler returns true only when
     * it set a flag, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
                return onChangeDjiLayer((com.lanvatro.sky.databinding.FlightDjiLayer2Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Handlers only act when fieldId is BR._all, meaning the whole object changed. Each one sets
     * the single bit for its slot (slot n sets 1 << n): 0x1 here, then 0x2 through 0x80 for slots
     * 1 to 7, and 0x100 for djiLayer.
     */
    private boolean onChangeFlightViewModelFlightViewsVisibilityPicturePreviewContainer(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPicturePreviewContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPauseButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPauseButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityResumeButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityResumeButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPicturePreview(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPicturePreview, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityReturnToHomeButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityReturnToHomeButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPictureWaitForPreview(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPictureWaitForPreview, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityCameraButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityCameraButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelFlightViewsVisibilityPlayAfterCalibrationButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelFlightViewsVisibilityPlayAfterCalibrationButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDjiLayer(com.lanvatro.sky.databinding.FlightDjiLayer2Binding DjiLayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags in one locked step. A change that arrives while the views are
     * being updated sets new bits for the next pass instead of being lost. For example, if only
     * pauseButton's LiveData fires, the flags are 0x2: the 0x6ff block runs, but only the 0x602
     * section reads a value and only pauseButton's visibility is applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean flightViewModelFlightViewsVisibilityPlayAfterCalibrationButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPicturePreviewContainer = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPauseButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityResumeButton = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityResumeButtonGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPicturePreviewContainerGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPauseButtonGetValue = null;
        com.lanvatro.sky.ui.flight.FlightViewsVisibilityObservables flightViewModelFlightViewsVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPicturePreview = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPicturePreviewGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityReturnToHomeButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPictureWaitForPreview = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityReturnToHomeButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityCameraButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton = null;
        com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;
        java.lang.Boolean flightViewModelFlightViewsVisibilityPictureWaitForPreviewGetValue = null;
        java.lang.Boolean flightViewModelFlightViewsVisibilityCameraButtonGetValue = null;

        // 0x6ff covers slot bits 0 to 7 plus 0x200 and 0x400. The djiLayer bit 0x100 alone skips
        // every read, because a change in the included layer needs no value from this binding.
        if ((dirtyFlags & 0x6ffL) != 0) {


                // Each null check below leaves its local null. A missing view model or visibility
                // holder therefore results in a null Boolean being passed to showView, not an
                // exception.
                if (flightViewModel != null) {
                    // read flightViewModel.flightViewsVisibility
                    flightViewModelFlightViewsVisibility = flightViewModel.getFlightViewsVisibility();
                }
            // The mask is the slot bit plus 0x600, so this section also runs after
            // setFlightViewModel (0x200) or invalidateAll (0x400). The same pattern repeats for
            // the seven sections that follow.
            if ((dirtyFlags & 0x601L) != 0) {


                if (flightViewModelFlightViewsVisibility != null) {
                    // read flightViewModel.flightViewsVisibility.picturePreviewContainer
                    flightViewModelFlightViewsVisibilityPicturePreviewContainer = flightViewModelFlightViewsVisibility.getPicturePreviewContainer();
                }
                // Re-points observable slot 0 at the LiveData just read, which may be a different
                // instance or null after the model changes. Its updates then arrive as
                // onFieldChange case 0.
                updateLiveDataRegistration(0, flightViewModelFlightViewsVisibilityPicturePreviewContainer);


                // getValue may still be null if the LiveData was never set. That null reaches
                // showView unchanged.
                if (flightViewModelFlightViewsVisibilityPicturePreviewContainer != null) {
                    // read flightViewModel.flightViewsVisibility.picturePreviewContainer.getValue()
                    flightViewModelFlightViewsVisibilityPicturePreviewContainerGetValue = flightViewModelFlightViewsVisibilityPicturePreviewContainer.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {


                if (flightViewModelFlightViewsVisibility != null) {
                    // read flightViewModel.flightViewsVisibility.pauseButton
                    flightViewModelFlightViewsVisibilityPauseButton = flightViewModelFlightViewsVisibility.getPauseButton();
                }
                // Slot 1 is the index that onFieldChange maps to the pause button handler.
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
                // Slot 2 is the resume button LiveData.
                updateLiveDataRegistration(2, flightViewModelFlightViewsVisibilityResumeButton);


                if (flightViewModelFlightViewsVisibilityResumeButton != null) {
                    // read flightViewModel.flightViewsVisibility.resumeButton.getValue()
                    flightViewModelFlightViewsVisibilityResumeButtonGetValue = flightViewModelFlightViewsVisibilityResumeButton.getValue();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {


                if (flightViewModelFlightViewsVisibility != null) {
                    // read flightViewModel.flightViewsVisibility.picturePreview
                    flightViewModelFlightViewsVisibilityPicturePreview = flightViewModelFlightViewsVisibility.getPicturePreview();
                }
                // Slot 3 is the picture preview LiveData.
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
                // Slot 4 is the return-to-home LiveData.
                updateLiveDataRegistration(4, flightViewModelFlightViewsVisibilityReturnToHomeButton);


                if (flightViewModelFlightViewsVisibilityReturnToHomeButton != null) {
                    // read flightViewModel.flightViewsVisibility.returnToHomeButton.getValue()
                    flightViewModelFlightViewsVisibilityReturnToHomeButtonGetValue = flightViewModelFlightViewsVisibilityReturnToHomeButton.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {


                if (flightViewModelFlightViewsVisibility != null) {
                    // read flightViewModel.flightViewsVisibility.pictureWaitForPreview
                    flightViewModelFlightViewsVisibilityPictureWaitForPreview = flightViewModelFlightViewsVisibility.getPictureWaitForPreview();
                }
                // Slot 5 is the wait-for-preview LiveData.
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
                // Slot 6 is the camera button LiveData.
                updateLiveDataRegistration(6, flightViewModelFlightViewsVisibilityCameraButton);


                if (flightViewModelFlightViewsVisibilityCameraButton != null) {
                    // read flightViewModel.flightViewsVisibility.cameraButton.getValue()
                    flightViewModelFlightViewsVisibilityCameraButtonGetValue = flightViewModelFlightViewsVisibilityCameraButton.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {


                if (flightViewModelFlightViewsVisibility != null) {
                    // read flightViewModel.flightViewsVisibility.playAfterCalibrationButton
                    flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton = flightViewModelFlightViewsVisibility.getPlayAfterCalibrationButton();
                }
                // Slot 7 is the play-after-calibration LiveData. This is the last of the eight
                // slots filled by this method.
                updateLiveDataRegistration(7, flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton);


                if (flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton != null) {
                    // read flightViewModel.flightViewsVisibility.playAfterCalibrationButton.getValue()
                    flightViewModelFlightViewsVisibilityPlayAfterCalibrationButtonGetValue = flightViewModelFlightViewsVisibilityPlayAfterCalibrationButton.getValue();
                }
            }
        }
        // Listeners are attached only on a full invalidate. Their targets are fixed objects, and
        // each click reads mFlightViewModel when it happens, so a model swap needs no rewiring.
        if ((dirtyFlags & 0x400L) != 0) {
            this.backButton.setOnClickListener(mCallback25);
            this.cameraButton.setOnClickListener(mCallback24);
            this.pauseButton.setOnClickListener(mCallback21);
            this.playButton.setOnClickListener(mCallback23);
            this.resumeButton2.setOnClickListener(mCallback22);
            this.returnHomeButton.setOnClickListener(mCallback20);
        }
        // Each showView call below uses the same mask as the section that read its value. This
        // guarantees the local has been computed whenever the view is updated.
        if ((dirtyFlags & 0x640L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.cameraButton, flightViewModelFlightViewsVisibilityCameraButtonGetValue);
        }
        // 0x600 means the model was replaced or everything was invalidated. Only then is the model
        // passed down to the included layer.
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
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.playButton, flightViewModelFlightViewsVisibilityPlayAfterCalibrationButtonGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.resumeButton2, flightViewModelFlightViewsVisibilityResumeButtonGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.returnHomeButton, flightViewModelFlightViewsVisibilityReturnToHomeButtonGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.waitForPreview, flightViewModelFlightViewsVisibilityPictureWaitForPreviewGetValue);
        }
        // Runs the included layer's own pending bindings after this binding has finished,
        // including any model it has just received.
        executeBindingsOn(djiLayer);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;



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
                com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    flightViewModel.onPauseClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;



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
                com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    flightViewModel.onPlayAfterCalibrationClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // flightViewModel != null
                boolean flightViewModelJavaLangObjectNull = false;
                // flightViewModel
                com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;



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
                com.lanvatro.sky.ui.flight.FlightViewModel flightViewModel = mFlightViewModel;



                flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
                if (flightViewModelJavaLangObjectNull) {


                    flightViewModel.onBackButtonClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flightViewModel.flightViewsVisibility.picturePreviewContainer
        flag 1 (0x2L): flightViewModel.flightViewsVisibility.pauseButton
        flag 2 (0x4L): flightViewModel.flightViewsVisibility.resumeButton
        flag 3 (0x8L): flightViewModel.flightViewsVisibility.picturePreview
        flag 4 (0x10L): flightViewModel.flightViewsVisibility.returnToHomeButton
        flag 5 (0x20L): flightViewModel.flightViewsVisibility.pictureWaitForPreview
        flag 6 (0x40L): flightViewModel.flightViewsVisibility.cameraButton
        flag 7 (0x80L): flightViewModel.flightViewsVisibility.playAfterCalibrationButton
        flag 8 (0x100L): djiLayer
        flag 9 (0x200L): FlightViewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
