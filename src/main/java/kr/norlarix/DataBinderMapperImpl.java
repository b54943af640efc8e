package kr.norlarix;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCertSmsBindingImpl;
import unnamed.ActivityInAppBillingBindingImpl;
import unnamed.ActivitySmsCertBindingImpl;
import unnamed.BindingComponent;
import unnamed.BindingErrors;
import unnamed.BindingMapper;
import unnamed.ErrorThrower;
import unnamed.FragmentMainVideoCallBindingImpl;
import unnamed.LayoutBinding;
import unnamed.ViewMainLivecallPictureBindingImpl;

public class DataBinderMapperImpl extends BindingMapper {

    /**
     * SparseIntArray.get returns 0 for keys it does not hold. Indices therefore start at 1, and 0
     * means this mapper has no binding for the layout.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.activityCertSms, 1);
        layoutIds.put(R.layout.activityInAppBilling, 2);
        layoutIds.put(R.layout.activitySmsCert, 3);
        layoutIds.put(R.layout.fragmentMainVideoCall, 4);
        layoutIds.put(R.layout.viewMainLivecallPicture, 5);
    }

    @Override
    public List collectDependencies() {
        // Adds the library's own mapper so that its bindings are searched as well.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public LayoutBinding getDataBinder(BindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root tag has to name the layout the binding class was generated for. A
            // mismatched tag is reported and yields null rather than a wrong binding.
            final Object tag = view.getTag();
            if(tag == null) {
                ErrorThrower.raise("view must have a tag");
                return null;
            }
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/activity_cert_sms_0".equals(tag)) {
                        return new ActivityCertSmsBindingImpl(bindingComponent, view);
                    }
                    BindingErrors.invalidTag("The tag for activity_cert_sms is invalid. Received: ", tag);
                    return null;
                }
                case  2: {
                    if ("layout/activity_in_app_billing_0".equals(tag)) {
                        return new ActivityInAppBillingBindingImpl(bindingComponent, view);
                    }
                    BindingErrors.invalidTag("The tag for activity_in_app_billing is invalid. Received: ", tag);
                    return null;
                }
                case  3: {
                    if ("layout/activity_sms_cert_0".equals(tag)) {
                        return new ActivitySmsCertBindingImpl(bindingComponent, view);
                    }
                    BindingErrors.invalidTag("The tag for activity_sms_cert is invalid. Received: ", tag);
                    return null;
                }
                case  4: {
                    if ("layout/fragment_main_video_call_0".equals(tag)) {
                        return new FragmentMainVideoCallBindingImpl(bindingComponent, view);
                    }
                    BindingErrors.invalidTag("The tag for fragment_main_video_call is invalid. Received: ", tag);
                    return null;
                }
                case  5: {
                    if ("layout/view_main_livecall_picture_0".equals(tag)) {
                        return new ViewMainLivecallPictureBindingImpl(bindingComponent, view);
                    }
                    BindingErrors.invalidTag("The tag for view_main_livecall_picture is invalid. Received: ", tag);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public LayoutBinding getDataBinderForViews(BindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                ErrorThrower.raise("view must have a tag");
            }
        }
        return null;
    }
}
