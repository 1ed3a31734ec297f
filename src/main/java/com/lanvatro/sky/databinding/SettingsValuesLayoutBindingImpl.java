package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.lanvatro.sky.R;

/**
 * Binds the settings panel's views to a ScoutingMissionViewModel. Lets-fly and save clicks go to
 * the view model. The plan-name field and the switch write back through the inverse listeners
 * declared near the end.
 */
public class SettingsValuesLayoutBindingImpl extends SettingsValuesLayoutBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression take slots 7 to 18 of the 19-slot
        // bindings array. Slot 0 is the root and slots 1 to 6 are the views that bind expressions.
        // These numbers must stay in step with the indices cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.missionTimeSeeker, 7);
        sViewsWithIds.put(R.id.densitySeeker, 8);
        sViewsWithIds.put(R.id.droneSpeedSeeker, 9);
        sViewsWithIds.put(R.id.droneHeightSeeker, 10);
        sViewsWithIds.put(R.id.shootingIntervalSeeker, 11);
        sViewsWithIds.put(R.id.rotationInfo, 12);
        sViewsWithIds.put(R.id.optimizeRotationButton, 13);
        sViewsWithIds.put(R.id.rotationAngleTextView, 14);
        sViewsWithIds.put(R.id.rotationMinusButton, 15);
        sViewsWithIds.put(R.id.rotationSeekBar, 16);
        sViewsWithIds.put(R.id.rotationPlusButton, 17);
        sViewsWithIds.put(R.id.open_close_arrow, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;

    public SettingsValuesLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private SettingsValuesLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed sources, registration slots 0 to 3, which onFieldChange
        // switches on. Each bindings index must land on the matching parameter position of
        // SettingsValuesLayoutBinding.
        super(bindingComponent, root, 4
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[8]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[16]
            , (android.widget.FrameLayout) bindings[6]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[11]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            );
        // Clears the tags the views were found by during mapping, so a later bind over the same
        // views does not match them again.
        this.droneNotConnectedTextView.setTag(null);
        this.letsFlyButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionSavedTextView.setTag(null);
        this.planNameEditText.setTag(null);
        this.saveButton.setTag(null);
        this.switchButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback42 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Forces the first full bind, which also installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: every mask tested in executeBindings includes 0x40, so
                // this one flag alone makes every block run. It also replaces the all-ones start
                // value.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count, since the layout includes no child bindings.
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
        // 12 is the same id setMissionPlanViewModel notifies with. A value of the wrong type
        // throws ClassCastException, and any other id returns false so the caller knows this
        // layout has no such variable.
        if (12 == variableId) {
            setMissionPlanViewModel((com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMissionPlanViewModel(@Nullable com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel MissionPlanViewModel) {
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            // Flag 4 (0x10) appears in the 0x51, 0x52 and 0x7c masks, so a new view model re-reads
            // and re-registers all three sources.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration or
        // updateRegistration in executeBindings. Returning false tells the caller nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelSettingsPanelButtonLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelOptimizeAngle((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeMissionPlanViewModelMissionLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission>) object, fieldId);
            case 3 :
                return onChangeMissionPlanViewModelMissionLiveDataGetValue((com.lanvatro.sky.data.model.missions.Mission) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelSettingsPanelButtonLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> MissionPlanViewModelSettingsPanelButtonLiveData, int fieldId) {
        // fieldId 0 means the whole value changed, not a single property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelOptimizeAngle(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelOptimizeAngle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> MissionPlanViewModelMissionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveDataGetValue(com.lanvatro.sky.data.model.missions.Mission MissionPlanViewModelMissionLiveDataGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // during this pass sets fresh flags and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
        com.lanvatro.sky.ui.planmission.base.SettingsPanelButton missionPlanViewModelSettingsPanelButtonLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> missionPlanViewModelSettingsPanelButtonLiveData = null;
        boolean missionPlanViewModelOptimizeAngleGetValue = false;
        java.lang.Boolean missionPlanViewModelOptimizeAngleGetValueBoxed = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelOptimizeAngle = null;
        com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;
        java.lang.String missionPlanViewModelMissionLiveDataGetValueName = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;

        // 0x7f is all seven flags: 0x1 + 0x2 + 0x4 + 0x8 + 0x10 + 0x20 + 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x51 = 0x40 (full rebind) + 0x10 (view model) + 0x01 (settingsPanelButtonLiveData).
            if ((dirtyFlags & 0x51L) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.settingsPanelButtonLiveData
                        missionPlanViewModelSettingsPanelButtonLiveData = missionPlanViewModel.getSettingsPanelButtonLiveData();
                    }
                    // This runs even when the view model is null: registering null drops the
                    // observer on the previous LiveData.
                    updateLiveDataRegistration(0, missionPlanViewModelSettingsPanelButtonLiveData);


                    if (missionPlanViewModelSettingsPanelButtonLiveData != null) {
                        // read missionPlanViewModel.settingsPanelButtonLiveData.getValue()
                        missionPlanViewModelSettingsPanelButtonLiveDataGetValue = missionPlanViewModelSettingsPanelButtonLiveData.getValue();
                    }
            }
            // 0x52 = 0x40 + 0x10 + 0x02 (optimizeAngle).
            if ((dirtyFlags & 0x52L) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.optimizeAngle
                        missionPlanViewModelOptimizeAngle = missionPlanViewModel.getOptimizeAngle();
                    }
                    updateLiveDataRegistration(1, missionPlanViewModelOptimizeAngle);


                    if (missionPlanViewModelOptimizeAngle != null) {
                        // read missionPlanViewModel.optimizeAngle.getValue()
                        missionPlanViewModelOptimizeAngleGetValueBoxed = missionPlanViewModelOptimizeAngle.getValue();
                    }


                    // An empty or null LiveData unboxes to false, so the switch shows unchecked.
                    missionPlanViewModelOptimizeAngleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(missionPlanViewModelOptimizeAngleGetValueBoxed);
            }
            // 0x7c = 0x40 + 0x20 (name) + 0x10 + 0x08 (Mission value) + 0x04 (missionLiveData).
            if ((dirtyFlags & 0x7cL) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.missionLiveData
                        missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();
                    }
                    updateLiveDataRegistration(2, missionPlanViewModelMissionLiveData);


                    if (missionPlanViewModelMissionLiveData != null) {
                        // read missionPlanViewModel.missionLiveData.getValue()
                        missionPlanViewModelMissionLiveDataGetValue = missionPlanViewModelMissionLiveData.getValue();
                    }
                    // Observes the Mission object itself as well, so a name change inside the same
                    // Mission reaches onFieldChange as slot 3.
                    updateRegistration(3, missionPlanViewModelMissionLiveDataGetValue);



                    if (missionPlanViewModelMissionLiveDataGetValue != null) {
                        // read missionPlanViewModel.missionLiveData.getValue().name
                        missionPlanViewModelMissionLiveDataGetValueName = missionPlanViewModelMissionLiveDataGetValue.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.droneNotConnectedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.letsFlyButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.missionSavedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.saveButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
        }
        // Listeners are installed only on a full rebind, not on every data change. They call
        // through the view model field at click time, so swapping view models needs no reinstall.
        if ((dirtyFlags & 0x40L) != 0) {

            this.letsFlyButton.setOnClickListener(mCallback42);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.planNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, planNameEditTextandroidTextAttrChanged);
            this.saveButton.setOnClickListener(mCallback43);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchButtonandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x7cL) != 0) {

            // setText leaves the field alone when the text is unchanged, so echoing the inverse
            // write back does not reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planNameEditText, missionPlanViewModelMissionLiveDataGetValueName);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // setChecked acts only when the state differs, so the inverse listener's own write
            // does not loop.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchButton, missionPlanViewModelOptimizeAngleGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the view model field once into a local. A click while no view model is
        // set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {




                    missionPlanViewModel.onLetsFlyClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {




                    missionPlanViewModel.onSaveMissionClick();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
        private InverseBindingListener planNameEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of missionPlanViewModel.missionLiveData.getValue().name
                //         is missionPlanViewModel.missionLiveData.getValue().setName((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(planNameEditText);
                // localize variables for thread safety
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel.missionLiveData
                androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;
                // missionPlanViewModel.missionLiveData != null
                boolean missionPlanViewModelMissionLiveDataJavaLangObjectNull = false;
                // missionPlanViewModel.missionLiveData.getValue()
                com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;
                // missionPlanViewModel.missionLiveData.getValue() != null
                boolean missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {



                    missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();

                    missionPlanViewModelMissionLiveDataJavaLangObjectNull = (missionPlanViewModelMissionLiveData) != (null);
                    if (missionPlanViewModelMissionLiveDataJavaLangObjectNull) {


                        missionPlanViewModelMissionLiveDataGetValue = missionPlanViewModelMissionLiveData.getValue();

                        missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull = (missionPlanViewModelMissionLiveDataGetValue) != (null);
                        if (missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull) {




                            // The name is set on the current Mission, not posted through the
                            // LiveData. The edit is dropped if the view model, its LiveData or the
                            // Mission is null.
                            missionPlanViewModelMissionLiveDataGetValue.setName(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            }
        };
        private InverseBindingListener switchButtonandroidCheckedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of missionPlanViewModel.optimizeAngle.getValue()
                //         is missionPlanViewModel.optimizeAngle.setValue((java.lang.Boolean) callbackArg_0)
                boolean callbackArg_0 = switchButton.isChecked();
                // localize variables for thread safety
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel.optimizeAngle
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelOptimizeAngle = null;
                // missionPlanViewModel.optimizeAngle != null
                boolean missionPlanViewModelOptimizeAngleJavaLangObjectNull = false;



                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {



                    missionPlanViewModelOptimizeAngle = missionPlanViewModel.getOptimizeAngle();

                    missionPlanViewModelOptimizeAngleJavaLangObjectNull = (missionPlanViewModelOptimizeAngle) != (null);
                    if (missionPlanViewModelOptimizeAngleJavaLangObjectNull) {




                        // LiveData.setValue must run on the main thread. The switch callback runs
                        // there.
                        missionPlanViewModelOptimizeAngle.setValue(((java.lang.Boolean) (callbackArg_0)));
                    }
                }
            }
        };
        // dirty flag
        private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): missionPlanViewModel.settingsPanelButtonLiveData
        flag 1 (0x2L): missionPlanViewModel.optimizeAngle
        flag 2 (0x4L): missionPlanViewModel.missionLiveData
        flag 3 (0x8L): missionPlanViewModel.missionLiveData.getValue()
        flag 4 (0x10L): missionPlanViewModel
        flag 5 (0x20L): name
        flag 6 (0x40L): null
    flag mapping end*/
}
