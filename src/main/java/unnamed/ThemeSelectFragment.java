/*
 * Lets the user pick one of six amount items and submit it after a check against the user's
 * points. onCreateView tags each item with its amount and routes every click to onClick; choosing
 * an item repaints all six as unselected, highlights it and keeps its tag in selectedTag. Submit
 * fetches points through application's ApiClient and shows either a shortage alert or an alert
 * carrying the amount, while next hides the overlay and removes a popup fragment.
 */
package unnamed;

import kr.norlarix.R;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ThemeSelectFragment extends BaseFragment implements View.OnClickListener {
    public Button nextButton, submitButton;
    public RelativeLayout item1Layout, item2Layout, item3Layout, item4Layout, item5Layout, item6Layout;
    
    /**
     * -1 means nothing is chosen yet; submit refuses while it holds this value, and only
     * selectItem changes it.
     */
    public int selectedTag = -1;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_select, container, false);
        
        item1Layout = (RelativeLayout) view.findViewById(R.id.item1Layout);
        item2Layout = (RelativeLayout) view.findViewById(R.id.item2Layout);
        item3Layout = (RelativeLayout) view.findViewById(R.id.item3Layout);
        item4Layout = (RelativeLayout) view.findViewById(R.id.item4Layout);
        item5Layout = (RelativeLayout) view.findViewById(R.id.item5Layout);
        item6Layout = (RelativeLayout) view.findViewById(R.id.item6Layout);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        submitButton = (Button) view.findViewById(R.id.submitButton);
        
        // Each item carries its value as a tag, read back when it is selected.
        item1Layout.setTag(1000);
        item2Layout.setTag(2000);
        item3Layout.setTag(3000);
        item4Layout.setTag(5000);
        item5Layout.setTag(7000);
        item6Layout.setTag(9000);
        
        // One listener handles all eight views; onClick tells them apart by view id.
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        item5Layout.setOnClickListener(this);
        item6Layout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return view;
    }

    // Resets every item to its unselected look, then highlights the chosen one.
    private void selectItem(RelativeLayout item) {
        item1Layout.setBackgroundResource(R.drawable.item_background);
        item2Layout.setBackgroundResource(R.drawable.item_background);
        item3Layout.setBackgroundResource(R.drawable.item_background);
        item4Layout.setBackgroundResource(R.drawable.item_background);
        item5Layout.setBackgroundResource(R.drawable.item_background);
        item6Layout.setBackgroundResource(R.drawable.item_background);
        
        ((TextView) ((LinearLayout) item1Layout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemText));
        ((TextView) ((LinearLayout) item1Layout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemText));
        
        ((TextView) ((LinearLayout) item2Layout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemText));
        ((TextView) ((LinearLayout) item2Layout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemText));
        
        ((TextView) ((LinearLayout) item3Layout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemText));
        ((TextView) ((LinearLayout) item3Layout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemText));

        ((TextView) ((LinearLayout) item4Layout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemText));
        ((TextView) ((LinearLayout) item4Layout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemText));
        
        ((TextView) ((LinearLayout) item5Layout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemText));
        ((TextView) ((LinearLayout) item5Layout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemText));

        ((TextView) ((LinearLayout) item6Layout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemText));
        ((TextView) ((LinearLayout) item6Layout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemText));
        
        // The chosen item is restyled last, so it overrides the reset above even though it is one
        // of the six; the text colors assume each item's second child is a LinearLayout whose
        // first two children are TextViews.
        item.setBackgroundResource(R.drawable.item_background_selected);
        ((TextView) ((LinearLayout) item.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.itemTextSelected));
        ((TextView) ((LinearLayout) item.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.itemTextSelected));
        // The tag set in onCreateView becomes the chosen amount; for example, clicking item5Layout
        // stores 7000.
        selectedTag = (Integer) item.getTag();
    }
    
    /**
     * Called on an existing instance, it builds a fresh fragment with an empty arguments bundle
     * rather than configuring this one.
     */
    public ThemeSelectFragment newInstance() {
        ThemeSelectFragment fragment = new ThemeSelectFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
        // The six item layouts share one branch, and selectItem relies on each of them being a
        // RelativeLayout.
        if (id == R.id.item1Layout || id == R.id.item2Layout ||
    	    id == R.id.item3Layout || id == R.id.item4Layout ||
    	    id == R.id.item5Layout || id == R.id.item6Layout) {
    		selectItem((RelativeLayout)v);
        } else if (id == R.id.nextButton) {
            ((BaseActivity) getActivity()).hideOverlay();
            // The overlay is hidden first, then application is asked to remove the fragment
            // registered under tagFragmentPopupPointSelect, with two animation resources passed
            // along.
            application.removeFragment(getActivity(), application.tagFragmentPopupPointSelect, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);

        } else if (id == R.id.submitButton) {
            // With no selection, only a toast is shown and no request is made.
            if (selectedTag == -1) {
            	ToastUtil.showToast(getActivity(), getString(R.string.noItemSelected));
            	return;
            }
            submitSelection();
        }
    }
    
    public final void submitSelection() {
        // The point check is asynchronous and selectedTag is read inside the callback, so a
        // selection changed while the request is pending is the one that gets compared.
        application.getApiClient().getUserPoint(requireContext(), application.getSession().userNo, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {
                // The result is cast to CallResult, which this code assumes getUserPoint delivers,
                // to read payPoint.
                ApiClient.CallResult callResult = (ApiClient.CallResult) result;       
                
                // The amount must be strictly below payPoint: with 5000 chosen and payPoint 5000,
                // 5000 >= 5000 shows the tagAlertLack alert instead.
                if (selectedTag >= callResult.payPoint) {
                    application.showSimpleAlert(getActivity(), application.tagAlertLack, getActivity().getString(R.string.amountTooHigh));
                } else {
                    // The alert text is the formatted amount followed by the suffix string, and
                    // the raw amount goes along as a string extra, for example "7000" for
                    // item5Layout.
                    application.showAlertWithExtra(getActivity(), application.tagAlertPresentPoint, ToastUtil.formatNumber(selectedTag) + " " + getActivity().getString(R.string.amountSuffix), "" + selectedTag);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // errorMessage is used as the name of a string resource in the activity's package,
                // and that resource's text is what the toast shows.
                int resource = getResources().getIdentifier(errorMessage, "string", getActivity().getPackageName());
                ToastUtil.showToast(getActivity(), getString(resource));
            }
        });
    }
}
