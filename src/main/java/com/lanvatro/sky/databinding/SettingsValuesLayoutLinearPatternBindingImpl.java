/*
 * Binds a mission-plan view model to a settings panel layout. It keeps the plan name edit text in
 * two-way sync with the mission's name, shows or hides four views based on the settings panel
 * button value, and sends two button clicks to the view model. Setters and change callbacks only
 * set bits in mDirtyFlags under the object lock and request a rebind. executeBindings later takes
 * and clears those bits in one step, then re-reads only the chains whose bits are set. Observable
 * slot 0 is the settings panel button LiveData, slot 1 the mission LiveData, and slot 2 the
 * mission object itself.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

/**
 * Implementing the generated Listener lets both click listeners call back into this binding with a
 * source id (1 or 2), which _internalCallbackOnClick dispatches on.
 */
public class SettingsValuesLayoutLinearPatternBindingImpl extends SettingsValuesLayoutLinearPatternBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 5 are views that have binding
        // expressions and are found by tag, and slots 6 to 19 are found by id, which gives the 20
        // slots requested from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.heightSeeker, 6);
        sViewsWithIds.put(R.id.parameter_name, 7);
        sViewsWithIds.put(R.id.corridorWidthUnitTextView, 8);
        sViewsWithIds.put(R.id.widthMinusButton, 9);
        sViewsWithIds.put(R.id.corridorWidthSeekBar, 10);
        sViewsWithIds.put(R.id.widthPlusButton, 11);
        sViewsWithIds.put(R.id.imagesSamplingDensityToggleButton, 12);
        sViewsWithIds.put(R.id.lowButton, 13);
        sViewsWithIds.put(R.id.standartButton, 14);
        sViewsWithIds.put(R.id.highButton, 15);
        sViewsWithIds.put(R.id.cameraSettingsInfo, 16);
        sViewsWithIds.put(R.id.imageSamplingInfo, 17);
        sViewsWithIds.put(R.id.degreeSeeker, 18);
        sViewsWithIds.put(R.id.open_close_arrow, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener planNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the edit text changes. It writes the new text into the current Mission object
        // in place, and only when the view model, its mission LiveData and that LiveData's value
        // are all non-null; otherwise the typed name is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of missionPlanViewModel.missionLiveData.name
            java.lang.String planNameEditTextandroidTextAttrChanged = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(planNameEditText);
            // localize variables for thread safety
            // missionPlanViewModel
            com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
            // missionPlanViewModel != null
            boolean missionPlanViewModelJavaLangObjectNull = false;
            // missionPlanViewModel.missionLiveData.getValue()
            com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelPlanGetValue = null;
            // missionPlanViewModel.missionLiveData
            androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelPlan = null;
            // missionPlanViewModel.missionLiveData != null
            boolean missionPlanViewModelPlanJavaLangObjectNull = false;
            // missionPlanViewModel.missionLiveData.getValue() != null
            boolean missionPlanViewModelPlanGetValueJavaLangObjectNull = false;



            missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
            if (missionPlanViewModelJavaLangObjectNull) {


                missionPlanViewModelPlan = missionPlanViewModel.getMissionLiveData();

                missionPlanViewModelPlanJavaLangObjectNull = (missionPlanViewModelPlan) != (null);
                if (missionPlanViewModelPlanJavaLangObjectNull) {




                    missionPlanViewModelPlanGetValue = missionPlanViewModelPlan.getValue();

                    missionPlanViewModelPlanGetValueJavaLangObjectNull = (missionPlanViewModelPlanGetValue) != (null);
                    if (missionPlanViewModelPlanGetValueJavaLangObjectNull) {
                        missionPlanViewModelPlanGetValue.setName(((java.lang.String) (planNameEditTextandroidTextAttrChanged)));
                    }
                }
            }
        }
    };
    // Multiple Listeners
    private final android.view.View.OnClickListener mCallback35;
    /**
     * Source id 1 belongs to the lets-fly button and id 2 to the save button; executeBindings
     * attaches them to those views.
     */
    private final android.view.View.OnClickListener mCallback34;
    // End Multiple Listeners

    private long mDirtyFlags = -1L;

    public SettingsValuesLayoutLinearPatternBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills a 20-slot array that the private
        // constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private SettingsValuesLayoutLinearPatternBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots (0 to 2) used by updateRegistration and
        // onFieldChange. The casts must follow the parameter order of the base constructor, or
        // views would be assigned to the wrong fields.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[16]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[6]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            );
        // Clears the tags that mapBindings used to find the bound views, so they hold no layout
        // markers after binding.
        this.droneNotConnectedTextView.setTag(null);
        this.letsFlyButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionSavedTextView.setTag(null);
        this.planNameEditText.setTag(null);
        this.saveButton.setTag(null);
        // Tags the root so a later bind or getBinding on this view finds this instance.
        setRootTag(root);
        // listeners
        mCallback35 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback34 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // invalidate all to create states
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 instead of OR-ing it in, because every mask tested in
                // executeBindings (0x3f, 0x29, 0x20, 0x3e) includes 0x20, so other pending bits
                // add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means executeBindings still has work; this layout has no included
            // child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 12 is accepted; for any other id this returns false so the caller can
        // tell the variable does not belong to this layout.
        boolean variableSet = true;
        // 12: missionPlanViewModel variable id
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
        // Flag 0x8 is part of both masks 0x29 and 0x3e, so a new view model makes both LiveData
        // chains re-read and re-register on the next pass.
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot numbers given to updateLiveDataRegistration and
        // updateRegistration in executeBindings. A true return tells the base class to schedule a
        // rebind; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelSettingsPanelButtonLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelMissionLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission>) object, fieldId);
            case 2 :
                return onChangeMissionPlanViewModelMissionLiveDataGetValue((com.lanvatro.sky.data.model.missions.Mission) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelSettingsPanelButtonLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> MissionPlanViewModelSettingsPanelButtonLiveData, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // A LiveData change is reported with fieldId 0, so this always marks the
                    // settings-button chain (mask 0x29) dirty.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> MissionPlanViewModelPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveDataGetValue(com.lanvatro.sky.data.model.missions.Mission MissionPlanViewModelPlanGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // fieldId 0 means the whole Mission changed. Bit 0x4 falls in mask 0x3e, so
                    // the plan name text is refreshed.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives while bindings
        // run sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String missionPlanViewModelPlanName = null;
        com.lanvatro.sky.ui.planmission.base.SettingsPanelButton missionPlanViewModelSettingsPanelButtonLiveDataGetValue = null;
        com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> missionPlanViewModelSettingsPanelButtonLiveData = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelPlan = null;
        com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelPlanGetValue = null;

        // 0x3f covers all six flags, so values are only read if something relevant is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x29 is flags 0, 3 and 5: the button LiveData, the view model, or a full invalidate.
            if ((dirtyFlags & 0x29L) != 0) {

                if (missionPlanViewModel != null) {
                    // read missionPlanViewModel.settingsPanelButtonLiveData
                    missionPlanViewModelSettingsPanelButtonLiveData = missionPlanViewModel.getSettingsPanelButtonLiveData();
                }
                // Passing null, for example when the view model is null, drops any earlier
                // observation in slot 0; a new object replaces it.
                updateLiveDataRegistration(0, missionPlanViewModelSettingsPanelButtonLiveData);


                if (missionPlanViewModelSettingsPanelButtonLiveData != null) {
                    // read missionPlanViewModel.settingsPanelButtonLiveData.getValue()
                    missionPlanViewModelSettingsPanelButtonLiveDataGetValue = missionPlanViewModelSettingsPanelButtonLiveData.getValue();
                }
            }
            // 0x3e is flags 1 to 5, meaning every cause except a button LiveData change.
            if ((dirtyFlags & 0x3eL) != 0) {

                if (missionPlanViewModel != null) {
                    // read missionPlanViewModel.missionLiveData
                    missionPlanViewModelPlan = missionPlanViewModel.getMissionLiveData();
                }
                updateLiveDataRegistration(1, missionPlanViewModelPlan);


                if (missionPlanViewModelPlan != null) {
                    // read missionPlanViewModel.missionLiveData.getValue()
                    missionPlanViewModelPlanGetValue = missionPlanViewModelPlan.getValue();
                }
                // Observing the Mission object itself is what routes its property changes to
                // onChangeMissionPlanViewModelMissionLiveDataGetValue.
                updateRegistration(2, missionPlanViewModelPlanGetValue);


                if (missionPlanViewModelPlanGetValue != null) {
                    // read missionPlanViewModel.missionLiveData.getValue().name
                    missionPlanViewModelPlanName = missionPlanViewModelPlanGetValue.getName();
                }
            }
        }
        // The same button value, possibly null, goes to all four views, and showView decides
        // visibility for each one.
        if ((dirtyFlags & 0x29L) != 0) {

            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.droneNotConnectedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.letsFlyButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.missionSavedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.saveButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
        }
        // Only a full invalidate installs the listeners. The callbacks are final and never
        // replaced, so installing them once after construction is enough.
        if ((dirtyFlags & 0x20L) != 0) {

            this.letsFlyButton.setOnClickListener(mCallback34);
            // Only the inverse binding listener is passed, so every text change calls
            // planNameEditTextandroidTextAttrChanged.onChange.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.planNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, planNameEditTextandroidTextAttrChanged);
            this.saveButton.setOnClickListener(mCallback35);
        }
        if ((dirtyFlags & 0x3eL) != 0) {

            // The library setText adapter leaves the view alone when the text is unchanged, so
            // writing the name back after an edit does not loop through the text watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planNameEditText, missionPlanViewModelPlanName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Clicks are ignored when no view model is set; the field is copied to a local so one read
        // is used for both the check and the call.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {




                    missionPlanViewModel.onSaveMissionClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {




                    missionPlanViewModel.onLetsFlyClick();
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): missionPlanViewModel.settingsPanelButtonLiveData
        flag 1 (0x2L): missionPlanViewModel.missionLiveData
        flag 2 (0x4L): missionPlanViewModel.missionLiveData.value
        flag 3 (0x8L): missionPlanViewModel
        flag 4 (0x10L): missionPlanViewModel.missionLiveData.value, property 15
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
