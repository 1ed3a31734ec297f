/*
 * Keeps the mission-patterns screen in step with its view model. The version label shows the
 * current value of the view model's currentVersion LiveData, and the back arrow calls
 * onBackPressed on the bound activity. Setters and LiveData change notices set bits in mDirtyFlags
 * and request a rebind. executeBindings then reads and clears those bits under a lock and updates
 * only the views whose inputs changed. The LiveData is observed through local field slot 0, and it
 * is registered again on each pass that touches the version text.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;
import com.lanvatro.sky.generated.callback.OnClickListener;

public class ActivityMissionPatternsBindingImpl extends ActivityMissionPatternsBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only composeUI is found by id, in slot 3. Slots 0 to 2 (the root LinearLayout,
        // backNavArrow and versionText) are found by their layout tags, which the constructor
        // clears.
        sViewsWithIds.put(R.id.composeUI, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback33;

    public ActivityMissionPatternsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMissionPatternsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field: slot 0 holds the currentVersion LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.backNavArrow.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.versionText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only the 0x8 bit, which both blocks in executeBindings treat as a full
                // refresh.
                mDirtyFlags = 0x8L;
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
        if (14 == variableId) {
            setMissionsPatternsViewModel((com.lanvatro.sky.ui.missions_patterns.MissionsPatternsViewModel) variable);
        }
        else if (13 == variableId) {
            setMissionsPatternsActivity((com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMissionsPatternsViewModel(@Nullable com.lanvatro.sky.ui.missions_patterns.MissionsPatternsViewModel MissionsPatternsViewModel) {
        this.mMissionsPatternsViewModel = MissionsPatternsViewModel;
        synchronized(this) {
            // Example with flag 0x2: 0x2 & 0xb is non-zero, so the next pass reads currentVersion
            // from the new view model and moves the observer to it. 0x2 & 0x8 is zero, so the
            // listener is left as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setMissionsPatternsActivity(@Nullable com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity MissionsPatternsActivity) {
        this.mMissionsPatternsActivity = MissionsPatternsActivity;
        synchronized(this) {
            // Flag 0x4 falls outside both masks that executeBindings tests, so a pass with only
            // this bit changes no view. The click handler reads the new activity when the arrow is
            // tapped.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only watched field. Any other slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMissionsPatternsViewModelCurrentVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMissionsPatternsViewModelCurrentVersion(androidx.lifecycle.MutableLiveData<java.lang.String> MissionsPatternsViewModelCurrentVersion, int fieldId) {
        // A fieldId of 0 means the LiveData value itself changed. Setting 0x1 makes the next pass
        // read it again, and returning true reports the change to the base class.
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
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.missions_patterns.MissionsPatternsViewModel missionsPatternsViewModel = mMissionsPatternsViewModel;
        com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity missionsPatternsActivity = mMissionsPatternsActivity;
        java.lang.String missionsPatternsViewModelCurrentVersionGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> missionsPatternsViewModelCurrentVersion = null;
        // 0xb is 0x1 | 0x2 | 0x8, so the text is rebuilt when the LiveData changes, when the view
        // model is replaced, or when everything is invalidated.
        if ((dirtyFlags & 0xbL) != 0) {



                if (missionsPatternsViewModel != null) {
                    // read MissionsPatternsViewModel.currentVersion
                    missionsPatternsViewModelCurrentVersion = missionsPatternsViewModel.getCurrentVersion();
                }
                // This runs even when the LiveData is null, so the old observer is dropped when
                // the view model is cleared or returns no LiveData.
                updateLiveDataRegistration(0, missionsPatternsViewModelCurrentVersion);


                if (missionsPatternsViewModelCurrentVersion != null) {
                    // read MissionsPatternsViewModel.currentVersion.getValue()
                    missionsPatternsViewModelCurrentVersionGetValue = missionsPatternsViewModelCurrentVersion.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.backNavArrow.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // When the view model, its LiveData or its value is null, this sets null text, which a
            // TextView shows as empty.
            this.versionText.setText(missionsPatternsViewModelCurrentVersionGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // missionsPatternsActivity != null
        boolean missionsPatternsActivityJavaLangObjectNull = false;
        // missionsPatternsActivity
        com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity missionsPatternsActivity = mMissionsPatternsActivity;



        // The activity is read at click time, so a tap before setMissionsPatternsActivity is
        // called does nothing.
        missionsPatternsActivityJavaLangObjectNull = (missionsPatternsActivity) != (null);
        if (missionsPatternsActivityJavaLangObjectNull) {


            missionsPatternsActivity.onBackPressed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MissionsPatternsViewModel.currentVersion
        flag 1 (0x2L): MissionsPatternsViewModel
        flag 2 (0x4L): MissionsPatternsActivity
        flag 3 (0x8L): null
    flag mapping end*/
}
