package kr.norlarix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Finds the id'd views of one activity_in_app_billing root once, and shows the point variable in
 * pcMyPointTextView and the buy label in the language isKorean picks.
 */
public class ActivityInAppBillingBindingImpl extends ActivityInAppBillingBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backKeyBtn, 1);
        sViewsWithIds.put(R.id.loadingBackgroundLayout, 2);
        sViewsWithIds.put(R.id.loadingLayout, 3);
        sViewsWithIds.put(R.id.paymentBuyBtn, 4);
        sViewsWithIds.put(R.id.pcMyPointTextView, 5);
        sViewsWithIds.put(R.id.productRecyclerView, 6);
    }

    public ActivityInAppBillingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityInAppBillingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // There is no generated BR class, so variables are set through their setters only.
        return false;
    }

    @Override
    public void setPoint(@Nullable String point) {
        this.mPoint = point;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setIsKorean(boolean isKorean) {
        this.mIsKorean = isKorean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x4 is the first bind after inflation, which applies every variable.
        if ((dirtyFlags & 0x5L) != 0) {
            pcMyPointTextView.setText(mPoint);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            paymentBuyBtn.setText(mIsKorean ? R.string.point_charge : R.string.point_charge_en);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
