/*
 * Binds the points-mission planning layout to a PointsMissionViewModel. It shows or hides four
 * views from four Boolean LiveData values and routes two view clicks to view-model methods.
 * Changes arrive through onFieldChange or setMissionPlanViewModel; each sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits and re-reads only the
 * values whose bits are set. Bits 0 to 3 stand for the four LiveData values, bit 4 for the view
 * model and bit 5 for a full refresh, as in the flag mapping at the end of the class.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

/**
 * Implementing the click Listener lets both OnClickListener instances call back into
 * _internalCallbackOnClick with their own source id, so one method handles every click in this
 * layout.
 */
public class LayoutPlanPointsMissionBindingImpl extends LayoutPlanPointsMissionBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null means the layout has no included sub-layouts to map.
        sIncludes = null;
        // Maps view resource IDs to slots 6 to 10 of the binding array; slots 0 to 5 hold the
        // views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.kmlTooltip2, 6);
        sViewsWithIds.put(R.id.animation_view, 7);
        sViewsWithIds.put(R.id.uploadKmlOrCSVButton, 8);
        sViewsWithIds.put(R.id.dowdloadCsvFormatTextView, 9);
        sViewsWithIds.put(R.id.animationview, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // click callbacks
    private final android.view.View.OnClickListener mCallback63;
    private final android.view.View.OnClickListener mCallback64;

    public LayoutPlanPointsMissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array (indices 0 to 10) from the root's view hierarchy. The
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutPlanPointsMissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching localFieldIds 0 to 3 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Tags on mapped views are cleared here, and setRootTag then ties this binding to the root
        // view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.setMissionHeightMessageLayout.setTag(null);
        this.tapOnTheMapToMarkFirstPointLayout.setTag(null);
        this.tapToMarkLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback63 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback64 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // This runs after field initialisation, so it replaces the all-ones starting value of
        // mDirtyFlags with 0x20 and queues the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 rather than OR-ing is enough, because every mask in
                // executeBindings includes 0x20. For example, 0x31 = 0x20 | 0x10 | 0x1, so all
                // four values are re-read and the click listeners are set.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set but not yet consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id for this view model, the same id passed to notifyPropertyChanged
        // below. Any other id returns false, telling the caller this binding has no such variable.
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
            // Bit 0x10 is in all four read masks, so a new view model, or null, makes every
            // LiveData be re-read and re-registered, replacing the observers on the old one.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each slot sets dirty
        // bit 1 << slot. For example, slot 2 sets 0x4. Unknown slots return false and cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelShowPointsTapToStartLayout((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelDownloadCSVFromatVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeMissionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeMissionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelShowPointsTapToStartLayout(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowPointsTapToStartLayout, int fieldId) {
        // A LiveData observer reports a value change with fieldId 0. Returning true asks the base
        // class to schedule a rebind; other field ids leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelDownloadCSVFromatVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelDownloadCSVFromatVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage, int fieldId) {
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
        // The snapshot and clear happen under the same lock the setters use. A change arriving
        // during this pass therefore sets a fresh bit and schedules another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean missionPlanViewModelShowPointsTapToStartLayoutGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelDownloadCSVFromatVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint = null;
        com.lanvatro.sky.ui.planmission.points.POISettingsStateObservables missionPlanViewModelSettingsScreenStateObservables = null;
        java.lang.Boolean missionPlanViewModelDownloadCSVFromatVisibilityGetValue = null;
        java.lang.Boolean missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessageGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowPointsTapToStartLayout = null;
        java.lang.Boolean missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPointGetValue = null;
        com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage = null;

        // 0x3f covers all six bits, so the read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (missionPlanViewModel != null) {
                        // read MissionPlanViewModel.showPointsTapToStartLayout
                        missionPlanViewModelShowPointsTapToStartLayout = missionPlanViewModel.getShowPointsTapToStartLayout();
                    }
                    // Registering the current LiveData, or null when there is no view model,
                    // replaces the observer in slot 0. Later value changes then come back through
                    // onFieldChange case 0.
                    updateLiveDataRegistration(0, missionPlanViewModelShowPointsTapToStartLayout);


                    // getValue can be null before the LiveData holds a value; that null Boolean is
                    // then passed to showView.
                    if (missionPlanViewModelShowPointsTapToStartLayout != null) {
                        // read MissionPlanViewModel.showPointsTapToStartLayout.getValue()
                        missionPlanViewModelShowPointsTapToStartLayoutGetValue = missionPlanViewModelShowPointsTapToStartLayout.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (missionPlanViewModel != null) {
                        // read MissionPlanViewModel.downloadCSVFromatVisibility
                        missionPlanViewModelDownloadCSVFromatVisibility = missionPlanViewModel.getDownloadCSVFromatVisibility();
                    }
                    updateLiveDataRegistration(1, missionPlanViewModelDownloadCSVFromatVisibility);


                    if (missionPlanViewModelDownloadCSVFromatVisibility != null) {
                        // read MissionPlanViewModel.downloadCSVFromatVisibility.getValue()
                        missionPlanViewModelDownloadCSVFromatVisibilityGetValue = missionPlanViewModelDownloadCSVFromatVisibility.getValue();
                    }
            }
            // 0x3c covers bits 2 to 5, so settingsScreenStateObservables is read once for both
            // nested values. Example: only 0x8 is set, so 0x3c matches, 0x34 does not and 0x38
            // does, and only the height-message value is re-read.
            if ((dirtyFlags & 0x3cL) != 0) {


                    if (missionPlanViewModel != null) {
                        // read MissionPlanViewModel.settingsScreenStateObservables
                        missionPlanViewModelSettingsScreenStateObservables = missionPlanViewModel.getSettingsScreenStateObservables();
                    }


                if ((dirtyFlags & 0x34L) != 0) {

                        if (missionPlanViewModelSettingsScreenStateObservables != null) {
                            // read MissionPlanViewModel.settingsScreenStateObservables.showTapOnTheMapToMarkFirstPoint
                            missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint = missionPlanViewModelSettingsScreenStateObservables.getShowTapOnTheMapToMarkFirstPoint();
                        }
                        // Slot 2 is registered against the nested LiveData; a null container
                        // leaves it null, which clears the slot's previous observer.
                        updateLiveDataRegistration(2, missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint);


                        if (missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint != null) {
                            // read MissionPlanViewModel.settingsScreenStateObservables.showTapOnTheMapToMarkFirstPoint.getValue()
                            missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPointGetValue = missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPoint.getValue();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (missionPlanViewModelSettingsScreenStateObservables != null) {
                            // read MissionPlanViewModel.settingsScreenStateObservables.showSetTheMissionHeightMessage
                            missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage = missionPlanViewModelSettingsScreenStateObservables.getShowSetTheMissionHeightMessage();
                        }
                        updateLiveDataRegistration(3, missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage);


                        if (missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage != null) {
                            // read MissionPlanViewModel.settingsScreenStateObservables.showSetTheMissionHeightMessage.getValue()
                            missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessageGetValue = missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessage.getValue();
                        }
                }
            }
        }
        // The apply phase uses the same masks as the reads, so a view is updated only when its
        // value was re-read in this pass. Otherwise its local would still be null and would
        // wrongly hide or reset the view.
        if ((dirtyFlags & 0x32L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView2, missionPlanViewModelDownloadCSVFromatVisibilityGetValue);
        }
        // Listeners are set only on a full refresh (0x20). setMissionPlanViewModel sets just 0x10,
        // so the listeners stay in place and read the current view model at click time.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView3.setOnClickListener(mCallback64);
            this.tapToMarkLayout.setOnClickListener(mCallback63);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.setMissionHeightMessageLayout, missionPlanViewModelSettingsScreenStateObservablesShowSetTheMissionHeightMessageGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.tapOnTheMapToMarkFirstPointLayout, missionPlanViewModelSettingsScreenStateObservablesShowTapOnTheMapToMarkFirstPointGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.tapToMarkLayout, missionPlanViewModelShowPointsTapToStartLayoutGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids 1 and 2 come from the constructor; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // MissionPlanViewModel != null
                boolean MissionPlanViewModelJavaLangObjectNull = false;
                // MissionPlanViewModel
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;



                // The field is read once into a local, so the null check and the call use the same
                // reference even if setMissionPlanViewModel runs between them. With no view model
                // the click is ignored.
                MissionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (MissionPlanViewModelJavaLangObjectNull) {




                    missionPlanViewModel.onTapToStartClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // MissionPlanViewModel != null
                boolean MissionPlanViewModelJavaLangObjectNull = false;
                // MissionPlanViewModel
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;



                // Same single read and null check as case 1; with no view model the close click is
                // ignored.
                MissionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (MissionPlanViewModelJavaLangObjectNull) {




                    missionPlanViewModel.onCloseCSVButtonClick();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MissionPlanViewModel.showPointsTapToStartLayout
        flag 1 (0x2L): MissionPlanViewModel.downloadCSVFromatVisibility
        flag 2 (0x4L): MissionPlanViewModel.settingsScreenStateObservables.showTapOnTheMapToMarkFirstPoint
        flag 3 (0x8L): MissionPlanViewModel.settingsScreenStateObservables.showSetTheMissionHeightMessage
        flag 4 (0x10L): MissionPlanViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
