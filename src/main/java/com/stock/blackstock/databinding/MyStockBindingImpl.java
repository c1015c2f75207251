/*
 * Concrete binding for the my_stock layout that copies four strings from a MyStockData into the
 * TextViews. setData stores the object, sets bit 0x1 in mDirtyFlags and requests a rebind;
 * invalidateAll sets bit 0x2 instead. executeBindings later takes and clears those bits under the
 * lock, and if either was set it reads the getters and writes every TextView. Several setData
 * calls made before a pass are therefore applied together in one write. mDirtyFlags is the state
 * shared between callers and the binding pass.
 */
package com.stock.blackstock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;

public class MyStockBindingImpl extends MyStockBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the CardView is found by resource id, and it goes into slot 5; mapBindings fills
        // slots 0 to 4 without this table.
        sViewsWithIds.put(R.id.my_stock_item, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flags: 0x1L data, 0x2L invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MyStockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots match the indices 0 to 5 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MyStockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Resets the tags on the mapped views; myStockItem keeps its tag.
        this.bkname.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.percent.setTag(null);
        this.updown.setTag(null);
        // Registers this binding on the root view. invalidateAll then replaces the all-ones start
        // value with 0x2, so the first pass writes every TextView even if setData is never called.
        setRootTag(root);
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
        // Accepts only id 1, the same id setData reports through notifyPropertyChanged. Any other
        // id changes nothing and returns false. A value of the wrong type makes the cast throw
        // ClassCastException.
        if (1 == variableId) {
            setData((com.stock.blackstock.model.MyStockData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.stock.blackstock.model.MyStockData Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps a pending invalidate-all bit, so a full rebind is never reduced to a
            // smaller one.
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
            // Reads and clears the flags under the lock that setData also uses. A setData that
            // arrives during this pass sets a new bit and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        java.lang.String dataPercent = null;
        java.lang.String dataUpdown = null;
        java.lang.String dataBkname = null;
        com.stock.blackstock.model.MyStockData data = mData;

        // Mask 0x3 covers both the data bit and the invalidate-all bit, so either one causes the
        // getters to be read.
        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null, all four strings stay null and the TextViews are cleared
                // instead of keeping their old text.
                if (data != null) {
                    // read data.Name
                    dataName = data.getName();
                    // read data.Percent
                    dataPercent = data.getPercent();
                    // read data.Updown
                    dataUpdown = data.getUpdown();
                    // read data.Bkname
                    dataBkname = data.getBkname();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bkname, dataBkname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percent, dataPercent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updown, dataUpdown);
        }
    }
}
