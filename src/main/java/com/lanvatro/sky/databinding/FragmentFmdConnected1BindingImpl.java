/*
 * Drives the fragment_fmd_connected1 layout from a FindMyDroneViewModel: it shows or hides
 * escBeeopButton from the model's showEscBeep state flow and routes clicks on the two buttons to
 * the model. Setting the model, or a new flow value, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the object lock and reapplies only
 * what those bits cover. The flow is re-registered on each such pass so onFieldChange hears later
 * values, while click listeners are attached only on the full pass that invalidateAll triggers.
 */
package com.lanvatro.sky.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.lanvatro.sky.R;
import com.lanvatro.sky.generated.callback.OnClickListener;
import com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel;

public class FragmentFmdConnected1BindingImpl extends FragmentFmdConnected1Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots of the bindings array; slots 0 to 2 are absent here and
        // hold the root frame and the two buttons whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fpv_widget, 3);
        sViewsWithIds.put(R.id.mapView, 4);
        sViewsWithIds.put(R.id.infoWindow, 5);
        sViewsWithIds.put(R.id.batteryWidget, 6);
        sViewsWithIds.put(R.id.distanceToDrone, 7);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    // listener callback instances
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    // dirty flags; -1 until invalidateAll() runs in the constructor
    private long mDirtyFlags = -1L;

    public FragmentFmdConnected1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array, indices 0 to 7, one per view this class keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentFmdConnected1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the showEscBeep flow that
        // executeBindings registers.
        super(bindingComponent, root, 1
            , (dji.v5.ux.core.widget.battery.BatteryWidget) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (dji.v5.ux.core.widget.fpv.FPVWidget) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.escBeeopButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchMapFpvButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 2);
        // Source ids 1 and 2 select the cases in _internalCallbackOnClick: 1 calls toggleScreen
        // and is attached to switchMapFpvButton, 2 calls beepESC and is attached to
        // escBeeopButton.
        mCallback15 = new OnClickListener(this, 1);
        // Marks the whole layout dirty so the first executeBindings reads the flow and attaches
        // both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing is enough because the 0x7 mask also includes 0x4, so
                // this full pass covers the other two bits too.
                mDirtyFlags = 0x4L;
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
        // Variable id 3 is the only one this layout accepts; any other id returns false and
        // changes nothing.
        if (3 == variableId) {
            setFindMyDroneViewModel((com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFindMyDroneViewModel(@Nullable FindMyDroneViewModel FindMyDroneViewModel) {
        this.mFindMyDroneViewModel = FindMyDroneViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same property id 3 as setVariable, so property observers learn of the new model
        // before the rebind runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the flow registered through updateStateFlowRegistration; any other
                // slot reports no change.
                return onChangeFindMyDroneViewModelShowEscBeep((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFindMyDroneViewModelShowEscBeep(kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> FindMyDroneViewModelShowEscBeep, int fieldId) {
        // Only field id 0 counts as a value change; returning true lets the base class schedule a
        // rebind for bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Clearing the flags inside the lock means a change that arrives while the rest of
            // this method runs sets a fresh bit and is handled on the next pass rather than lost.
            mDirtyFlags = 0;
        }
        java.lang.Boolean findMyDroneViewModelShowEscBeepGetValue = null;
        com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
        kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> findMyDroneViewModelShowEscBeep = null;

        // Any of the three bits forces a fresh read; for example, after only a model swap the
        // flags are 0x2, so 0x2 & 0x7 is nonzero and visibility is recomputed, but 0x2 & 0x4 is
        // zero and the listeners are left as they are.
        if ((dirtyFlags & 0x7L) != 0) {



                if (findMyDroneViewModel != null) {
                    // read findMyDroneViewModel.showEscBeep
                    findMyDroneViewModelShowEscBeep = findMyDroneViewModel.getShowEscBeep();
                }
                // Runs even with a null model, passing a null flow, so slot 0 always follows
                // whichever flow the current model exposes.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, findMyDroneViewModelShowEscBeep);


                if (findMyDroneViewModelShowEscBeep != null) {
                    // read findMyDroneViewModel.showEscBeep.getValue()
                    findMyDroneViewModelShowEscBeepGetValue = findMyDroneViewModelShowEscBeep.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Gets null when there is no model or no flow; showView decides what null means for
            // visibility.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.escBeeopButton, findMyDroneViewModelShowEscBeepGetValue);
        }
        // Only invalidateAll sets 0x4, so listeners are attached on the first pass and again each
        // time the binding is fully invalidated.
        if ((dirtyFlags & 0x4L) != 0) {

            this.escBeeopButton.setOnClickListener(mCallback16);
            this.switchMapFpvButton.setOnClickListener(mCallback15);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // findMyDroneViewModel
                com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
                // findMyDroneViewModel != null
                boolean findMyDroneViewModelJavaLangObjectNull = false;



                // The model was read once into a local so that a concurrent setter cannot null it
                // between this check and the call; with no model the click does nothing.
                findMyDroneViewModelJavaLangObjectNull = (findMyDroneViewModel) != (null);
                if (findMyDroneViewModelJavaLangObjectNull) {


                    findMyDroneViewModel.toggleScreen();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // findMyDroneViewModel
                com.lanvatro.sky.ui.findmydrone.FindMyDroneViewModel findMyDroneViewModel = mFindMyDroneViewModel;
                // findMyDroneViewModel != null
                boolean findMyDroneViewModelJavaLangObjectNull = false;



                findMyDroneViewModelJavaLangObjectNull = (findMyDroneViewModel) != (null);
                if (findMyDroneViewModelJavaLangObjectNull) {


                    // Same single read and null guard as case 1, so a click before a model is set
                    // is ignored.
                    findMyDroneViewModel.beepESC();
                }
                break;
            }
        }
    }
    // flag mapping
        // flag 0 (0x1L): findMyDroneViewModel.showEscBeep
        // flag 1 (0x2L): findMyDroneViewModel
        // flag 2 (0x4L): null
    // end
}
