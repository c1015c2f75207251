/*
 * Concrete binding for the up_down layout that writes UpDownData's name, percent and updown
 * strings into three TextViews. setData and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under a lock, and if a relevant bit was set
 * it refreshes all three texts together. The name view is a private field here, not a public field
 * on the parent type.
 */
package com.stock.blackstock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class UpDownBindingImpl extends UpDownBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings fills all four slots from the root alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // dirty flags: 0x1L data, 0x2L invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UpDownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, 1 is the name view, and 2 and 3 are the updown
        // and percent views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UpDownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters: the parent takes percent first, so slot 3 becomes percent and slot 2
        // becomes updown. Swapping them would put each string in the other's view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.percent.setTag(null);
        this.updown.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with 0x2, so the first pass fills the three views
        // even without data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; the cast throws ClassCastException for a value that is not
        // UpDownData.
        if (1 == variableId) {
            setData((com.stock.blackstock.model.UpDownData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.stock.blackstock.model.UpDownData Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps any pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock shared with setData, so a change made
            // during a pass sets a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        java.lang.String dataPercent = null;
        java.lang.String dataUpdown = null;
        com.stock.blackstock.model.UpDownData data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null, all three strings stay null and the views are cleared.
                if (data != null) {
                    // read data.Name
                    dataName = data.getName();
                    // read data.Percent
                    dataPercent = data.getPercent();
                    // read data.Updown
                    dataUpdown = data.getUpdown();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The name goes to the private view from slot 1, not to a field on the parent type.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percent, dataPercent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updown, dataUpdown);
        }
    }
}
