/*
 * Binds the waypoint prepare-flight dialog to a FlightWPViewModel by observing its dialog-text,
 * takeoff-progress and cancel-visibility LiveData and writing them into the text view, progress
 * bar and cancel button. Changes only raise bits in mDirtyFlags under the object lock and request
 * a rebind. executeBindings then atomically takes and clears the bits and refreshes just the views
 * they select. Bits 0 to 2 map to the three LiveData values, bit 3 to a replaced view model and
 * bit 4 to a full refresh. The full refresh is also the only path that attaches the click
 * listener, which calls onCancelTakeOffButtonClick on the view model.
 */
package com.lanvatro.sky.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.BR;
import com.lanvatro.sky.generated.callback.OnClickListener;

public class DialogPrepareWpFlightBindingImpl extends DialogPrepareWpFlightBinding implements OnClickListener.Listener {

    /**
     * Neither included layouts nor extra id-only views exist here, so mapBindings receives null
     * for both lookup tables.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback0;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings returns four views at indices 0 to 3: the CardView root, the text view, the
     * progress bar and the cancel button, in the order the private constructor casts them.
     */
    public DialogPrepareWpFlightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogPrepareWpFlightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields match local field ids 0 to 2, shared by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags that mapBindings read are cleared once the views are found; setRootTag stores
        // this binding on the root so bind can recover it later.
        this.cancelTakeoffButton.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.takeoffProgressBar.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new OnClickListener(this, 1);
        // Overwrites the all-ones starting value of mDirtyFlags with 0x10 and requests the first
        // bind, so all branches of executeBindings run and the click listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x10 is contained in every mask checked in
                // executeBindings (0x19, 0x1a, 0x1c, 0x10).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a bind is still owed, even one set while a previous
            // executeBindings was running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the BR id of flightViewModel, matching notifyPropertyChanged(4) in
        // setFlightViewModel. Other ids return false without changes, and a value that is not a
        // FlightWPViewModel fails the cast with ClassCastException.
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
        // A null view model is allowed: the following bind unregisters all three LiveData
        // observers, sets progress to 0, passes null text and hands null to visibleInvisible.
        this.mFlightViewModel = FlightViewModel;
        synchronized(this) {
            // 0x8 appears in masks 0x19, 0x1a and 0x1c, so every LiveData is re-read and
            // re-registered, while the listener branch (0x10 only) is skipped.
            mDirtyFlags |= 0x8L;
        }
        // Notifies callbacks registered on this binding, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids are those passed to updateLiveDataRegistration; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFlightViewModelPreparingDroneDialogText((com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFlightViewModelTakeoffProgressLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeFlightViewModelCancelTakeoffDialogButtonVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlightViewModelPreparingDroneDialogText(com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> FlightViewModelPreparingDroneDialogText, int fieldId) {
        // Only BR._all raises bit 0; a true result makes ViewDataBinding schedule a rebind, while
        // false leaves the views alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelTakeoffProgressLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> FlightViewModelTakeoffProgressLiveData, int fieldId) {
        // Raises bit 1 (0x2), which mask 0x1a turns into a progress-bar update.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlightViewModelCancelTakeoffDialogButtonVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FlightViewModelCancelTakeoffDialogButtonVisibility, int fieldId) {
        // Raises bit 2 (0x4), which mask 0x1c turns into a visibility update.
        if (fieldId == BR._all) {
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
        // Reading and zeroing under one lock means a change that lands mid-bind raises new bits
        // and causes another pass rather than vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String flightViewModelPreparingDroneDialogTextGetValue = null;
        // A single read keeps all branches on the same view model even if setFlightViewModel is
        // called concurrently.
        com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;
        com.lanvatro.sky.helpers.SingleLiveEvent<java.lang.String> flightViewModelPreparingDroneDialogText = null;
        java.lang.Integer flightViewModelTakeoffProgressLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> flightViewModelTakeoffProgressLiveData = null;
        int flightViewModelTakeoffProgressLiveDataGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> flightViewModelCancelTakeoffDialogButtonVisibility = null;
        java.lang.Boolean flightViewModelCancelTakeoffDialogButtonVisibilityGetValue = null;

        // 0x1f is the union of all bits; each inner mask combines one LiveData bit with 0x8 and
        // 0x10. Example: a visibility change sets 0x4, so 0x4 & 0x19 = 0, 0x4 & 0x1a = 0 and 0x4 &
        // 0x1c = 0x4, and only the cancel button's visibility is refreshed.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.preparingDroneDialogText
                        flightViewModelPreparingDroneDialogText = flightViewModel.getPreparingDroneDialogText();
                    }
                    // Re-registering each pass makes id 0 follow the current view model's LiveData
                    // instead of the old one; passing null only unregisters it.
                    updateLiveDataRegistration(0, flightViewModelPreparingDroneDialogText);


                    if (flightViewModelPreparingDroneDialogText != null) {
                        // read FlightViewModel.preparingDroneDialogText.getValue()
                        flightViewModelPreparingDroneDialogTextGetValue = flightViewModelPreparingDroneDialogText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.takeoffProgressLiveData
                        flightViewModelTakeoffProgressLiveData = flightViewModel.getTakeoffProgressLiveData();
                    }
                    updateLiveDataRegistration(1, flightViewModelTakeoffProgressLiveData);


                    if (flightViewModelTakeoffProgressLiveData != null) {
                        // read FlightViewModel.takeoffProgressLiveData.getValue()
                        flightViewModelTakeoffProgressLiveDataGetValue = flightViewModelTakeoffProgressLiveData.getValue();
                    }


                    // read safeUnbox(FlightViewModel.takeoffProgressLiveData.getValue())
                    flightViewModelTakeoffProgressLiveDataGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(flightViewModelTakeoffProgressLiveDataGetValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (flightViewModel != null) {
                        // read FlightViewModel.cancelTakeoffDialogButtonVisibility
                        flightViewModelCancelTakeoffDialogButtonVisibility = flightViewModel.getCancelTakeoffDialogButtonVisibility();
                    }
                    updateLiveDataRegistration(2, flightViewModelCancelTakeoffDialogButtonVisibility);


                    if (flightViewModelCancelTakeoffDialogButtonVisibility != null) {
                        // read FlightViewModel.cancelTakeoffDialogButtonVisibility.getValue()
                        flightViewModelCancelTakeoffDialogButtonVisibilityGetValue = flightViewModelCancelTakeoffDialogButtonVisibility.getValue();
                    }
            }
        }
        // The listener is attached only on a full refresh (0x10) and stays in place across partial
        // binds.
        if ((dirtyFlags & 0x10L) != 0) {
            this.cancelTakeoffButton.setOnClickListener(mCallback0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The Boolean is passed to visibleInvisible as is, which includes null when no view
            // model or value is present.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.visibleInvisible(this.cancelTakeoffButton, flightViewModelCancelTakeoffDialogButtonVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.takeoffProgressBar.setProgress(flightViewModelTakeoffProgressLiveDataGetValueInt0);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The text is read again on any pass with bit 0, 3 or 4, so invalidateAll or a new
            // view model redisplays the current value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, flightViewModelPreparingDroneDialogTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanvatro.sky.ui.flight_wp.FlightWPViewModel flightViewModel = mFlightViewModel;

        boolean flightViewModelJavaLangObjectNull = false;



        // A click with no view model set is ignored; otherwise it goes to
        // onCancelTakeOffButtonClick.
        flightViewModelJavaLangObjectNull = (flightViewModel) != (null);
        if (flightViewModelJavaLangObjectNull) {




            flightViewModel.onCancelTakeOffButtonClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): flightViewModel.preparingDroneDialogText
        flag 1 (0x2L): flightViewModel.takeoffProgressLiveData
        flag 2 (0x4L): flightViewModel.cancelTakeoffDialogButtonVisibility
        flag 3 (0x8L): flightViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
