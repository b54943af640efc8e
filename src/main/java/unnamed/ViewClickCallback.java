/*
 * Callback with a single method that receives the clicked View.
 */
package unnamed;

import android.view.View;

public interface ViewClickCallback {
    void onViewClick(View view);
}
