/*
 * Shows the date of a SelectableLayerDate in a list item's text view. The constructor captures the
 * root FrameLayout and dateTextView from two tagged slots, then forces a first pass.
 * setSelectableDate marks the binding dirty and requests a rebind. executeBindings then reads
 * getDate() and writes it to the text view. No fields are observed, so changes inside the
 * SelectableLayerDate object reach the view only when the setter is called again or all bindings
 * are invalidated.
 */
package com.lanvatro.sky.databinding;

import android.view.View;

public class VhItemLayerDateBindingImpl extends VhItemLayerDateBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-mapped views; both captured views are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public VhItemLayerDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root at 0 and dateTextView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VhItemLayerDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.dateTextView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, and the 0x3 mask in executeBindings picks it up, so the first
                // pass sets the text even before a date is given.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 20 is the variable id for selectableDate; any other id is rejected with false.
        if (20 == variableId) {
            setSelectableDate((com.lanvatro.sky.ui.planmission.base.SelectableLayerDate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectableDate(com.lanvatro.sky.ui.planmission.base.SelectableLayerDate SelectableDate) {
        this.mSelectableDate = SelectableDate;
        synchronized(this) {
            // 0x1 is caught by mask 0x3 on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An empty switch, so the method always returns false and no change inside the item
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshot and cleared under the lock, so a setter call during the pass
            // sets a fresh bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvatro.sky.ui.planmission.base.SelectableLayerDate selectableDate = mSelectableDate;
        java.lang.String selectableDateDate = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no date object the text stays null and that null is passed to setText.
                if (selectableDate != null) {
                    // read selectableDate.date
                    selectableDateDate = selectableDate.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTextView, selectableDateDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectableDate
        flag 1 (0x2L): null
    flag mapping end*/
}
