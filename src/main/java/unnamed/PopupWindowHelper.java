/*
 * Static pass-throughs to PopupWindow for overlap with the anchor, window layout type and a
 * drop-down shown with gravity.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }

    /**
     * gravity sets how the popup lines up with the anchor before the x and y offsets are applied.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xOff, int yOff, int gravity) {
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
    }
}
