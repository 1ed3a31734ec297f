/*
 * Binds the content_main_activity views to a HomeFragment for clicks and to three LiveData values
 * of a HomeViewModel: the connection icon, the connection text and the version text. Edits to the
 * connection text are written back into the view model. Setters and LiveData change callbacks set
 * bits in mDirtyFlags under synchronized(this) and request a rebind. executeBindings then takes
 * those bits, refreshes only the views whose inputs changed, and moves the LiveData observers onto
 * the current view model. Clicks reach _internalCallbackOnClick with a source id and are forwarded
 * to whichever fragment is set at that moment.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;

public class ContentMainActivityBindingImpl extends ContentMainActivityBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 10 to 14 hold views found only by id; slots 0 to 9 are views located by binding
        // tags, which the constructor clears.
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.drone_connected_container, 11);
        sViewsWithIds.put(R.id.main_buttons_container, 12);
        sViewsWithIds.put(R.id.openCameraTest, 13);
        sViewsWithIds.put(R.id.badgeTextView, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These views get click listeners but have no public field, so the binding keeps private
     * references to them.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final android.widget.FrameLayout mboundView8;
    @NonNull
    private final android.widget.FrameLayout mboundView9;
    // listeners
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener droneConnectedTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Push the edited text back into homeViewModel.droneConnectionText
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(droneConnectedText);
            // homeViewModel
            com.lanvatro.sky.ui.main.home.HomeViewModel homeViewModel = mHomeViewModel;
            // homeViewModel != null
            boolean homeViewModelJavaLangObjectNull = false;
            // homeViewModel.droneConnectionText
            androidx.lifecycle.MutableLiveData<java.lang.String> homeViewModelDroneConnectionText1 = null;



            homeViewModelJavaLangObjectNull = (homeViewModel) != (null);
            if (homeViewModelJavaLangObjectNull) {




                homeViewModelDroneConnectionText1 = homeViewModel.getDroneConnectionText();

                if (homeViewModelDroneConnectionText1 != null) {
                    // LiveData.setValue must run on the main thread, which holds here because the
                    // text change that triggers this listener happens on the view's thread.
                    homeViewModelDroneConnectionText1.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public ContentMainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, indices 0 to 14, cover the ten tagged views and the five id-only views
        // listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ContentMainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 local fields covers the LiveData slots 0, 1 and 2 that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 3
            , (com.lanvatro.sky.views.BadgeTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find each tagged view, including the
        // three private ones below.
        this.createNewMissionButton.setTag(null);
        this.droneConnectedIcon.setTag(null);
        this.droneConnectedText.setTag(null);
        this.galleryButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.FrameLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.openExistingMissionButton.setTag(null);
        this.versionText.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        // Called last because the pass it schedules attaches the callbacks created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40L alone triggers every block of executeBindings, since each mask used there
                // (0x61, 0x62, 0x64 and 0x40) contains it, so one pass refreshes all views and
                // listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit remains, for example right after a setter and
     * before executeBindings has run.
     */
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
        // Unknown ids return false so the caller can tell this layout has no such variable.
        if (6 == variableId) {
            setHomeFragment((com.lanvatro.sky.ui.main.home.HomeFragment) variable);
        }
        else if (10 == variableId) {
            setMainViewModel((com.lanvatro.sky.ui.main.MainViewModel) variable);
        }
        else if (7 == variableId) {
            setHomeViewModel((com.lanvatro.sky.ui.main.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeFragment(@Nullable com.lanvatro.sky.ui.main.home.HomeFragment HomeFragment) {
        // Bit 0x8L appears in no mask checked by executeBindings, so no view is redrawn; clicks
        // still reach the new fragment because the handler reads the field when a click fires.
        this.mHomeFragment = HomeFragment;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setMainViewModel(@Nullable com.lanvatro.sky.ui.main.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
    }

    @Override
    public void setHomeViewModel(@Nullable com.lanvatro.sky.ui.main.home.HomeViewModel HomeViewModel) {
        // Bit 0x20L is in the masks 0x61, 0x62 and 0x64, so a new view model rereads all three
        // LiveData values and moves the observers onto them.
        this.mHomeViewModel = HomeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the icon, 1 for the
        // connection text, 2 for the version; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeViewModelDroneConnectionImageResource((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeHomeViewModelDroneConnectionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHomeViewModelCurrentVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeViewModelDroneConnectionImageResource(androidx.lifecycle.MutableLiveData<java.lang.Integer> HomeViewModelDroneConnectionImageResource, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, sets the bit; returning true tells
        // the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeViewModelDroneConnectionText(androidx.lifecycle.MutableLiveData<java.lang.String> HomeViewModelDroneConnectionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeViewModelCurrentVersion(androidx.lifecycle.MutableLiveData<java.lang.String> HomeViewModelCurrentVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass survive for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String homeViewModelDroneConnectionTextGetValue = null;
        com.lanvatro.sky.ui.main.home.HomeFragment homeFragment = mHomeFragment;
        androidx.lifecycle.MutableLiveData<java.lang.String> homeViewModelDroneConnectionText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> homeViewModelDroneConnectionImageResource = null;
        java.lang.Integer homeViewModelDroneConnectionImageResourceGetValue = null;
        java.lang.String homeViewModelCurrentVersionGetValue = null;
        int homeViewModelDroneConnectionImageResourceGetValueInt = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> homeViewModelCurrentVersion = null;
        com.lanvatro.sky.ui.main.home.HomeViewModel homeViewModel = mHomeViewModel;

        // Mask 0x61 is 0x40 | 0x20 | 0x01: a full pass, a new view model or a new icon value. For
        // example, after only setHomeViewModel the flags are 0x20, and 0x20 & 0x61 is nonzero, so
        // the icon is reread.
        if ((dirtyFlags & 0x61L) != 0) {


                if (homeViewModel != null) {
                    // read homeViewModel.droneConnectionImageResource
                    homeViewModelDroneConnectionImageResource = homeViewModel.getDroneConnectionImageResource();
                }
                // Points slot 0 at the current LiveData and drops any observer on the previous
                // one; with no view model this passes null, leaving the slot unobserved.
                updateLiveDataRegistration(0, homeViewModelDroneConnectionImageResource);


                if (homeViewModelDroneConnectionImageResource != null) {
                    // read homeViewModel.droneConnectionImageResource.getValue()
                    homeViewModelDroneConnectionImageResourceGetValue = homeViewModelDroneConnectionImageResource.getValue();
                }


                // read safeUnbox(homeViewModel.droneConnectionImageResource.getValue())
                homeViewModelDroneConnectionImageResourceGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(homeViewModelDroneConnectionImageResourceGetValue);
        }
        // Mask 0x62 covers a full pass, a new view model or a new connection text; the text stays
        // null when any link in the chain is missing.
        if ((dirtyFlags & 0x62L) != 0) {


                if (homeViewModel != null) {
                    // read homeViewModel.droneConnectionText
                    homeViewModelDroneConnectionText = homeViewModel.getDroneConnectionText();
                }
                updateLiveDataRegistration(1, homeViewModelDroneConnectionText);


                if (homeViewModelDroneConnectionText != null) {
                    // read homeViewModel.droneConnectionText.getValue()
                    homeViewModelDroneConnectionTextGetValue = homeViewModelDroneConnectionText.getValue();
                }
        }
        // Mask 0x64 does the same for the version LiveData in slot 2.
        if ((dirtyFlags & 0x64L) != 0) {


                if (homeViewModel != null) {
                    // read homeViewModel.currentVersion
                    homeViewModelCurrentVersion = homeViewModel.getCurrentVersion();
                }
                updateLiveDataRegistration(2, homeViewModelCurrentVersion);


                if (homeViewModelCurrentVersion != null) {
                    // read homeViewModel.currentVersion.getValue()
                    homeViewModelCurrentVersionGetValue = homeViewModelCurrentVersion.getValue();
                }
        }
        // Only a full pass installs the click listeners and the text watcher, since none of them
        // depends on a variable.
        if ((dirtyFlags & 0x40L) != 0) {
            this.createNewMissionButton.setOnClickListener(mCallback1);
            // Only the inverse listener is passed, so the before, on and after text callbacks stay
            // null and the sole effect is copying text back to the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.droneConnectedText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, droneConnectedTextandroidTextAttrChanged);
            this.galleryButton.setOnClickListener(mCallback4);
            this.mboundView6.setOnClickListener(mCallback3);
            this.mboundView8.setOnClickListener(mCallback5);
            this.mboundView9.setOnClickListener(mCallback6);
            this.openExistingMissionButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Applies the icon value unboxed in the read phase above; all reads and registrations
            // finish before any view is touched.
            com.lanvatro.sky.helpers.DataBindingAdaptersKt.setImageResource(this.droneConnectedIcon, homeViewModelDroneConnectionImageResourceGetValueInt);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.droneConnectedText, homeViewModelDroneConnectionTextGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, homeViewModelCurrentVersionGetValue);
            this.versionText.setText(homeViewModelCurrentVersionGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // homeFragment
        com.lanvatro.sky.ui.main.home.HomeFragment homeFragment = mHomeFragment;
        // homeFragment != null
        boolean homeFragmentJavaLangObjectNull = false;



        // The fragment is read once per click; with none set, every case does nothing.
        switch(sourceId) {
            case 1: {
                // homeFragment != null
                homeFragmentJavaLangObjectNull = (homeFragment) != (null);
                if (homeFragmentJavaLangObjectNull) {




                    homeFragment.createNewMissionPlan(callbackArg_0);
                }
                break;
            }
            case 2: {
                // homeFragment != null
                homeFragmentJavaLangObjectNull = (homeFragment) != (null);
                if (homeFragmentJavaLangObjectNull) {




                    homeFragment.openMissionsList(callbackArg_0);
                }
                break;
            }
            case 3: {
                // homeFragment != null
                homeFragmentJavaLangObjectNull = (homeFragment) != (null);
                if (homeFragmentJavaLangObjectNull) {




                    homeFragment.openMapsDownload(callbackArg_0);
                }
                break;
            }
            case 5: {
                // homeFragment != null
                homeFragmentJavaLangObjectNull = (homeFragment) != (null);
                if (homeFragmentJavaLangObjectNull) {




                    homeFragment.openSettingDrawer(callbackArg_0);
                }
                break;
            }
            case 4: {
                // homeFragment != null
                homeFragmentJavaLangObjectNull = (homeFragment) != (null);
                if (homeFragmentJavaLangObjectNull) {




                    homeFragment.openGallery(callbackArg_0);
                }
                break;
            }
            case 6: {
                // homeFragment != null
                homeFragmentJavaLangObjectNull = (homeFragment) != (null);
                if (homeFragmentJavaLangObjectNull) {




                    // openFPV takes no argument, so the clicked view is not passed on in this
                    // case.
                    homeFragment.openFPV();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeViewModel.droneConnectionImageResource
        flag 1 (0x2L): homeViewModel.droneConnectionText
        flag 2 (0x4L): homeViewModel.currentVersion
        flag 3 (0x8L): homeFragment
        flag 5 (0x20L): homeViewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
