/*
 * Binds a points-mission settings panel to a PointsMissionViewModel by tracking which of the view
 * model's LiveData values, or the current Mission, changed, and then pushing only those values
 * into the views. Each observed source sets one bit in mDirtyFlags through onFieldChange.
 * executeBindings snapshots and clears the bits, re-reads the sources whose masks match,
 * re-registers their observers, and updates visibilities, texts and the plan name. Setting the
 * view model or calling invalidateAll sets bits that every mask covers, and the 0x4000 bit also
 * installs the click listeners and the plan-name text watcher. Clicks on five buttons come back
 * through _internalCallbackOnClick and go to view model methods, while edits to the name field are
 * written into the current Mission.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import com.lanvatro.sky.R;

/**
 * The callback Listener interface lets the five OnClickListener relays built in the constructor
 * report clicks back here, each with a source id from 1 to 5.
 */
public class SettingsValuesLayoutPointsPatternBindingImpl extends SettingsValuesLayoutPointsPatternBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included bound layouts, so mapBindings gets no include table.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places views that have an id but no binding expression at indices 16 to 23 of the bindings
     * array; the constructor casts indices 0 to 15 as the other bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.heightSeeker, 16);
        sViewsWithIds.put(R.id.selectedPOIBackButton, 17);
        sViewsWithIds.put(R.id.selectedPOINameText, 18);
        sViewsWithIds.put(R.id.selectedPOINextButton, 19);
        sViewsWithIds.put(R.id.deleteCurrentPoiButton, 20);
        sViewsWithIds.put(R.id.radiusSeeker, 21);
        sViewsWithIds.put(R.id.optimizeRouteSwitchButton, 22);
        sViewsWithIds.put(R.id.open_close_arrow, 23);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Summary texts: executeBindings sets mboundView10 to the duration, mboundView11 to the points
     * count and mboundView12 to the images count.
     */
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView11;
    private final android.widget.TextView mboundView12;
    /**
     * Its text is the save-or-fly label, and its clicks route through mCallback41 with source id
     * 5.
     */
    private final android.widget.Button mboundView15;
    /**
     * Shown or hidden by the mission-settings-screen flag.
     */
    private final android.widget.LinearLayout mboundView2;
    /**
     * Click relays, each wrapping this binding with a fixed source id (mCallback37 is 1 up to
     * mCallback41 is 5) that _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Shown or hidden by the points-screen flag.
     */
    private final android.widget.FrameLayout mboundView4;
    private final android.view.View.OnClickListener mCallback37;
    /**
     * mboundView5 and mboundView6 take opposite inputs from the waiting-for-first-point flag:
     * mboundView5 gets its negation and mboundView6 the raw value.
     */
    private final android.widget.LinearLayout mboundView5;
    private final android.view.View.OnClickListener mCallback40;
    private final android.widget.TextView mboundView6;
    private final android.view.View.OnClickListener mCallback38;
    /**
     * Shown or hidden by the settings-summary-screen flag.
     */
    private final android.widget.LinearLayout mboundView9;
    private final android.view.View.OnClickListener mCallback41;
    // Writes the edited plan name back into the current mission
    private androidx.databinding.InverseBindingListener planNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each change to the name field once executeBindings has installed the
            // watcher. Every step checks for null, so with no view model, no mission LiveData or
            // no current Mission the edit is dropped.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(planNameEditText);
            // localize variables for thread safety
            com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
            if (missionPlanViewModel != null) {
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();
                if (missionPlanViewModelMissionLiveData != null) {
                    com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMission = missionPlanViewModelMissionLiveData.getValue();
                    if (missionPlanViewModelMission != null) {
                        // Changes the Mission held by the LiveData rather than setting a new
                        // value, so LiveData observers are not notified; this binding learns of it
                        // only if Mission reports the change through the observation registered as
                        // slot 10.
                        missionPlanViewModelMission.setName(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * One bit per pending source. Bits 0x1 to 0x800 match local fields 0 to 11 in onFieldChange
     * order, 0x1000 is the view model variable, 0x2000 a property change on the Mission, and
     * 0x4000 a full rebind. Starting at -1 marks every bit pending until invalidateAll in the
     * constructor replaces it with 0x4000.
     */
    private long mDirtyFlags = -1L;

    public SettingsValuesLayoutPointsPatternBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the 24 views of the inflated root into the bindings array, using the
        // sViewsWithIds table for the id-only views, before the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private SettingsValuesLayoutPointsPatternBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of local field slots (0 to 11) this binding may observe, matching
        // the cases in onFieldChange; the casts fill the named view fields of the base class.
        super(bindingComponent, root, 12
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.widget.Button) bindings[14]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[23]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[22]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.Button) bindings[8]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            );
        // Each bound view's tag is cleared once the view has been mapped into a field.
        this.backToMissionSettingsButton.setTag(null);
        this.goBackButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.missionSavedTextView.setTag(null);
        this.missionSettingsNextButton.setTag(null);
        this.planNameEditText.setTag(null);
        this.pointsSettingsNextButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback39 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback37 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback40 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 4);
        mCallback38 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback41 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 5);
        // Schedules the first binding pass; until it runs, no view shows view-model data and no
        // button has a listener.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x4000, which every mask in executeBindings includes, so the
     * next pass re-reads every source and reinstalls the listeners. requestRebind is called after
     * the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work, including the 0x4000 left by the constructor before
        // the first pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 12, the view model; any other id leaves the binding unchanged and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setMissionPlanViewModel((com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x1000, a bit present in every source mask, so the next pass re-reads each LiveData
     * from the new view model and moves every observer registration to it.
     * notifyPropertyChanged(12) signals that this variable changed.
     */
    @Override
    public void setMissionPlanViewModel(com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel MissionPlanViewModel) {
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration or updateRegistration in
     * executeBindings, so each case must stay paired with the same slot there. Returning true
     * means a bit was set and a rebind is needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelMissionLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission>) object, fieldId);
            case 2 :
                return onChangeMissionPlanViewModelSettingsPanelButtonLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton>) object, fieldId);
            case 3 :
                return onChangeMissionPlanViewModelShowHideSettingsFragment((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeMissionPlanViewModelSettingsScreenStateObservablesPointsScreen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeMissionPlanViewModelSaveOrFlyButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeMissionPlanViewModelSummaryPointsCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeMissionPlanViewModelSummaryDuration((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeMissionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeMissionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeMissionPlanViewModelMissionLiveDataGetValue((com.lanvatro.sky.data.model.missions.Mission) object, fieldId);
            case 11 :
                return onChangeMissionPlanViewModelSummaryImagesCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler has the same shape: on field id 0 it sets its own bit under the lock and
     * returns true, and any other id returns false with no rebind. Bit 0x1 feeds only the
     * visibility of mboundView9.
     */
    private boolean onChangeMissionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in the 0x7402 mask, so a replaced Mission refreshes the plan name field and moves
     * the slot 10 registration to the new object.
     */
    private boolean onChangeMissionPlanViewModelMissionLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> MissionPlanViewModelMissionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds only the missionSavedTextView update.
     */
    private boolean onChangeMissionPlanViewModelSettingsPanelButtonLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> MissionPlanViewModelSettingsPanelButtonLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds the visibility of the root FrameLayout mboundView0.
     */
    private boolean onChangeMissionPlanViewModelShowHideSettingsFragment(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowHideSettingsFragment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds the visibility of mboundView4.
     */
    private boolean onChangeMissionPlanViewModelSettingsScreenStateObservablesPointsScreen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelSettingsScreenStateObservablesPointsScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds the text of the save-or-fly button mboundView15.
     */
    private boolean onChangeMissionPlanViewModelSaveOrFlyButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> MissionPlanViewModelSaveOrFlyButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds the points count in mboundView11.
     */
    private boolean onChangeMissionPlanViewModelSummaryPointsCount(androidx.lifecycle.MutableLiveData<java.lang.String> MissionPlanViewModelSummaryPointsCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 feeds the duration in mboundView10.
     */
    private boolean onChangeMissionPlanViewModelSummaryDuration(androidx.lifecycle.MutableLiveData<java.lang.String> MissionPlanViewModelSummaryDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 feeds both mboundView5 and mboundView6.
     */
    private boolean onChangeMissionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 feeds the visibility of mboundView2.
     */
    private boolean onChangeMissionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles the Mission object itself, observed through updateRegistration rather than as
     * LiveData. Field id 0 sets 0x400 and id 15 sets 0x2000; both bits fall inside 0x7402, so
     * either one re-reads the name. Any other property id returns false and leaves the name field
     * alone.
     */
    private boolean onChangeMissionPlanViewModelMissionLiveDataGetValue(com.lanvatro.sky.data.model.missions.Mission MissionPlanViewModelMissionLiveDataGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 feeds the images count in mboundView12.
     */
    private boolean onChangeMissionPlanViewModelSummaryImagesCount(androidx.lifecycle.MutableLiveData<java.lang.String> MissionPlanViewModelSummaryImagesCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. The bits are copied and cleared under the lock, so a change arriving
     * during the pass sets fresh bits for the next pass instead of being erased. The first half
     * reads values and the second half writes views, each block guarded by the mask of the bits
     * that feed it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass works with one view model, even if setMissionPlanViewModel
        // runs meanwhile.
        com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
        // A skipped read block leaves its local at null or false, but the write that would use it
        // is skipped by the same mask.
        java.lang.Boolean missionPlanViewModelSettingsScreenStateObservablesPointsScreenGetValue = null;
        boolean missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointNot = false;
        java.lang.Boolean missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreenGetValue = null;
        java.lang.Boolean missionPlanViewModelShowHideSettingsFragmentGetValue = null;
        java.lang.String missionPlanViewModelSaveOrFlyButtonTextGetValue = null;
        java.lang.String missionPlanViewModelSummaryPointsCountGetValue = null;
        java.lang.String missionPlanViewModelSummaryDurationGetValue = null;
        java.lang.String missionPlanViewModelSummaryImagesCountGetValue = null;
        java.lang.String missionPlanViewModelMissionName = null;
        com.lanvatro.sky.ui.planmission.base.SettingsPanelButton missionPlanViewModelSettingsPanelButtonLiveDataValue = null;
        java.lang.Boolean missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreenGetValue = null;
        java.lang.Boolean missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointGetValue = null;

        // 0x7fff covers all fifteen bits, so this holds whenever any bit was set.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // 0x5311 joins the four screen-state bits (0x1, 0x10, 0x100, 0x200) with 0x1000 and
            // 0x4000, so the shared POISettingsStateObservables is fetched once for whichever of
            // them is dirty.
            if ((dirtyFlags & 0x5311L) != 0) {
                com.lanvatro.sky.ui.planmission.points.POISettingsStateObservables missionPlanViewModelSettingsScreenStateObservables = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelSettingsScreenStateObservables = missionPlanViewModel.getSettingsScreenStateObservables();
                }

                if ((dirtyFlags & 0x5001L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen = null;
                    if (missionPlanViewModelSettingsScreenStateObservables != null) {
                        missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen = missionPlanViewModelSettingsScreenStateObservables.getSettingsSummaryScreen();
                    }
                    // Re-registering on each matching pass replaces whatever slot 0 observed
                    // before with this LiveData, or with nothing when it is null, so an old view
                    // model's LiveData stops driving this binding.
                    updateLiveDataRegistration(0, missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen);
                    if (missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen != null) {
                        missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreenGetValue = missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreen.getValue();
                    }
                }

                if ((dirtyFlags & 0x5010L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelSettingsScreenStateObservablesPointsScreen = null;
                    if (missionPlanViewModelSettingsScreenStateObservables != null) {
                        missionPlanViewModelSettingsScreenStateObservablesPointsScreen = missionPlanViewModelSettingsScreenStateObservables.getPointsScreen();
                    }
                    updateLiveDataRegistration(4, missionPlanViewModelSettingsScreenStateObservablesPointsScreen);
                    if (missionPlanViewModelSettingsScreenStateObservablesPointsScreen != null) {
                        missionPlanViewModelSettingsScreenStateObservablesPointsScreenGetValue = missionPlanViewModelSettingsScreenStateObservablesPointsScreen.getValue();
                    }
                }

                if ((dirtyFlags & 0x5100L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint = null;
                    if (missionPlanViewModelSettingsScreenStateObservables != null) {
                        missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint = missionPlanViewModelSettingsScreenStateObservables.getShowWaitingForYourFirstPoint();
                    }
                    updateLiveDataRegistration(8, missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint);
                    if (missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint != null) {
                        // Example: when the value is null, safeUnbox gives false and the negation
                        // is true, so mboundView5 receives TRUE while mboundView6 receives null.
                        missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointGetValue = missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPoint.getValue();
                    }
                    // read !showWaitingForYourFirstPoint.value
                    missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointNot = !androidx.databinding.ViewDataBinding.safeUnbox(missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointGetValue);
                }

                if ((dirtyFlags & 0x5200L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen = null;
                    if (missionPlanViewModelSettingsScreenStateObservables != null) {
                        missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen = missionPlanViewModelSettingsScreenStateObservables.getMissionSettingsScreen();
                    }
                    updateLiveDataRegistration(9, missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen);
                    if (missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen != null) {
                        missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreenGetValue = missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreen.getValue();
                    }
                }
            }
            // 0x7402 joins the mission LiveData bit 0x2, the Mission bits 0x400 and 0x2000, and
            // 0x1000 and 0x4000. For example, a property change with id 15 sets only 0x2000, which
            // still passes here and re-reads getName.
            if ((dirtyFlags & 0x7402L) != 0) {
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();
                }
                updateLiveDataRegistration(1, missionPlanViewModelMissionLiveData);
                com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;
                if (missionPlanViewModelMissionLiveData != null) {
                    missionPlanViewModelMissionLiveDataGetValue = missionPlanViewModelMissionLiveData.getValue();
                }
                // Observes the Mission object as slot 10, so changes it reports arrive in
                // onChangeMissionPlanViewModelMissionLiveDataGetValue; with no Mission the slot
                // observes nothing.
                updateRegistration(10, missionPlanViewModelMissionLiveDataGetValue);
                if (missionPlanViewModelMissionLiveDataGetValue != null) {
                    missionPlanViewModelMissionName = missionPlanViewModelMissionLiveDataGetValue.getName();
                }
            }
            // Each block below reads one LiveData from the view model and keeps it registered in
            // its own slot; with no view model the slot observes nothing and the value stays null.
            if ((dirtyFlags & 0x5004L) != 0) {
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> missionPlanViewModelSettingsPanelButtonLiveData = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelSettingsPanelButtonLiveData = missionPlanViewModel.getSettingsPanelButtonLiveData();
                }
                updateLiveDataRegistration(2, missionPlanViewModelSettingsPanelButtonLiveData);
                if (missionPlanViewModelSettingsPanelButtonLiveData != null) {
                    missionPlanViewModelSettingsPanelButtonLiveDataValue = missionPlanViewModelSettingsPanelButtonLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x5008L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowHideSettingsFragment = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelShowHideSettingsFragment = missionPlanViewModel.getShowHideSettingsFragment();
                }
                updateLiveDataRegistration(3, missionPlanViewModelShowHideSettingsFragment);
                if (missionPlanViewModelShowHideSettingsFragment != null) {
                    missionPlanViewModelShowHideSettingsFragmentGetValue = missionPlanViewModelShowHideSettingsFragment.getValue();
                }
            }
            if ((dirtyFlags & 0x5020L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> missionPlanViewModelSaveOrFlyButtonText = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelSaveOrFlyButtonText = missionPlanViewModel.getSaveOrFlyButtonText();
                }
                updateLiveDataRegistration(5, missionPlanViewModelSaveOrFlyButtonText);
                if (missionPlanViewModelSaveOrFlyButtonText != null) {
                    missionPlanViewModelSaveOrFlyButtonTextGetValue = missionPlanViewModelSaveOrFlyButtonText.getValue();
                }
            }
            if ((dirtyFlags & 0x5040L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> missionPlanViewModelSummaryPointsCount = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelSummaryPointsCount = missionPlanViewModel.getSummaryPointsCount();
                }
                updateLiveDataRegistration(6, missionPlanViewModelSummaryPointsCount);
                if (missionPlanViewModelSummaryPointsCount != null) {
                    missionPlanViewModelSummaryPointsCountGetValue = missionPlanViewModelSummaryPointsCount.getValue();
                }
            }
            if ((dirtyFlags & 0x5080L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> missionPlanViewModelSummaryDuration = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelSummaryDuration = missionPlanViewModel.getSummaryDuration();
                }
                updateLiveDataRegistration(7, missionPlanViewModelSummaryDuration);
                if (missionPlanViewModelSummaryDuration != null) {
                    missionPlanViewModelSummaryDurationGetValue = missionPlanViewModelSummaryDuration.getValue();
                }
            }
            // Example: a change to the images count sets only 0x800. The 0x5311, 0x7402 and other
            // masks miss it, so only this block runs and only mboundView12 is written.
            if ((dirtyFlags & 0x5800L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> missionPlanViewModelSummaryImagesCount = null;
                if (missionPlanViewModel != null) {
                    missionPlanViewModelSummaryImagesCount = missionPlanViewModel.getSummaryImagesCount();
                }
                updateLiveDataRegistration(11, missionPlanViewModelSummaryImagesCount);
                if (missionPlanViewModelSummaryImagesCount != null) {
                    missionPlanViewModelSummaryImagesCountGetValue = missionPlanViewModelSummaryImagesCount.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5008L) != 0) {
            // Each write uses the same mask as the read that produced its value, so a view is
            // touched only when its source may have changed.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView0, missionPlanViewModelShowHideSettingsFragmentGetValue);
        }
        if ((dirtyFlags & 0x5080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, missionPlanViewModelSummaryDurationGetValue);
        }
        if ((dirtyFlags & 0x5040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, missionPlanViewModelSummaryPointsCountGetValue);
        }
        if ((dirtyFlags & 0x5800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, missionPlanViewModelSummaryImagesCountGetValue);
        }
        if ((dirtyFlags & 0x5020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, missionPlanViewModelSaveOrFlyButtonTextGetValue);
        }
        if ((dirtyFlags & 0x5200L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView2, missionPlanViewModelSettingsScreenStateObservablesMissionSettingsScreenGetValue);
        }
        if ((dirtyFlags & 0x5010L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView4, missionPlanViewModelSettingsScreenStateObservablesPointsScreenGetValue);
        }
        if ((dirtyFlags & 0x5100L) != 0) {
            // Both calls always run together, and mboundView5 gets a non-null Boolean even when
            // the flag's value is null.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView5, java.lang.Boolean.valueOf(missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointNot));
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView6, missionPlanViewModelSettingsScreenStateObservablesShowWaitingForYourFirstPointGetValue);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.mboundView9, missionPlanViewModelSettingsScreenStateObservablesSettingsSummaryScreenGetValue);
        }
        if ((dirtyFlags & 0x5004L) != 0) {
            // Uses a different showView helper that takes the SettingsPanelButton value instead of
            // a Boolean.
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.missionSavedTextView, missionPlanViewModelSettingsPanelButtonLiveDataValue);
        }
        // Only the 0x4000 bit installs listeners, so they are set on the first pass and after each
        // invalidateAll, not on ordinary value changes.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.backToMissionSettingsButton.setOnClickListener(mCallback38);
            this.goBackButton.setOnClickListener(mCallback40);
            this.mboundView15.setOnClickListener(mCallback41);
            this.missionSettingsNextButton.setOnClickListener(mCallback37);
            // Attaches only the inverse listener, with no before, on or after callbacks, so each
            // edit calls planNameEditTextandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.planNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, planNameEditTextandroidTextAttrChanged);
            this.pointsSettingsNextButton.setOnClickListener(mCallback39);
        }
        if ((dirtyFlags & 0x7402L) != 0) {
            // Pushes the mission name into the field, or null when there is no view model or
            // Mission. Together with the watcher above, this makes the field two-way.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planNameEditText, missionPlanViewModelMissionName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes clicks by source id: 1 is missionSettingsNextButton, 2
        // backToMissionSettingsButton, 3 pointsSettingsNextButton, 4 goBackButton and 5 the
        // save-or-fly button mboundView15. Each case calls one view model method and does nothing
        // when no view model is set; the clicked view argument is not used. An unknown id falls
        // through the switch and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // model != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                // A click before setMissionPlanViewModel is called, or after it is set to null, is
                // ignored.
                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    missionPlanViewModel.onMissionSettingsNextButtonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // model != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    // Reached from backToMissionSettingsButton through mCallback38.
                    missionPlanViewModel.onBackToMissionSettingsButtonClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // model != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    // Reached from pointsSettingsNextButton through mCallback39.
                    missionPlanViewModel.onPointsScreenNextButtonClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // model != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    // Reached from goBackButton through mCallback40.
                    missionPlanViewModel.onBackToMissionPointsScreenClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.lanvatro.sky.ui.planmission.points.PointsMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // model != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    // Reached from mboundView15, whose label comes from getSaveOrFlyButtonText.
                    missionPlanViewModel.onSaveOrFlyButtonClick();
                }
                break;
            }
        }
    }
}
