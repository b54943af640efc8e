package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import kr.norlarix.Application;

/**
 * Base of the app's fragments: the Application under the names the fragments use, and a log tag.
 */
public class BaseFragment extends Fragment {
    public Application app;
    public Application appContext;
    public Application application;
    public final String TAG = getClass().getSimpleName();
    public final String logTag = TAG;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        app = (Application) context.getApplicationContext();
        appContext = app;
        application = app;
    }
}
