/*
 * Binds the mapping-mission settings layout to a MappingMissionViewModel in both directions. Reads
 * of the model's LiveData fields and of the current Mission push state into the views. An inverse
 * text listener and an inverse checked listener write the plan name and the optimize-angle switch
 * back into the model. Each observed change only ORs a bit into mDirtyFlags and asks for a rebind;
 * executeBindings later snapshots and clears those bits under the object's lock and refreshes just
 * the views whose mask overlaps them. Two click callbacks route the fly and save buttons to the
 * model, and both do nothing while no model is set.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

/**
 * Implements the click-callback Listener so the two OnClickListener objects built in the
 * constructor can call back into _internalCallbackOnClick with their source ids.
 */
public class SettingsValuesLayoutMappingPatternBindingImpl extends SettingsValuesLayoutMappingPatternBinding  implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 8 to 24 of the 25-slot bindings array; these views are only
        // looked up by id, while slots 0 to 7 hold the views that take part in binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.heightSeeker, 8);
        sViewsWithIds.put(R.id.rotationInfo, 9);
        sViewsWithIds.put(R.id.optimizeRotationButton, 10);
        sViewsWithIds.put(R.id.rotationAngleTextView, 11);
        sViewsWithIds.put(R.id.rotationMinusButton, 12);
        sViewsWithIds.put(R.id.rotationSeekBar, 13);
        sViewsWithIds.put(R.id.rotationPlusButton, 14);
        sViewsWithIds.put(R.id.parameter_name, 15);
        sViewsWithIds.put(R.id.droneNameInfoInfo, 16);
        sViewsWithIds.put(R.id.sampleAreaValueUnitTextView, 17);
        sViewsWithIds.put(R.id.connectedDroneText, 18);
        sViewsWithIds.put(R.id.dronesChipsGroupFilter, 19);
        sViewsWithIds.put(R.id.mavic3e, 20);
        sViewsWithIds.put(R.id.mini3pro, 21);
        sViewsWithIds.put(R.id.sideOverlapSeeker, 22);
        sViewsWithIds.put(R.id.frontOverlapSeeker, 23);
        sViewsWithIds.put(R.id.open_close_arrow, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback59;
    /**
     * Bound to letsFlyButton with source id 1, while mCallback59 above serves saveButton with
     * source id 2; both are set once in the constructor and read the current model only when
     * clicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback58;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener planNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the plan-name text changes and walks model, then missionLiveData, then the
        // current Mission, stopping silently at the first null, so typing before a model or
        // mission exists changes nothing. The text is written straight onto the Mission with
        // setName; the LiveData's value is not set again.
        @Override
        public void onChange() {
            // Inverse of missionPlanViewModel.missionLiveData.getValue().name
            //         is missionPlanViewModel.missionLiveData.getValue().setName((value))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(planNameEditText);
            // localize variables for thread safety
            // missionPlanViewModel
            com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
            // missionPlanViewModel.missionLiveData.getValue()
            com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;
            // missionPlanViewModel.missionLiveData
            androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;
            // missionPlanViewModel != null
            boolean missionPlanViewModelJavaLangObjectNull = false;
            // missionPlanViewModel.missionLiveData != null
            boolean missionPlanViewModelMissionLiveDataJavaLangObjectNull = false;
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




                        missionPlanViewModelMissionLiveDataGetValue.setName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Writes the switch state back through optimizeAngle.setValue, boxing the isChecked boolean; a
     * missing model or optimizeAngle LiveData drops the write. MutableLiveData.setValue must run
     * on the main thread, which is where a checked change on the switch is delivered.
     */
    private androidx.databinding.InverseBindingListener switchButtonandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of missionPlanViewModel.optimizeAngle
            //         is missionPlanViewModel.optimizeAngle.setValue(((java.lang.Boolean) (callbackArg_0)))
            boolean callbackArg_0 = switchButton.isChecked();
            // localize variables for thread safety
            // missionPlanViewModel.optimizeAngle
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelOptimizeAngle = null;
            // missionPlanViewModel != null
            boolean missionPlanViewModelJavaLangObjectNull = false;
            // missionPlanViewModel.optimizeAngle != null
            boolean missionPlanViewModelOptimizeAngleJavaLangObjectNull = false;
            // missionPlanViewModel
            com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;



            missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
            if (missionPlanViewModelJavaLangObjectNull) {




                missionPlanViewModelOptimizeAngle = missionPlanViewModel.getOptimizeAngle();

                missionPlanViewModelOptimizeAngleJavaLangObjectNull = (missionPlanViewModelOptimizeAngle) != (null);
                if (missionPlanViewModelOptimizeAngleJavaLangObjectNull) {




                    missionPlanViewModelOptimizeAngle.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 25-slot array from the view tags and the sViewsWithIds
     * table; the private constructor then casts each slot to its view type.
     */
    public SettingsValuesLayoutMappingPatternBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private SettingsValuesLayoutMappingPatternBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, matching the registration indexes 0 to 5 used in
        // executeBindings and onFieldChange. The view arguments follow the base class's field
        // order, so each slot number and cast must match the layout.
        super(bindingComponent, root, 6
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.chip.ChipGroup) bindings[19]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[23]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.chip.Chip) bindings[20]
            , (com.google.android.material.chip.Chip) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (com.lanvatro.sky.views.RgbMultispectralRadio) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[7]
            , (com.lanvatro.sky.views.ParameterSeekerV2) bindings[22]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            );
        // Clears the binding tags of the bound views once their references are held.
        this.droneNotConnectedTextView.setTag(null);
        this.letsFlyButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionSavedTextView.setTag(null);
        this.planNameEditText.setTag(null);
        this.rgbMultispectralRadio.setTag(null);
        this.saveButton.setTag(null);
        this.switchButton.setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback59 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // Source ids 1 and 2 are the case labels in _internalCallbackOnClick: 1 is the fly button,
        // 2 is the save button.
        mCallback58 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Replaces the starting all-ones mDirtyFlags with 0x100, the initial-binding bit, and
        // requests the first pass. Because 0x100 is inside every mask in executeBindings, that
        // pass binds every view and installs the listeners.
        invalidateAll();
    }

    /**
     * Any later call has the same effect as the first bind: every expression is re-read and every
     * listener re-installed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // requestRebind schedules executeBindings rather than running it at once; the bit set
        // above decides what that pass refreshes.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit is a change not yet applied by executeBindings; the lock pairs this read
        // with the writes in the setters and change handlers.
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
        // Only variable id 12 is accepted, the same id setMissionPlanViewModel notifies. Other ids
        // return false so the caller knows this layout has no such variable, and a value of the
        // wrong type throws ClassCastException on the cast.
        if (12 == variableId) {
            setMissionPlanViewModel((com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMissionPlanViewModel(@Nullable com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel MissionPlanViewModel) {
        // The field is written before the lock and then bit 0x40 is set; 0x40 is part of every
        // group mask, so a new model, or null, refreshes all bound views and re-points every
        // LiveData registration.
        this.mMissionPlanViewModel = MissionPlanViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that variable 12 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration in
        // executeBindings, so these case numbers must stay in step with those calls. Returning
        // true tells the base class to schedule a rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanViewModelSettingsPanelButtonLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton>) object, fieldId);
            case 1 :
                return onChangeMissionPlanViewModelOptimizeAngle((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeMissionPlanViewModelType((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.drone_control.drone.CameraTypes>) object, fieldId);
            case 3 :
                return onChangeMissionPlanViewModelShowRgbMultispectralRadio((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeMissionPlanViewModelMissionLiveData((androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission>) object, fieldId);
            case 5 :
                return onChangeMissionPlanViewModelMissionLiveDataGetValue((com.lanvatro.sky.data.model.missions.Mission) object, fieldId);
        }
        return false;
    }
    /**
     * Each LiveData handler reacts only to BR._all and ORs in its own bit: slot 0 sets 0x1, slot 1
     * sets 0x2, slot 2 sets 0x4, slot 3 sets 0x8, slot 4 sets 0x10. Any other field id leaves the
     * flags alone and returns false.
     */
    private boolean onChangeMissionPlanViewModelSettingsPanelButtonLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> MissionPlanViewModelSettingsPanelButtonLiveData, int fieldId) {
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelOptimizeAngle(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelOptimizeAngle, int fieldId) {
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelType(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.drone_control.drone.CameraTypes> MissionPlanViewModelType, int fieldId) {
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelShowRgbMultispectralRadio(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MissionPlanViewModelShowRgbMultispectralRadio, int fieldId) {
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMissionPlanViewModelMissionLiveData(androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> MissionPlanViewModelMissionLiveData, int fieldId) {
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The Mission object itself is observed: a whole-object change sets 0x20 and field id 15 sets
     * 0x80. Both bits fall inside the 0x1f0 mask, so either one makes the plan name be re-read;
     * other field ids are ignored.
     */
    private boolean onChangeMissionPlanViewModelMissionLiveDataGetValue(com.lanvatro.sky.data.model.missions.Mission MissionPlanViewModelMissionLiveDataGetValue, int fieldId) {
        if (fieldId == com.lanvatro.sky.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * @see androidx.databinding.ViewDataBinding#executeBindings()
     */
    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change that arrives while views are being
        // updated sets fresh bits and triggers another pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local Variable Objects
        com.lanvatro.sky.drone_control.drone.CameraTypes missionPlanViewModelTypeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelOptimizeAngle = null;
        java.lang.Boolean missionPlanViewModelShowRgbMultispectralRadioGetValue = null;
        java.lang.String missionPlanViewModelMissionLiveDataGetValueName = null;
        com.lanvatro.sky.ui.planmission.base.SettingsPanelButton missionPlanViewModelSettingsPanelButtonLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.data.model.missions.Mission> missionPlanViewModelMissionLiveData = null;
        boolean missionPlanViewModelOptimizeAngleGetValueUnboxed = false;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.ui.planmission.base.SettingsPanelButton> missionPlanViewModelSettingsPanelButtonLiveData = null;
        androidx.lifecycle.MutableLiveData<com.lanvatro.sky.drone_control.drone.CameraTypes> missionPlanViewModelType = null;
        java.lang.Boolean missionPlanViewModelOptimizeAngleGetValue = null;
        com.lanvatro.sky.data.model.missions.Mission missionPlanViewModelMissionLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> missionPlanViewModelShowRgbMultispectralRadio = null;
        // The model is read once into a local, so the whole pass works against one model even if
        // the setter runs meanwhile.
        com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;
        kotlin.jvm.functions.Function1 missionPlanViewModelOnCameraRGBOrNdviListener = null;

        // 0x1ff covers all nine flags. Each inner mask is one group's own bit plus 0x40 for a
        // replaced model and 0x100 for the initial bind. Example: an optimizeAngle change sets
        // 0x2, and of all the groups only 0x142 overlaps it, so only the switch is re-read and
        // re-set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x141L) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.settingsPanelButtonLiveData
                        missionPlanViewModelSettingsPanelButtonLiveData = missionPlanViewModel.getSettingsPanelButtonLiveData();
                    }
                    // Registering under slot 0 points the observation at the current LiveData, or
                    // drops it when the model or field is null; its changes come back through
                    // onFieldChange case 0.
                    updateLiveDataRegistration(0, missionPlanViewModelSettingsPanelButtonLiveData);


                    if (missionPlanViewModelSettingsPanelButtonLiveData != null) {
                        // read missionPlanViewModel.settingsPanelButtonLiveData.getValue()
                        missionPlanViewModelSettingsPanelButtonLiveDataGetValue = missionPlanViewModelSettingsPanelButtonLiveData.getValue();
                    }
            }

            // The RGB/NDVI listener is a plain property, not LiveData, so it has no bit of its own
            // and is only refreshed on 0x40 or 0x100.
            if ((dirtyFlags & 0x140L) != 0) {

                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.onCameraRGBOrNdviListener
                        missionPlanViewModelOnCameraRGBOrNdviListener = missionPlanViewModel.getOnCameraRGBOrNdviListener();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {


                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.optimizeAngle
                        missionPlanViewModelOptimizeAngle = missionPlanViewModel.getOptimizeAngle();
                    }
                    updateLiveDataRegistration(1, missionPlanViewModelOptimizeAngle);


                    // safeUnbox below turns a null Boolean into false, so an unset optimizeAngle
                    // leaves the switch unchecked.
                    if (missionPlanViewModelOptimizeAngle != null) {
                        // read missionPlanViewModel.optimizeAngle.getValue()
                        missionPlanViewModelOptimizeAngleGetValue = missionPlanViewModelOptimizeAngle.getValue();
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(missionPlanViewModel.optimizeAngle.getValue())
                missionPlanViewModelOptimizeAngleGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(missionPlanViewModelOptimizeAngleGetValue);
            }
            // The type LiveData, in slot 2, feeds setType on the radio in the 0x144 group;
            // showRgbMultispectralRadio, in slot 3, feeds the radio's visibility in the 0x148
            // group.
            if ((dirtyFlags & 0x144L) != 0) {


                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.type
                        missionPlanViewModelType = missionPlanViewModel.getType();
                    }
                    updateLiveDataRegistration(2, missionPlanViewModelType);


                    if (missionPlanViewModelType != null) {
                        // read missionPlanViewModel.type.getValue()
                        missionPlanViewModelTypeGetValue = missionPlanViewModelType.getValue();
                    }
            }
            if ((dirtyFlags & 0x148L) != 0) {


                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.showRgbMultispectralRadio
                        missionPlanViewModelShowRgbMultispectralRadio = missionPlanViewModel.getShowRgbMultispectralRadio();
                    }
                    updateLiveDataRegistration(3, missionPlanViewModelShowRgbMultispectralRadio);


                    if (missionPlanViewModelShowRgbMultispectralRadio != null) {
                        // read missionPlanViewModel.showRgbMultispectralRadio.getValue()
                        missionPlanViewModelShowRgbMultispectralRadioGetValue = missionPlanViewModelShowRgbMultispectralRadio.getValue();
                    }
            }
            // 0x1f0 joins the sources of the plan name: the LiveData (0x10), the Mission it holds
            // (0x20), the name field (0x80), the model (0x40) and the initial bit.
            if ((dirtyFlags & 0x1f0L) != 0) {


                    if (missionPlanViewModel != null) {
                        // read missionPlanViewModel.missionLiveData
                        missionPlanViewModelMissionLiveData = missionPlanViewModel.getMissionLiveData();
                    }
                    updateLiveDataRegistration(4, missionPlanViewModelMissionLiveData);


                    if (missionPlanViewModelMissionLiveData != null) {
                        // read missionPlanViewModel.missionLiveData.getValue()
                        missionPlanViewModelMissionLiveDataGetValue = missionPlanViewModelMissionLiveData.getValue();
                    }
                    // The current Mission is registered as a data-binding Observable as well as
                    // the LiveData, so property notifications from the Mission object arrive as
                    // slot 5, apart from LiveData value changes.
                    updateRegistration(5, missionPlanViewModelMissionLiveDataGetValue);



                // With no model, LiveData or Mission, the name stays null and the EditText is
                // given null text.
                if (missionPlanViewModelMissionLiveDataGetValue != null) {
                    // read missionPlanViewModel.missionLiveData.getValue().getName()
                    missionPlanViewModelMissionLiveDataGetValueName = missionPlanViewModelMissionLiveDataGetValue.getName();
                }
            }
        }

        // The same SettingsPanelButton value, which may be null, is passed to showView for each of
        // the four panel views.
        if ((dirtyFlags & 0x141L) != 0) {

            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.droneNotConnectedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.letsFlyButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.missionSavedTextView, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
            com.lanvatro.sky.ui.planmission.MissionPlanBindingAdapterKt.showView(this.saveButton, missionPlanViewModelSettingsPanelButtonLiveDataGetValue);
        }
        // Listeners are installed only on the initial-binding pass; they read
        // mMissionPlanViewModel when they fire, so swapping the model needs no re-install.
        if ((dirtyFlags & 0x100L) != 0) {

            this.letsFlyButton.setOnClickListener(mCallback58);
            // Only the inverse listener is attached; the three null callbacks add no other text
            // hooks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.planNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, planNameEditTextandroidTextAttrChanged);
            this.saveButton.setOnClickListener(mCallback59);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchButtonandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x1f0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planNameEditText, missionPlanViewModelMissionLiveDataGetValueName);
        }
        // Hands the model's RGB/NDVI callback, a Kotlin Function1 that may be null, to the radio
        // view.
        if ((dirtyFlags & 0x140L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.setListener(this.rgbMultispectralRadio, missionPlanViewModelOnCameraRGBOrNdviListener);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.rgbMultispectralRadio, missionPlanViewModelShowRgbMultispectralRadioGetValue);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.setType(this.rgbMultispectralRadio, missionPlanViewModelTypeGetValue);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchButton, missionPlanViewModelOptimizeAngleGetValueUnboxed);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with in the constructor, and the
        // clicked View is not used. With no model set, both clicks are ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // missionPlanViewModel != null
                boolean missionPlanViewModelJavaLangObjectNull = false;
                // missionPlanViewModel
                com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;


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
                com.lanvatro.sky.ui.planmission.mapping.MappingMissionViewModel missionPlanViewModel = mMissionPlanViewModel;


                missionPlanViewModelJavaLangObjectNull = (missionPlanViewModel) != (null);
                if (missionPlanViewModelJavaLangObjectNull) {


                    missionPlanViewModel.onSaveMissionClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): missionPlanViewModel.settingsPanelButtonLiveData
        flag 1 (0x2L): missionPlanViewModel.optimizeAngle
        flag 2 (0x4L): missionPlanViewModel.type
        flag 3 (0x8L): missionPlanViewModel.showRgbMultispectralRadio
        flag 4 (0x10L): missionPlanViewModel.missionLiveData
        flag 5 (0x20L): missionPlanViewModel.missionLiveData.getValue()
        flag 6 (0x40L): missionPlanViewModel
        flag 7 (0x80L): missionPlanViewModel.missionLiveData.getValue().name
        flag 8 (0x100L): initial binding
      flag mapping end*/
}
