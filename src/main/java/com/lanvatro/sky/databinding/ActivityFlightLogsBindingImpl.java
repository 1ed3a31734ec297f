/*
 * Binds the flight-log screen's views to a FlightLogsActivity and a FlightsLogsViewModel held in
 * fields of the base class. Setting either variable ORs a bit into mDirtyFlags and requests a
 * rebind, and so does a change in the view model's showNoInternetConnectionMessage LiveData.
 * executeBindings then consumes the bits, re-subscribes to the LiveData and shows or hides
 * showableLayout from its current value. Three click listeners are attached on a full invalidation
 * and route through _internalCallbackOnClick by integer source id to the activity's back handling
 * or the view model's search handlers. Every read or write of mDirtyFlags is made while
 * synchronized on this.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.R;

public class ActivityFlightLogsBindingImpl extends ActivityFlightLogsBinding implements com.lanvatro.sky.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to their slot in the bindings array, so
     * mapBindings can find them by id rather than by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 9 come from this table; slots 0 to 4 are the tagged views that take part in
        // bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.screenTitleTextView, 5);
        sViewsWithIds.put(R.id.searchLayout, 6);
        sViewsWithIds.put(R.id.searchEditText, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.resultsMessageTextView, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout showableLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each listener carries a source id: mCallback1 has 1 (back arrow), mCallback2 has 3 (search
     * button), mCallback3 has 2 (close-search button).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityFlightLogsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are allocated because the highest index in use, 9, comes from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFlightLogsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the showNoInternetConnectionMessage
        // LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.backNavArrow.setTag(null);
        this.closeSearchButton.setTag(null);
        this.layout.setTag(null);
        this.showableLayout = (android.widget.LinearLayout) bindings[4];
        this.showableLayout.setTag(null);
        this.searchButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.lanvatro.sky.generated.callback.OnClickListener(this, 2);
        // The field initializer set every bit, but invalidateAll replaces that with 0x8, which is
        // enough because both blocks of executeBindings test that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 3 is set, yet the 0xd mask also covers it, so a full invalidate both
                // re-reads the LiveData and reattaches the listeners.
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

    /**
     * Returns false for any id other than the two variables, telling the caller the id does not
     * belong to this layout; the ids match those passed to notifyPropertyChanged in the setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setFlightsLogsActivity((com.lanvatro.sky.ui.flight_logs.FlightLogsActivity) variable);
        }
        else if (21 == variableId) {
            setViewModel((com.lanvatro.sky.ui.flight_logs.FlightsLogsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x2, which no mask in executeBindings tests; the activity is read only when a
     * click arrives, so the rebind that follows does no view work for it.
     */
    public void setFlightsLogsActivity(@Nullable com.lanvatro.sky.ui.flight_logs.FlightLogsActivity FlightsLogsActivity) {
        this.mFlightsLogsActivity = FlightsLogsActivity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Marks bit 0x4, so the next pass reads showNoInternetConnectionMessage from the new view
     * model and moves the LiveData observation to it.
     */
    public void setViewModel(@Nullable com.lanvatro.sky.ui.flight_logs.FlightsLogsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Called when an observed slot changes; a true result asks the base class to schedule a
     * rebind, false means the change is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowNoInternetConnectionMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowNoInternetConnectionMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowNoInternetConnectionMessage, int fieldId) {
        // Only fieldId 0 counts as a value change; any other id returns false and sets no bit.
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
        // The flags are copied and reset under the lock so a change arriving while bindings run
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.flight_logs.FlightLogsActivity flightsLogsActivity = mFlightsLogsActivity;
        com.lanvatro.sky.ui.flight_logs.FlightsLogsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowNoInternetConnectionMessageGetValue = null;
        java.lang.Boolean viewModelShowNoInternetConnectionMessageGetValueGetValue = null;

        // 0xd is bits 0x1, 0x4 and 0x8; after setViewModel the flags are 0x4, and 0x4 & 0xd is
        // 0x4, so this block runs, while 0x4 & 0x8 is 0 and the listener block is skipped.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.showNoInternetConnectionMessage
                    viewModelShowNoInternetConnectionMessageGetValue = viewModel.getShowNoInternetConnectionMessage();
                }
                // Passing null here, when there is no view model, drops any earlier observation of
                // slot 0.
                updateLiveDataRegistration(0, viewModelShowNoInternetConnectionMessageGetValue);


                // With no LiveData the Boolean stays null, and showView receives that null.
                if (viewModelShowNoInternetConnectionMessageGetValue != null) {
                    // read viewModel.showNoInternetConnectionMessage.getValue()
                    viewModelShowNoInternetConnectionMessageGetValueGetValue = viewModelShowNoInternetConnectionMessageGetValue.getValue();
                }
        }
        // Listeners are set only on a full invalidation, since the three callback objects never
        // change after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.backNavArrow.setOnClickListener(mCallback1);
            this.closeSearchButton.setOnClickListener(mCallback3);
            this.searchButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.lanvatro.sky.helpers.DataBindingAdaptersKt.showView(this.showableLayout, viewModelShowNoInternetConnectionMessageGetValueGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.lanvatro.sky.ui.flight_logs.FlightsLogsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // flightsLogsActivity != null
        boolean flightsLogsActivityJavaLangObjectNull = false;
        // flightsLogsActivity
        com.lanvatro.sky.ui.flight_logs.FlightLogsActivity flightsLogsActivity = mFlightsLogsActivity;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;



        // Each case does nothing when its target is null, so a click arriving before the variables
        // are set is dropped.
        switch(sourceId) {
            // Source id 2 belongs to mCallback3 on closeSearchButton.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCloseSearchButtonClick();
                }
                break;
            }
            // Source id 1 belongs to mCallback1 on backNavArrow.
            case 1: {
                // flightsLogsActivity != null
                flightsLogsActivityJavaLangObjectNull = (flightsLogsActivity) != (null);
                if (flightsLogsActivityJavaLangObjectNull) {



                    flightsLogsActivity.onBackPressed();
                }
                break;
            }
            // Source id 3 belongs to mCallback2 on searchButton.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {


                    viewModel.onSearchButtonClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showNoInternetConnectionMessage
        flag 1 (0x2L): flightsLogsActivity
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
