/*
 * Walks a freshly inflated cell once through mapBindings, casts each slot to its view type and
 * hands them to the base constructor. After that, nothing further is bound. The only mutable state
 * is the dirty flag: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports whether it is set. Setting a variable is accepted and ignored.
 */
package kr.norlarix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kr.norlarix.R;

/**
 * Binding for one inflated cell. It finds every id'd view once, in the constructor, and has no
 * expressions to evaluate later. The root (mainLiveLayout_live) is slot 0.
 */
public class ViewMainLivecallPictureBindingImpl extends ViewMainLivecallPictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings there are no included layouts with their own bindings.
        sIncludes = null;
        // Slot 0 is the root; the 13 other ids use slots 1 to 13.
        sViewsWithIds = new SparseIntArray();
        // Twelve ids take slots 1 to 12 in layout order. The constructor reorders them; for
        // example, slot 9 becomes ageText and slot 12 becomes detailButton.
        sViewsWithIds.put(R.id.mainLiveBackGroundImageView, 1);
        sViewsWithIds.put(R.id.mainLiveThumbnailImageView, 2);
        sViewsWithIds.put(R.id.mainLiveSelectImageView, 3);
        sViewsWithIds.put(R.id.mainCountryImageView, 4);
        sViewsWithIds.put(R.id.backgroundPointMainlive, 5);
        sViewsWithIds.put(R.id.PointImageMainlive, 6);
        sViewsWithIds.put(R.id.PointTextViewMainlive, 7);
        sViewsWithIds.put(R.id.mainLiveNickNameTextView_live, 8);
        sViewsWithIds.put(R.id.mainLiveAgeTextView_live, 9);
        sViewsWithIds.put(R.id.mainLiveLikeTextView_live, 10);
        sViewsWithIds.put(R.id.main_video_bt, 11);
        sViewsWithIds.put(R.id.main_chat_bt, 12);
    }

    public ViewMainLivecallPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 13 covers slot 0 and the twelve id'd slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewMainLivecallPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            );
        // liveButton is slot 0, the root. Its plain tag is cleared, then setRootTag stores this
        // binding on it so DataBindingUtil.getBinding can find it.
        this.liveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since executeBindings has nothing to update.
                mDirtyFlags = 0x1L;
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
        // Returns true for every id without storing the value, because the layout has no
        // variables.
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
    /**
     * This all-ones start value is replaced by invalidateAll in the constructor body, which runs
     * after this initializer.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
