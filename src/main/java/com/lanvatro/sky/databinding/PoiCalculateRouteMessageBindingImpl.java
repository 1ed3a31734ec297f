/*
 * Keeps the visibility of the route-message container in step with the view model's
 * showCalculatesRouteMessage LiveData. Setting the view model, or a change to that LiveData, sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags under
 * the lock, re-registers the observer on the current LiveData, and passes its Boolean value to the
 * showView adapter for the root layout. Flags are always read and written inside
 * synchronized(this), so a change recorded during a rebind survives for the next pass.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

public class PoiCalculateRouteMessageBindingImpl extends PoiCalculateRouteMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The animation view is found by its id and stored at index 1 of the bindings array; index
        // 0 holds the root layout.
        sViewsWithIds.put(R.id.animation_view, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PoiCalculateRouteMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks for 2 bound views, indexes 0 and 1, and hands them to the private
        // constructor as an array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PoiCalculateRouteMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: slot 0 holds the
        // showCalculatesRouteMessage LiveData.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so showView runs once even before a view model arrives,
        // receiving null in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag mapped to null below; it lies inside the 0x7 mask, so the next
                // executeBindings recomputes everything.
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
        // 12 is the variable id for the mission plan view model, the same id that
        // notifyPropertyChanged reports in the setter; any other id returns false, telling the
        // caller that this layout has no such variable.
        if (12 == variableId) {
            setMissionPlanViewModel((com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMissionPlanViewModel(@Nullable com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel MissionPlanViewModel) {
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model itself as changed, which makes executeBindings fetch
            // its LiveData again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelShowCalculatesRouteMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelShowCalculatesRouteMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowCalculatesRouteMessage, int fieldId) {
        // Field id 0 reports a change to the LiveData value; any other id is ignored and returns
        // false.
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
            // The snapshot and the reset happen together under the lock; a flag set after this
            // point starts another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowCalculatesRouteMessageGet = null;
        java.lang.Boolean missionPlanViewModelShowCalculatesRouteMessageGetValue = null;
        com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (missionPlanViewModel != null) {
                    // read missionPlanViewModel.showCalculatesRouteMessage
                    missionPlanViewModelShowCalculatesRouteMessageGet = missionPlanViewModel.getShowCalculatesRouteMessage();
                }
                // Points observation slot 0 at the current LiveData, or at none when the view
                // model is null, so changes from a replaced LiveData stop arriving.
                updateLiveDataRegistration(0, missionPlanViewModelShowCalculatesRouteMessageGet);


                if (missionPlanViewModelShowCalculatesRouteMessageGet != null) {
                    // read missionPlanViewModel.showCalculatesRouteMessage.getValue()
                    missionPlanViewModelShowCalculatesRouteMessageGetValue = missionPlanViewModelShowCalculatesRouteMessageGet.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model, or with no value yet in the LiveData, showView receives null.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView0, missionPlanViewModelShowCalculatesRouteMessageGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): missionPlanViewModel.showCalculatesRouteMessage
        flag 1 (0x2L): missionPlanViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
