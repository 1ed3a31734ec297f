/*
 * Connects the inflated scouting mission layout to a MissionPlanViewModel. It shows or hides five
 * views and sets one button's visibility from four LiveData values that the model exposes. Views
 * are located once in the constructor. After that, setMissionPlanViewModel, invalidateAll and the
 * LiveData callbacks in onFieldChange each set bits in the shared mDirtyFlags under a lock and ask
 * for a rebind. executeBindings later takes and clears those bits, re-reads only the affected
 * LiveData, re-registers observers on them and pushes their values into the views; bits 0 to 3
 * track one LiveData each, bit 4 the view model itself and bit 5 a full refresh.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class ScoutingMissionFragmentBindingImpl extends ScoutingMissionFragmentBinding  {

    /**
     * Null because the layout pulls in no included bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that are only referenced, not bound, to slots 6 to 12 of the 13-entry
     * bindings array; slots 0 to 5 hold the views the binding acts on.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.kmlTooltip, 6);
        sViewsWithIds.put(R.id.map_view, 7);
        sViewsWithIds.put(R.id.RelativeLayout, 8);
        sViewsWithIds.put(R.id.tapToMarkPolygonTextView, 9);
        sViewsWithIds.put(R.id.animation_view, 10);
        sViewsWithIds.put(R.id.uploadKmlButton, 11);
        sViewsWithIds.put(R.id.tapToMarkFillView, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Shown or hidden from showTapToMarkLinear, as mboundView3 is from showTapToMarkPolygon;
     * neither has an id, so both are kept privately here instead of as public fields of the base
     * class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    /**
     * Builds the bindings array with 13 slots, since the highest index used below is 12, and hands
     * it to the private constructor.
     */
    public ScoutingMissionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ScoutingMissionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData observer slots, matching the local field ids 0 to 3 used
        // by updateLiveDataRegistration and onFieldChange; each array index must line up with the
        // base constructor's parameter order.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[0]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.view.View) bindings[6]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            );
        // Clears the tags on the bound views so they no longer carry binding markers; views found
        // by id keep their tags.
        this.agroMap.setTag(null);
        this.chooseFieldButton.setTag(null);
        this.markPolygonOrUploadKmlLayer.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tapToMarkLayout.setTag(null);
        // Tags the root with this binding; invalidateAll then schedules the first pass, which
        // reads every LiveData because bit 5 is in every mask.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: bit 5 alone is enough, since each of the
                // masks 0x31, 0x32, 0x34 and 0x38 includes 0x20, so the next pass refreshes every
                // view and re-registers every observer.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value before invalidateAll runs, means a
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id this layout uses for missionPlanViewModel; any other id returns
        // false so the caller can tell it was not handled.
        if (12 == variableId) {
            setMissionPlanViewModel((com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMissionPlanViewModel(@Nullable com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel MissionPlanViewModel) {
        // The field is written before the flag so the next executeBindings reads the new model.
        // Bit 0x10 is in all four masks, so swapping the model re-reads every LiveData and moves
        // each observer onto the new model's instances; a null model yields null LiveData for all
        // four.
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 linear, 1 button
        // visibility, 2 polygon, 3 layout. True reports a change that needs a rebind; unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelShowTapToMarkLinear((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelChooseFieldButtonVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeMissionPlanViewModelShowTapToMarkPolygon((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeMissionPlanViewModelShowTapToMarkLayout((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelShowTapToMarkLinear(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowTapToMarkLinear, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, sets bit 0x1; the other three
        // handlers follow the same pattern with bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelChooseFieldButtonVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> MissionPlanViewModelChooseFieldButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelShowTapToMarkPolygon(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowTapToMarkPolygon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelShowTapToMarkLayout(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowTapToMarkLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that a LiveData change arriving mid-pass sets
        // fresh bits that survive for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean missionPlanViewModelShowTapToMarkLinearGetValue = null;
        java.lang.Boolean missionPlanViewModelShowTapToMarkPolygonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowTapToMarkLinear = null;
        java.lang.Boolean missionPlanViewModelShowTapToMarkLayoutGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowTapToMarkPolygon = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> missionPlanViewModelChooseFieldButtonVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowTapToMarkLayout = null;
        // Read once so every branch below uses the same model.
        com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
        int missionPlanViewModelChooseFieldButtonVisibilityGetValueUnboxed = 0;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is bit 0 plus the model and refresh bits. For example, a change to
            // showTapToMarkLinear alone gives 0x01, which passes here but fails 0x32, 0x34 and
            // 0x38, so the other three LiveData are neither read nor re-registered.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read missionPlanViewModel != null ? missionPlanViewModel.showTapToMarkLinear : null
                    missionPlanViewModelShowTapToMarkLinear = ((missionPlanViewModel != null) ? missionPlanViewModel.getShowTapToMarkLinear() : null);
                    // Re-registering on each read keeps the observer on the LiveData currently
                    // returned by the model, including after the model is replaced.
                    updateLiveDataRegistration(0, missionPlanViewModelShowTapToMarkLinear);


                    if (missionPlanViewModelShowTapToMarkLinear != null) {
                        // read missionPlanViewModel.showTapToMarkLinear.getValue()
                        missionPlanViewModelShowTapToMarkLinearGetValue = missionPlanViewModelShowTapToMarkLinear.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read missionPlanViewModel != null ? missionPlanViewModel.chooseFieldButtonVisibility : null
                    missionPlanViewModelChooseFieldButtonVisibility = ((missionPlanViewModel != null) ? missionPlanViewModel.getChooseFieldButtonVisibility() : null);
                    updateLiveDataRegistration(1, missionPlanViewModelChooseFieldButtonVisibility);


                    // safeUnbox turns a missing model, LiveData or value into 0, so in those cases
                    // the button gets visibility 0, which is View.VISIBLE.
                    missionPlanViewModelChooseFieldButtonVisibilityGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(missionPlanViewModelChooseFieldButtonVisibility != null ? missionPlanViewModelChooseFieldButtonVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read missionPlanViewModel != null ? missionPlanViewModel.showTapToMarkPolygon : null
                    missionPlanViewModelShowTapToMarkPolygon = ((missionPlanViewModel != null) ? missionPlanViewModel.getShowTapToMarkPolygon() : null);
                    updateLiveDataRegistration(2, missionPlanViewModelShowTapToMarkPolygon);


                    if (missionPlanViewModelShowTapToMarkPolygon != null) {
                        // read missionPlanViewModel.showTapToMarkPolygon.getValue()
                        missionPlanViewModelShowTapToMarkPolygonGetValue = missionPlanViewModelShowTapToMarkPolygon.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read missionPlanViewModel != null ? missionPlanViewModel.showTapToMarkLayout : null
                    missionPlanViewModelShowTapToMarkLayout = ((missionPlanViewModel != null) ? missionPlanViewModel.getShowTapToMarkLayout() : null);
                    updateLiveDataRegistration(3, missionPlanViewModelShowTapToMarkLayout);


                    if (missionPlanViewModelShowTapToMarkLayout != null) {
                        // read missionPlanViewModel.showTapToMarkLayout.getValue()
                        missionPlanViewModelShowTapToMarkLayoutGetValue = missionPlanViewModelShowTapToMarkLayout.getValue();
                    }
            }
        }
        // View updates reuse the same masks as the reads above, so a view is touched only when its
        // value was just read.
        if ((dirtyFlags & 0x32L) != 0) {

            this.chooseFieldButton.setVisibility(missionPlanViewModelChooseFieldButtonVisibilityGetValueUnboxed);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // One LiveData drives both the mark-polygon-or-upload layer and the tap-to-mark
            // layout, so they change together; the Boolean passed may be null when the model or
            // the value is missing.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.markPolygonOrUploadKmlLayer, missionPlanViewModelShowTapToMarkLayoutGetValue);
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.tapToMarkLayout, missionPlanViewModelShowTapToMarkLayoutGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView3, missionPlanViewModelShowTapToMarkPolygonGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView4, missionPlanViewModelShowTapToMarkLinearGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): missionPlanViewModel.showTapToMarkLinear
        flag 1 (0x2L): missionPlanViewModel.chooseFieldButtonVisibility
        flag 2 (0x4L): missionPlanViewModel.showTapToMarkPolygon
        flag 3 (0x8L): missionPlanViewModel.showTapToMarkLayout
        flag 4 (0x10L): missionPlanViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
