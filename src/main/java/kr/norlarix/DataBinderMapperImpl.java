/*
 * Maps the app's data-binding layouts to their generated binding classes. layoutIds turns a layout
 * resource id into a local case number. getDataBinder checks the root view's tag against the
 * expected "layout/..._0" string and builds the matching binding. InnerLayoutIdLookup answers the
 * reverse lookup, from tag string to layout resource id. Six layouts are listed in each table, and
 * the two must stay in step: a layout added to only one is either never bound or never found by
 * tag.
 */
package kr.norlarix;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.norlarix.databinding.ActivityCertSmsBindingImpl;
import kr.norlarix.databinding.ActivityInAppBindingImpl;
import kr.norlarix.databinding.FragmentMainVideoCallBindingImpl;
import kr.norlarix.databinding.FragmentPurchaseBindingImpl;
import kr.norlarix.databinding.ItemPurchaseBindingImpl;
import kr.norlarix.databinding.ViewMainLivecallPictureBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The values are case numbers for the switch in getDataBinder, not resource ids. Numbers 2 and
     * 3 are unused, and the SparseIntArray returns 0 for any layout not listed.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(6);

    static {
        layoutIds.put(R.layout.activity_cert_sms, 1);
        layoutIds.put(R.layout.fragment_main_video_call, 4);
        layoutIds.put(R.layout.activity_in_app, 5);
        layoutIds.put(R.layout.fragment_purchase, 6);
        layoutIds.put(R.layout.item_purchase, 7);
        layoutIds.put(R.layout.view_main_livecall_picture, 8);
    }

    @Override
    public List collectDependencies() {
        // No binding library is used besides the runtime, so there is no other mapper to search.
        ArrayList result = new ArrayList(0);
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // A local id of 0 means the layout has no binding here, so the method returns null instead
        // of throwing.
        if(localizedLayoutId > 0) {
            // The root tag has to name the layout the binding class was generated for. A
            // mismatched tag is an error rather than a wrong binding.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The comparison starts from the literal, so a tag that is not a String simply
                    // fails the check and reaches the exception.
                    if ("layout/activity_cert_sms_0".equals(tag)) {
                        return new ActivityCertSmsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cert_sms is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_main_video_call_0".equals(tag)) {
                        return new FragmentMainVideoCallBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main_video_call is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_in_app_0".equals(tag)) {
                        return new ActivityInAppBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_in_app is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/fragment_purchase_0".equals(tag)) {
                        return new FragmentPurchaseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_purchase is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/item_purchase_0".equals(tag)) {
                        return new ItemPurchaseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_purchase is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/view_main_livecall_picture_0".equals(tag)) {
                        return new ViewMainLivecallPictureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_main_livecall_picture is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null at once. For listed layouts only the first view's tag
        // is required, and every path ends in null, so no binding is built from several root
        // views.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0 without touching the map, and an unknown tag gives 0 as well.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The bindings take their variables through typed setters; no BR ids are handed out, so
        // only id 0, the one every binding has, has a name.
        return localId == 0 ? "_all" : null;
    }

    private static class InnerLayoutIdLookup {
        /**
         * The keys repeat the tag strings checked in getDataBinder; each key and its layout must
         * match the case that builds that layout's binding.
         */
        static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/activity_cert_sms_0", R.layout.activity_cert_sms);
            sKeys.put("layout/fragment_main_video_call_0", R.layout.fragment_main_video_call);
            sKeys.put("layout/activity_in_app_0", R.layout.activity_in_app);
            sKeys.put("layout/fragment_purchase_0", R.layout.fragment_purchase);
            sKeys.put("layout/item_purchase_0", R.layout.item_purchase);
            sKeys.put("layout/view_main_livecall_picture_0", R.layout.view_main_livecall_picture);
        }
    }
}
