/*
 * Abstract widget group that holds padding, its own size and a dirty flag, and measures its
 * children through a measurer taken from the parent container. Each measurement fills the one
 * reused measureResult with the requested behaviors and sizes, calls the measurer, then copies the
 * measured width, height and baseline data back onto the widget. Padding setters store raw values,
 * and resolvePadding later maps start and end onto the resolved left and right for the layout
 * direction. A change notification marks every child as needing measurement. Subclasses supply
 * onLayout.
 */
package unnamed;

import java.util.HashSet;

public abstract class BaseConstraintLayout extends WidgetGroup {
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int paddingStart = 0;
    public int paddingEnd = 0;
    public int resolvedLeft = 0;
    public int resolvedRight = 0;
    /**
     * Only stored and returned by isDirty and setDirty.
     */
    public boolean dirty = false;
    public int width = 0;
    public int height = 0;
    /**
     * One result object shared by every measurement call, so its fields are overwritten each time
     * and hold only the latest widget's values.
     */
    public MeasureSupport.Result measureResult = new MeasureSupport.Result();
    /**
     * Filled lazily by measureWidget from the parent container and kept for later calls.
     */
    public MeasureSupport.Measurer measurer = null;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getResolvedLeft() {
        return resolvedLeft;
    }

    public int getResolvedRight() {
        return resolvedRight;
    }

    public abstract void onLayout(int left, int top, int right, int bottom);


    /**
     * Lazily caches the parent's measurer, passes the two behaviors and dimensions in
     * measureResult, and applies the measured size, baseline distance and baseline flag to the
     * widget; the widget ends up with whatever the measurer wrote.
     */
    public void measureWidget(
            LayoutWidget widget,
            LayoutWidget.Behavior horizontalBehavior,
            int horizontalDimension,
            LayoutWidget.Behavior verticalBehavior,
            int verticalDimension) {
        while (measurer == null && getParent() != null) {
            measurer = ((WidgetContainer) getParent()).getMeasurer();
        }

        measureResult.horizontalBehavior = horizontalBehavior;
        measureResult.verticalBehavior = verticalBehavior;
        measureResult.horizontalDimension = horizontalDimension;
        measureResult.verticalDimension = verticalDimension;
        measurer.measure(widget, measureResult);
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.setBaselineDistance(measureResult.baseline);
        widget.setHasBaseline(measureResult.hasBaseline);
    }

    /**
     * Returns false without touching any child when there is no parent or the parent gives no
     * measurer; otherwise measures the eligible children and returns true. It uses a local
     * measurer and does not fill the cached field.
     */
    public boolean measureChildren() {
        LayoutWidget root = parent;
        MeasureSupport.Measurer measurer = null;
        if (root != null) {
            measurer = ((WidgetContainer) root).getMeasurer();
        }
        if (measurer == null) {
            return false;
        }
        for (int i = 0; i < childCount; i++) {
            LayoutWidget child = children[i];
            if (child == null) {
                continue;
            }
            // Guide widgets are never measured here.
            if (child instanceof GuideWidget) {
                continue;
            }
            LayoutWidget.Behavior horizontalBehavior = child.getDimensionBehaviour(0);
            LayoutWidget.Behavior verticalBehavior = child.getDimensionBehaviour(1);
            // A child is skipped only when both dimensions are MATCH_CONSTRAINT and neither match
            // mode is 1; if either side is fixed, wrapped or uses mode 1, the child is measured.
            if (horizontalBehavior != LayoutWidget.Behavior.MATCH_CONSTRAINT
                    || child.widthMatchMode == 1
                    || verticalBehavior != LayoutWidget.Behavior.MATCH_CONSTRAINT
                    || child.heightMatchMode == 1) {
                // A constrained side is asked for as WRAP_CONTENT, so the measurer reports content
                // size rather than a constrained one.
                if (horizontalBehavior == LayoutWidget.Behavior.MATCH_CONSTRAINT) {
                    horizontalBehavior = LayoutWidget.Behavior.WRAP_CONTENT;
                }
                if (verticalBehavior == LayoutWidget.Behavior.MATCH_CONSTRAINT) {
                    verticalBehavior = LayoutWidget.Behavior.WRAP_CONTENT;
                }
                measureResult.horizontalBehavior = horizontalBehavior;
                measureResult.verticalBehavior = verticalBehavior;
                // The child's current size goes in as the requested dimension.
                measureResult.horizontalDimension = child.getWidgetWidth();
                measureResult.verticalDimension = child.getWidgetHeight();
                measurer.measure(child, measureResult);
                child.setWidth(measureResult.measuredWidth);
                child.setHeight(measureResult.measuredHeight);
                // Unlike measureWidget, only the baseline flag is copied here, not the baseline
                // distance.
                child.setHasBaseline(measureResult.hasBaseline);
            }
        }
        return true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPadding(int padding) {
        paddingLeft = padding;
        paddingTop = padding;
        paddingRight = padding;
        paddingBottom = padding;
        paddingStart = padding;
        paddingEnd = padding;
    }

    public void setPaddingTop(int padding) {
        paddingTop = padding;
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
    }

    /**
     * Also writes the resolved right, so the new value takes effect before resolvePadding runs.
     */
    public void setPaddingRight(int padding) {
        paddingRight = padding;
        resolvedRight = padding;
    }

    public void setPaddingBottom(int padding) {
        paddingBottom = padding;
    }

    public void setPaddingStart(int padding) {
        paddingStart = padding;
        resolvedLeft = padding;
        resolvedRight = padding;
    }

    public void setPaddingEnd(int padding) {
        paddingEnd = padding;
    }

    @Override
    public void onWidgetChanged(WidgetContainer layout) {
        invalidateChildren();
    }

    /**
     * Leaves the resolved values as they are when neither start nor end is positive; otherwise
     * start and end are swapped for right-to-left. Example: start 8, end 4 gives left 8, right 4,
     * or left 4, right 8 when isRtl is true.
     */
    public void resolvePadding(boolean isRtl) {
        if (paddingStart <= 0 && paddingEnd <= 0) {
            return;
        }
        if (isRtl) {
            resolvedLeft = paddingEnd;
            resolvedRight = paddingStart;
        } else {
            resolvedLeft = paddingStart;
            resolvedRight = paddingEnd;
        }
    }

    /**
     * Null slots among the first childCount entries are skipped.
     */
    public void invalidateChildren() {
        for (int i = 0; i < childCount; i++) {
            LayoutWidget child = children[i];
            if (child != null) {
                child.setNeedsMeasure(true);
            }
        }
    }

    /**
     * True as soon as any of the first childCount children is in the set; an empty set or no
     * children gives false.
     */
    public boolean containsChild(HashSet<LayoutWidget> found) {
        for (int i = 0; i < childCount; i++) {
            LayoutWidget child = children[i];
            if (found.contains(child)) {
                return true;
            }
        }
        return false;
    }
}
