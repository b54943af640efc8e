/*
 * Turns the view array produced by mapBindings into the base class's fields and keeps the root
 * LinearLayout privately as mboundView0. The constructor's order matters: it maps the views,
 * clears the root's tag, stores this binding on the root, then marks everything dirty so a first
 * bind is scheduled. After that the dirty flag is the only state, and each bind merely resets it.
 */
package kr.norlarix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Binding for one inflated fragment_purchase root. It finds every id'd view once, in the
 * constructor, and has no expressions to evaluate later.
 */
public class FragmentPurchaseBindingImpl extends FragmentPurchaseBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order. The constructor reorders them into the base's alphabetical
        // parameters; for example, slot 8 (confirm_button) goes first.
        sViewsWithIds.put(R.id.first_option, 1);
        sViewsWithIds.put(R.id.second_option, 2);
        sViewsWithIds.put(R.id.third_option, 3);
        sViewsWithIds.put(R.id.fourth_option, 4);
        sViewsWithIds.put(R.id.fifth_option, 5);
        sViewsWithIds.put(R.id.sixth_option, 6);
        sViewsWithIds.put(R.id.next_button, 7);
        sViewsWithIds.put(R.id.confirm_button, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private FragmentPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // The root is cast to LinearLayout. A fragment_purchase root of any other type would throw
        // ClassCastException here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; any non-zero value means a bind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
