/*
 * Connects the squares-pattern settings views to a MissionPlanViewModel. The panel's button state
 * drives four views through showView, the current mission's name fills planNameEditText in both
 * directions, and two clicks are forwarded to the view model. Changes arrive through
 * setMissionPlanViewModel or through observers on three slots (the settings-panel LiveData, the
 * mission LiveData and the Mission it holds); each one only sets a bit in mDirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits under the lock and refreshes only
 * the views whose masks they hit.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.lanvatro.sky.R;

public class SettingsValuesLayoutSquaresPatternBindingImpl extends SettingsValuesLayoutSquaresPatternBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its fixed index in the array that
        // mapBindings fills. Indices 0 to 5 belong to the root and to the five views used in
        // bindings, so they are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.heightSeeker, 6);
        sViewsWithIds.put(R.id.parameter_name, 7);
        sViewsWithIds.put(R.id.sampleAreaUnitInfo, 8);
        sViewsWithIds.put(R.id.sampleAreaValueUnitTextView, 9);
        sViewsWithIds.put(R.id.areaMinusButton, 10);
        sViewsWithIds.put(R.id.sampleAreaSeekBar, 11);
        sViewsWithIds.put(R.id.areaPlusButton, 12);
        sViewsWithIds.put(R.id.cameraSettingsInfo, 13);
        sViewsWithIds.put(R.id.cameraSettingsToggleButton, 14);
        sViewsWithIds.put(R.id.sunny, 15);
        sViewsWithIds.put(R.id.cloudy, 16);
        sViewsWithIds.put(R.id.open_close_arrow, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Click wrappers built with ids 1 and 2. They are created once and reused, because they read
     * the view model at click time.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * One bit per reason to rebind: 0x1 settings-panel LiveData changed, 0x2 mission LiveData
     * changed, 0x4 Mission object changed, 0x8 view model replaced, 0x10 Mission field 15 changed,
     * 0x20 full invalidation. Starting at -1L means every bit is set until invalidateAll narrows
     * it.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings scans the layout's 18 views into an array, placing the views listed in
     * sViewsWithIds at their mapped indices, then hands the array to the private constructor.
     */
    public SettingsValuesLayoutSquaresPatternBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SettingsValuesLayoutSquaresPatternBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches observer slots 0 to 2 used in onFieldChange and executeBindings; each
        // typed view is taken from its array index.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[14]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.Button) bindings[15]
            );
        // Tags on the captured bound views are cleared. The root is then tagged with this binding
        // so it can later be found from the root view.
        this.droneNotConnectedTextView.setTag(null);
        this.letsFlyButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionSavedTextView.setTag(null);
        this.planNameEditText.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // The ids 1 and 2 are the sourceId values that _internalCallbackOnClick switches on.
        mCallback18 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // Runs last, after every field including the inverse text listener is set, so the first
        // executeBindings wires the listeners and binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone gives a full pass, because both the 0x29 and 0x3e masks include it,
                // and it is the only bit that installs the click listeners and the text watcher.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is still waiting for executeBindings to take it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 12 is handled, the same id the setter announces through notifyPropertyChanged.
        // Any other id leaves the binding untouched and returns false, so the caller knows it was
        // not applied.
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
        // The field is written before the dirty bit is set, so the rebind reads the new view
        // model. Null is accepted, and on the next pass it drops both LiveData observers.
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            // 0x8 is in both masks, so a new view model refreshes the panel views and the plan
            // name but does not reinstall the listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observer slot reports here with the object it watches. Returning true marks a real
        // change, after which the superclass requests a rebind; unknown slots return false.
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
        // Only fieldId 0 sets the bit; any other id is reported as no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> MissionPlanViewModelMissionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveDataGetValue(com.lanvatro.sky.data.model.missions.Mission MissionPlanViewModelMissionLiveDataGetValue, int fieldId) {
        // The Mission has two accepted change ids: fieldId 0 sets 0x4 and fieldId 15 sets 0x10.
        // Both bits sit only in mask 0x3e, so either one refreshes just the plan name, and other
        // ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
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
        // Flags are copied and zeroed under the same lock the change handlers use. A change that
        // lands mid-pass therefore sets a fresh bit for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String missionPlanViewModelMissionLiveDataGetValueName = null;
        com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> missionPlanViewModelSettingsPanelButtonLiveData = null;
        com.lanvatro.sky.ui.planmission.base.SettingsPanelButton missionPlanViewModelSettingsPanelButtonLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;
        com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;

        // 0x3f covers all six bits. Each read below stays null when the view model or a LiveData
        // is missing, and those nulls flow on to the views.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x29 = 0x20 | 0x8 | 0x1, so the panel state is re-read on full invalidation, a new
            // view model or a new LiveData value. Example: a pass with only 0x4 set skips this
            // block and the four showView calls.
            if ((dirtyFlags & 0x29L) != 0) {

                if (missionPlanViewModel != null) {
                    // read missionPlanViewModel.settingsPanelButtonLiveData
                    missionPlanViewModelSettingsPanelButtonLiveData = missionPlanViewModel.getSettingsPanelButtonLiveData();
                }
                // Re-points slot 0 at the current LiveData, so after a view model swap the old
                // LiveData stops reporting here. It must run even when the value is null, so that
                // the old observer is dropped.
                updateLiveDataRegistration(0, missionPlanViewModelSettingsPanelButtonLiveData);


                if (missionPlanViewModelSettingsPanelButtonLiveData != null) {
                    // read missionPlanViewModel.settingsPanelButtonLiveData.getValue()
                    missionPlanViewModelSettingsPanelButtonLiveDataGetValue = missionPlanViewModelSettingsPanelButtonLiveData.getValue();
                }
            }
            // 0x3e = 0x20 | 0x10 | 0x8 | 0x4 | 0x2: every bit except a panel change leads to
            // re-reading the mission and its name.
            if ((dirtyFlags & 0x3eL) != 0) {

                if (missionPlanViewModel != null) {
                    // read missionPlanViewModel.missionLiveData
                    missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();
                }
                updateLiveDataRegistration(1, missionPlanViewModelMissionLiveData);


                if (missionPlanViewModelMissionLiveData != null) {
                    // read missionPlanViewModel.missionLiveData.getValue()
                    missionPlanViewModelMissionLiveDataGetValue = missionPlanViewModelMissionLiveData.getValue();
                }
                // Slot 2 watches the Mission held right now. When the LiveData emits a new
                // Mission, the old one's changes stop reaching onFieldChange.
                updateRegistration(2, missionPlanViewModelMissionLiveDataGetValue);


                if (missionPlanViewModelMissionLiveDataGetValue != null) {
                    // read missionPlanViewModel.missionLiveData.getValue().name
                    missionPlanViewModelMissionLiveDataGetValueName = missionPlanViewModelMissionLiveDataGetValue.getName();
                }
            }
        }
        // All four views get the same SettingsPanelButton value, which is null when any link from
        // the view model down is missing.
        if ((dirtyFlags & 0x29L) != 0) {

            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.droneNotConnectedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.letsFlyButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.missionSavedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.saveButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
        }
        // Listeners are installed only on full invalidation. The click wrappers read the view
        // model when clicked, so replacing it needs no reinstall.
        if ((dirtyFlags & 0x20L) != 0) {

            this.letsFlyButton.setOnClickListener(mCallback17);
            // Only the after-change hook is set, and it is the inverse listener below, which
            // writes edits back to the Mission.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.planNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, planNameEditTextandroidTextAttrChanged);
            this.saveButton.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x3eL) != 0) {

            // Runs for the same bits that re-read the mission. Typing that makes the Mission
            // report 0x4 or 0x10 comes back here with the text just typed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planNameEditText, missionPlanViewModelMissionLiveDataGetValueName);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id each wrapper was built with: 1 for letsFlyButton and 2 for
        // saveButton.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;



                // The view model is read once into a local, so the check and the call see the same
                // object even if it is replaced concurrently. With none set, the click is dropped.
                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    missionPlanViewModel.onLetsFlyClick();
                }
                break;
            }
            // Save clicks follow the same pattern and call onSaveMissionClick.
            case 2: {
                // localize variables for thread safety
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;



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
        // Runs after each text change in planNameEditText and copies the current text onto the
        // current Mission.
        @Override
        public void onChange() {
            // Inverse of missionPlanViewModel.missionLiveData.getValue().name
            String missionPlanViewModelMissionLiveDataGetValueName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(planNameEditText);
            // localize variables for thread safety
            // missionPlanViewModel != null
            boolean missionPlanViewModelJavaLangObjectNull = false;
            // missionPlanViewModel
            com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel missionPlanViewModel = mMissionPlanViewModel;
            // missionPlanViewModel != null
            boolean missionPlanViewModelJavaLangObjectNull1 = false;
            // missionPlanViewModel.missionLiveData.getValue() != null
            boolean missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull = false;
            // missionPlanViewModel.missionLiveData.getValue() != null
            boolean missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull1 = false;
            // missionPlanViewModel.missionLiveData
            androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;
            // missionPlanViewModel.missionLiveData.getValue()
            com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;



            // The chain stops quietly at the first null (view model, mission LiveData or its
            // current Mission), so text typed before a mission is loaded stays only in the
            // EditText.
            missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
            if (missionPlanViewModelJavaLangObjectNull) {


                missionPlanViewModelJavaLangObjectNull1 = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull1) {


                    missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();

                    missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull = (missionPlanViewModelMissionLiveData) != (null);
                    if (missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull) {


                        missionPlanViewModelMissionLiveDataGetValue = missionPlanViewModelMissionLiveData.getValue();

                        missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull1 = (missionPlanViewModelMissionLiveDataGetValue) != (null);
                        if (missionPlanViewModelMissionLiveDataGetValueJavaLangObjectNull1) {




                            // The Mission is changed in place. setValue is not called on the
                            // LiveData, so observers of missionLiveData are not told through this
                            // path.
                            missionPlanViewModelMissionLiveDataGetValue.setName(((java.lang.String) missionPlanViewModelMissionLiveDataGetValueName));
                        }
                    }
                }
            }
        }
    };
}
