/*
 * Keeps the map layers panel in step with MissionPlanViewModel. Each view's visibility follows a
 * Boolean LiveData, and five of the buttons forward clicks to view model methods. Changes reach
 * executeBindings as bits in mDirtyFlags: setPlanMissionViewModel sets the view model bit,
 * onFieldChange sets one bit per observed LiveData, and invalidateAll sets the full-refresh bit
 * 0x200. executeBindings takes a snapshot of the bits and clears them, then re-reads and
 * re-registers only the LiveData whose bits are set and hands each value to showView. Clicks come
 * in through numbered OnClickListener callbacks, which route to _internalCallbackOnClick.
 */
package com.lanvatro.sky.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanvatro.sky.R;
import com.lanvatro.sky.generated.callback.OnClickListener;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity;

/**
 * Implementing OnClickListener.Listener lets the five callbacks built in the constructor call back
 * into _internalCallbackOnClick with their numeric id.
 */
public class LayoutPlanMissionLayersBindingImpl extends LayoutPlanMissionLayersBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only layersButtonIcon, which no expression reads, is found by its id and placed in slot 8;
     * slots 0 to 7 hold the root and the views that take binding expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root FrameLayout of the layout, taken from slot 0.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Click forwarders and their source ids: 44 is 1 (resetButton), 45 is 2 (orthoButton), 46 is 3
     * (rgbButton), 47 is 4 (ndviButton), 48 is 5 (layersButton); the number in the field name does
     * not equal the id.
     */
    @Nullable
    private final View.OnClickListener mCallback47;
    @Nullable
    private final View.OnClickListener mCallback45;
    @Nullable
    private final View.OnClickListener mCallback48;
    @Nullable
    private final View.OnClickListener mCallback46;
    @Nullable
    private final View.OnClickListener mCallback44;
    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows the bits to 0x200.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layersButtonIcon, 8);
    }

    public LayoutPlanMissionLayersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the seven expression views at 1 to 7, layersButtonIcon at 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutPlanMissionLayersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots handed to the base class: 1 demLayout, 7 fakeButton, 6 layersButton, 8
        // layersButtonIcon, 5 ndviButton, 3 orthoButton, 2 resetButton, 4 rgbButton. The 7 is the
        // number of LiveData slots that onFieldChange handles.
        super(bindingComponent, root, 7 , (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[7], (android.widget.FrameLayout) bindings[6], (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[4]);
        // These tags were only needed to locate the views during mapBindings, so they are cleared
        // once the references are held.
        this.demLayout.setTag(null);
        this.fakeButton.setTag(null);
        this.layersButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ndviButton.setTag(null);
        this.orthoButton.setTag(null);
        this.resetButton.setTag(null);
        this.rgbButton.setTag(null);
        // Records this binding on the root view so later lookups of a binding for that view return
        // this one.
        setRootTag(root);
        // listeners
        mCallback47 = new OnClickListener(this, 4);
        mCallback45 = new OnClickListener(this, 2);
        mCallback48 = new OnClickListener(this, 5);
        mCallback46 = new OnClickListener(this, 3);
        mCallback44 = new OnClickListener(this, 1);
        // Must run after the callbacks exist, because the pass triggered by 0x200 is the one that
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The bits are assigned rather than OR-ed: 0x200 alone is enough because every mask in
            // executeBindings includes it, so the next pass re-reads all values and attaches the
            // listeners.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a change has been recorded that executeBindings has not yet taken and
            // cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16: planMissionViewModel, 1: activity
        if (16 == variableId) {
            setPlanMissionViewModel((com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel) variable);
        }
        else if (1 == variableId) {
            setActivity((com.lanvatro.sky.ui.planmission.base.PlanMissionActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlanMissionViewModel(@Nullable MissionPlanViewModel PlanMissionViewModel) {
        this.mPlanMissionViewModel = PlanMissionViewModel;
        synchronized(this) {
            // Bit 0x80 is part of every read mask, so a new view model, or null, forces all seven
            // LiveData to be read and registered again on the next pass.
            mDirtyFlags |= 0x80L;
        }
        // Observers of variable 16 are told about the change before the rebind is requested.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setActivity(@Nullable PlanMissionActivity Activity) {
        // The activity is only stored: no dirty bit or rebind follows, and executeBindings never
        // reads mActivity.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 to 5
        // are the layersState LiveData and 6 is showFakeButton. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePlanMissionViewModelLayersStateShowLayersButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePlanMissionViewModelLayersStateResetButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangePlanMissionViewModelLayersStateOrthoButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangePlanMissionViewModelLayersStateDemOverlay((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangePlanMissionViewModelLayersStateRgbButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangePlanMissionViewModelLayersStateNdviButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangePlanMissionViewModelShowFakeButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlanMissionViewModelLayersStateShowLayersButton(MutableLiveData<Boolean> PlanMissionViewModelLayersStateShowLayersButton, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports. Each slot sets its own bit, for
        // example slot 0 sets 0x1 and slot 6 sets 0x40; other field ids are not treated as
        // changes.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanMissionViewModelLayersStateResetButton(MutableLiveData<Boolean> PlanMissionViewModelLayersStateResetButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanMissionViewModelLayersStateOrthoButton(MutableLiveData<Boolean> PlanMissionViewModelLayersStateOrthoButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanMissionViewModelLayersStateDemOverlay(MutableLiveData<Boolean> PlanMissionViewModelLayersStateDemOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanMissionViewModelLayersStateRgbButton(MutableLiveData<Boolean> PlanMissionViewModelLayersStateRgbButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanMissionViewModelLayersStateNdviButton(MutableLiveData<Boolean> PlanMissionViewModelLayersStateNdviButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * showFakeButton is declared as read-only LiveData, unlike the MutableLiveData slots, but it
     * is handled the same way with bit 0x40.
     */
    private boolean onChangePlanMissionViewModelShowFakeButton(LiveData<Boolean> PlanMissionViewModelShowFakeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the bits under the lock means a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateShowLayersButton = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateResetButton = null;
        com.lanvatro.sky.ui.planmission.base.LayersStateObservables planMissionViewModelLayersState = null;
        java.lang.Boolean planMissionViewModelLayersStateShowLayersButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateNdviButton = null;
        java.lang.Boolean planMissionViewModelShowFakeButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateOrthoButton = null;
        // The view model is read once, so the whole pass works against one instance even if a
        // setter runs at the same time.
        com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;
        java.lang.Boolean planMissionViewModelLayersStateResetButtonGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateRgbButton = null;
        java.lang.Boolean planMissionViewModelLayersStateRgbButtonGetValue = null;
        java.lang.Boolean planMissionViewModelLayersStateOrthoButtonGetValue = null;
        java.lang.Boolean planMissionViewModelLayersStateDemOverlayGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> planMissionViewModelLayersStateDemOverlay = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> planMissionViewModelShowFakeButton = null;
        java.lang.Boolean planMissionViewModelLayersStateNdviButtonGetValue = null;

        // 0x2ff is the bits 0x1 through 0x80 plus 0x200, so any recorded change enters this block.
        if ((dirtyFlags & 0x2ffL) != 0) {


            // 0x2bf leaves out 0x40, so a change to showFakeButton alone skips layersState.
            // Example: dirty 0x40 passes 0x2ff, fails 0x2bf, and only the 0x2c0 branch runs.
            if ((dirtyFlags & 0x2bfL) != 0) {

                    if (planMissionViewModel != null) {
                        // read planMissionViewModel.layersState
                        planMissionViewModelLayersState = planMissionViewModel.getLayersState();
                    }


                    // Each sub-block's mask is 0x280 plus its own bit, so it runs on a full
                    // refresh, on a new view model, or on its own LiveData change. For example,
                    // dirty 0x2 enters only the resetButton block.
                    if ((dirtyFlags & 0x281L) != 0) {
                            if (planMissionViewModelLayersState != null) {
                                // read planMissionViewModel.layersState.showLayersButton
                                planMissionViewModelLayersStateShowLayersButton = planMissionViewModelLayersState.getShowLayersButton();
                            }
                            // Registering the current LiveData, or null when the view model or
                            // layersState is absent, moves observation of slot 0 to this instance;
                            // without it, later changes would not reach onFieldChange.
                            updateLiveDataRegistration(0, planMissionViewModelLayersStateShowLayersButton);
                            // The value stays null when the LiveData is missing or holds no value,
                            // and showView then receives that null.
                            if (planMissionViewModelLayersStateShowLayersButton != null) {
                                // read planMissionViewModel.layersState.showLayersButton.getValue()
                                planMissionViewModelLayersStateShowLayersButtonGetValue = planMissionViewModelLayersStateShowLayersButton.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x282L) != 0) {
                            if (planMissionViewModelLayersState != null) {
                                // read planMissionViewModel.layersState.resetButton
                                planMissionViewModelLayersStateResetButton = planMissionViewModelLayersState.getResetButton();
                            }
                            updateLiveDataRegistration(1, planMissionViewModelLayersStateResetButton);
                            if (planMissionViewModelLayersStateResetButton != null) {
                                // read planMissionViewModel.layersState.resetButton.getValue()
                                planMissionViewModelLayersStateResetButtonGetValue = planMissionViewModelLayersStateResetButton.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x284L) != 0) {
                            if (planMissionViewModelLayersState != null) {
                                // read planMissionViewModel.layersState.orthoButton
                                planMissionViewModelLayersStateOrthoButton = planMissionViewModelLayersState.getOrthoButton();
                            }
                            updateLiveDataRegistration(2, planMissionViewModelLayersStateOrthoButton);
                            if (planMissionViewModelLayersStateOrthoButton != null) {
                                // read planMissionViewModel.layersState.orthoButton.getValue()
                                planMissionViewModelLayersStateOrthoButtonGetValue = planMissionViewModelLayersStateOrthoButton.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x288L) != 0) {
                            if (planMissionViewModelLayersState != null) {
                                // read planMissionViewModel.layersState.demOverlay
                                planMissionViewModelLayersStateDemOverlay = planMissionViewModelLayersState.getDemOverlay();
                            }
                            updateLiveDataRegistration(3, planMissionViewModelLayersStateDemOverlay);
                            if (planMissionViewModelLayersStateDemOverlay != null) {
                                // read planMissionViewModel.layersState.demOverlay.getValue()
                                planMissionViewModelLayersStateDemOverlayGetValue = planMissionViewModelLayersStateDemOverlay.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x290L) != 0) {
                            if (planMissionViewModelLayersState != null) {
                                // read planMissionViewModel.layersState.rgbButton
                                planMissionViewModelLayersStateRgbButton = planMissionViewModelLayersState.getRgbButton();
                            }
                            updateLiveDataRegistration(4, planMissionViewModelLayersStateRgbButton);
                            if (planMissionViewModelLayersStateRgbButton != null) {
                                // read planMissionViewModel.layersState.rgbButton.getValue()
                                planMissionViewModelLayersStateRgbButtonGetValue = planMissionViewModelLayersStateRgbButton.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x2a0L) != 0) {
                            if (planMissionViewModelLayersState != null) {
                                // read planMissionViewModel.layersState.ndviButton
                                planMissionViewModelLayersStateNdviButton = planMissionViewModelLayersState.getNdviButton();
                            }
                            updateLiveDataRegistration(5, planMissionViewModelLayersStateNdviButton);
                            if (planMissionViewModelLayersStateNdviButton != null) {
                                // read planMissionViewModel.layersState.ndviButton.getValue()
                                planMissionViewModelLayersStateNdviButtonGetValue = planMissionViewModelLayersStateNdviButton.getValue();
                            }
                    }
            }


                if ((dirtyFlags & 0x2c0L) != 0) {
                        if (planMissionViewModel != null) {
                            // read planMissionViewModel.showFakeButton
                            planMissionViewModelShowFakeButton = planMissionViewModel.getShowFakeButton();
                        }


                        // Slot 6 is registered again here, so swapping the view model moves
                        // observation to the new showFakeButton LiveData.
                        updateLiveDataRegistration(6, planMissionViewModelShowFakeButton);


                        if (planMissionViewModelShowFakeButton != null) {
                            // read planMissionViewModel.showFakeButton.getValue()
                            planMissionViewModelShowFakeButtonGetValue = planMissionViewModelShowFakeButton.getValue();
                        }
                }
        }
        // Each view update uses the same mask as the block that read its value, so a value is
        // applied only in a pass that actually read it.
        if ((dirtyFlags & 0x288L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.demLayout, planMissionViewModelLayersStateDemOverlayGetValue);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.fakeButton, planMissionViewModelShowFakeButtonGetValue);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.layersButton, planMissionViewModelLayersStateShowLayersButtonGetValue);
        }
        // Listeners are attached only on a full refresh. They read mPlanMissionViewModel at click
        // time, so a new view model needs no reattachment. demLayout and fakeButton get no
        // listener.
        if ((dirtyFlags & 0x200L) != 0) {

            this.layersButton.setOnClickListener(mCallback48);
            this.ndviButton.setOnClickListener(mCallback47);
            this.orthoButton.setOnClickListener(mCallback45);
            this.resetButton.setOnClickListener(mCallback44);
            this.rgbButton.setOnClickListener(mCallback46);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.ndviButton, planMissionViewModelLayersStateNdviButtonGetValue);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.orthoButton, planMissionViewModelLayersStateOrthoButtonGetValue);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.resetButton, planMissionViewModelLayersStateResetButtonGetValue);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.rgbButton, planMissionViewModelLayersStateRgbButtonGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the number each callback was built with: 1 reset, 2 ortho, 3 rgb, 4 ndvi, 5
        // layers button. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // planMissionViewModel != null
                boolean planMissionViewModelJavaLangObjectNull = false;
                // planMissionViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;



                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                // A click that arrives before any view model is set is dropped without effect.
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onResetLayersClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // planMissionViewModel != null
                boolean planMissionViewModelJavaLangObjectNull = false;
                // planMissionViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;



                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onOrthoClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // planMissionViewModel != null
                boolean planMissionViewModelJavaLangObjectNull = false;
                // planMissionViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;



                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onRgbLayerClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // planMissionViewModel != null
                boolean planMissionViewModelJavaLangObjectNull = false;
                // planMissionViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;



                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onNdviClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // planMissionViewModel != null
                boolean planMissionViewModelJavaLangObjectNull = false;
                // planMissionViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel planMissionViewModel = mPlanMissionViewModel;



                planMissionViewModelJavaLangObjectNull = (planMissionViewModel) != (null);
                if (planMissionViewModelJavaLangObjectNull) {



                    planMissionViewModel.onLayersButtonClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): planMissionViewModel.layersState.showLayersButton
        flag 1 (0x2L): planMissionViewModel.layersState.resetButton
        flag 2 (0x4L): planMissionViewModel.layersState.orthoButton
        flag 3 (0x8L): planMissionViewModel.layersState.demOverlay
        flag 4 (0x10L): planMissionViewModel.layersState.rgbButton
        flag 5 (0x20L): planMissionViewModel.layersState.ndviButton
        flag 6 (0x40L): planMissionViewModel.showFakeButton
        flag 7 (0x80L): planMissionViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
