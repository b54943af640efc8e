/*
 * Collects payback details: name, mobile, ID number and ID copy, bank, account number, account
 * copy and amount. It validates them and sends them to the server. On creation it shows the user's
 * cash and the minimum amount, then starts GetPayBackInfoAsynctask; setPayBackInfo is the public
 * way to fill the saved fields. Document images are picked through PictureSelectPopupFragment, and
 * selectImgType records which document button opened it, so setImgName routes the returned name to
 * the matching label and field. Save checks only the personal fields. Apply also checks the
 * amount, builds a query into payBackQuery and shows a confirmation alert, and requestPayment
 * later sends that stored query.
 */
package kr.norlarix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.ApplyPayBackAsynctask;
import kr.norlarix.asynctask.GetPayBackInfoAsynctask;
import kr.norlarix.asynctask.SetPayBackInfoAsynctask;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

public class PayBackFormFragment extends Fragment implements View.OnClickListener {

    String TAG = "PayBackFormFragment =====";

    ImageButton backKeyBtn;
    TextView payBackFromMyCashTextView;
    Button payBackFromListBtn;

    EditText payBackYegmNameEditText;
    EditText payBackAddressEditText;

    EditText payBackMinbunEditText;
    TextView payBackMinBunCopyTextView;
    ImageButton payBackMinBunCopyBtn;

    EditText payBackBankNameEditText;
    EditText payBackBankNumberEditText;
    TextView payBackBankCopyTextView;
    ImageButton payBackBankCopyBtn;

    EditText payBackCashEditText;
    CheckBox payBackCashAllCheckBox;
    TextView payBackWonTextView;

    Button payBackSaveBtn;
    Button payBackApplyBtn;

    TextView paybackInfoTv;

    //선택 중인 서류 이미지 타입 구분 (주민등록증 / 통장 사본)
    int selectImgType = -1;

    //최소 환급 금액
    int minimumPayBack;

    /**
     * Stays "NONE" until setImgName receives an ID-copy name. It is sent unchanged by both save
     * and apply.
     */
    public String juminImgFileName = "NONE";
    /**
     * Stays "NONE" until setImgName receives an account-copy name. It is sent unchanged by both
     * save and apply.
     */
    public String bankImgFileName = "NONE";

    /**
     * Picker states the payback screen clears when the camera or the album comes back; "NONE"
     * means no picker is open.
     */
    public String cameraState = "NONE";
    public String albumState = "NONE";

    /** The application query built on apply, sent by requestPayment once the user confirms. */
    String payBackQuery;


    public PayBackFormFragment newInstance(){
        PayBackFormFragment newFragment = new PayBackFormFragment();

        Bundle args = new Bundle();
        newFragment.setArguments(args);

        return newFragment;
    }

    /** Same as newInstance, for the payback screen's form button. */
    public PayBackFormFragment createFragment(){
        return newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = null;

        rootView = inflater.inflate(R.layout.fragment_payback_form, container, false);

        paybackInfoTv = (TextView) rootView.findViewById(R.id.paybackInfoTv);
        backKeyBtn = (ImageButton) rootView.findViewById(R.id.backKeyBtn);
        payBackFromMyCashTextView = (TextView) rootView.findViewById(R.id.payBackFromMyCashTextView);
        payBackFromListBtn = (Button) rootView.findViewById(R.id.payBackFromListBtn);

        payBackYegmNameEditText = (EditText) rootView.findViewById(R.id.payBackYegmNameEditText);
        payBackAddressEditText = (EditText) rootView.findViewById(R.id.payBackAddressEditText);

        payBackMinbunEditText = (EditText) rootView.findViewById(R.id.payBackMinbunEditText);
        payBackMinBunCopyTextView = (TextView) rootView.findViewById(R.id.payBackMinBunCopyTextView);
        payBackMinBunCopyBtn = (ImageButton) rootView.findViewById(R.id.payBackMinBunCopyBtn);

        payBackBankNameEditText = (EditText) rootView.findViewById(R.id.payBackBankNameEditText);
        payBackBankNumberEditText = (EditText) rootView.findViewById(R.id.payBackBankNumberEditText);
        payBackBankCopyTextView = (TextView) rootView.findViewById(R.id.payBackBankCopyTextView);
        payBackBankCopyBtn = (ImageButton) rootView.findViewById(R.id.payBackBankCopyBtn);

        payBackCashEditText = (EditText) rootView.findViewById(R.id.payBackCashEditText);
        payBackCashAllCheckBox = (CheckBox) rootView.findViewById(R.id.payBackCashAllCheckBox);
        payBackWonTextView = (TextView) rootView.findViewById(R.id.payBackWonTextView);

        payBackSaveBtn = (Button) rootView.findViewById(R.id.payBackSaveBtn);
        payBackApplyBtn = (Button) rootView.findViewById(R.id.payBackApplyBtn);

        backKeyBtn.setOnClickListener(this);
        payBackFromListBtn.setOnClickListener(this);
        payBackMinBunCopyBtn.setOnClickListener(this);
        payBackBankCopyBtn.setOnClickListener(this);
        payBackSaveBtn.setOnClickListener(this);
        payBackApplyBtn.setOnClickListener(this);

        //내게 있는 캐쉬
        payBackFromMyCashTextView.setText(Utils.setCntComma(Application.getUser_cash()));

        // The same minimum is used in the info text and in payBackCashChk.
        minimumPayBack = Shared.getMinimumPayBack(getActivity());

        paybackInfoTv.setText(String.format(getString(R.string.cash_description), Utils.setCntComma(minimumPayBack)));
        
        // Saved details are requested again every time the view is created.
        new GetPayBackInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    /**
     * Overwrites every text field and both copy labels. yegm_phone goes into
     * payBackAddressEditText, the field that paBackChk reports with the mobile toast and apply
     * sends as user_mobile. The stored file names are not touched, so a label can show a name
     * while juminImgFileName or bankImgFileName is still "NONE".
     */
    public void setPayBackInfo(String yegm_name, String yegm_phone, String yegm_jumin_num, String yegm_jumin_copy,
                               String bank_name, String bank_num, String bank_cop){

        payBackYegmNameEditText.setText(yegm_name);
        payBackAddressEditText.setText(yegm_phone);

        payBackMinbunEditText.setText(yegm_jumin_num);
        payBackMinBunCopyTextView.setText(yegm_jumin_copy);

        payBackBankNameEditText.setText(bank_name);
        payBackBankNumberEditText.setText(bank_num);
        payBackBankCopyTextView.setText(bank_cop);
    }

    /**
     * Updates the label and the stored name together for the document chosen last. If
     * selectImgType is still -1, or holds any other value, nothing changes.
     */
    public void setImgName(String fileName){
        if(selectImgType == Application.PAY_BACK_IMG_JUMIN){
            payBackMinBunCopyTextView.setText(fileName);
            juminImgFileName = fileName;
        }
        else if(selectImgType == Application.PAY_BACK_IMG_BANK){
            payBackBankCopyTextView.setText(fileName);
            bankImgFileName = fileName;
        }
    }

    /**
     * Called with the uploaded document. The stored name is what the form sends, as with
     * setImgName; the address is where the server serves it.
     */
    public void setPayBackImage(String fileUrl, String fileName){
        setImgName(fileName);
    }

    /** Sends the application the user just confirmed in the alert. */
    public void requestPayment(){
        // payBackQuery is null until the apply button has built one.
        new ApplyPayBackAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payBackQuery);
    }

    /**
     * Checks fields in a fixed order. The first empty one shows its toast and returns false, so
     * only one toast appears per tap. Only an exactly empty string fails, so text made of spaces
     * passes. The copy labels are checked by their text, so a label filled by setPayBackInfo
     * passes even while the stored file name is "NONE".
     */
    private boolean paBackChk(){

        if("".equals(payBackYegmNameEditText.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_name));
        }else if("".equals(payBackAddressEditText.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_mobile));
        }else if("".equals(payBackMinbunEditText.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_jumin));
        }else if("".equals(payBackMinBunCopyTextView.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_jumin_co));
        }else if("".equals(payBackBankNameEditText.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_bank));
        }else if("".equals(payBackBankNumberEditText.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_bank_num));
        }else if("".equals(payBackBankCopyTextView.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_toast_bank_co));
        }else{
            return true;
        }

        return false;
    }

    /**
     * Commas are removed before parsing, so "50,000" becomes 50000. The amount must be at least
     * the minimum and a multiple of 10000. With a minimum of 30000, 25000 fails the first test,
     * 35000 fails the second, and 40000 passes.
     */
    private boolean payBackCashChk(){

        if("".equals(payBackCashEditText.getText().toString())) {
            Utils.makeToast(getActivity(), getString(R.string.payback_error_cash_empty));
        }else{
            int cash = Integer.parseInt(payBackCashEditText.getText().toString().replaceAll(",", ""));
            if(cash < minimumPayBack)
                Utils.makeToast(getActivity(), String.format(getString(R.string.payback_error_cash_lack), Utils.setCntComma(minimumPayBack)));
            else if(cash % 10000 != 0)
                Utils.makeToast(getActivity(), getString(R.string.payback_error_cash_unit));
            else
                return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.backKeyBtn:
                Application.removeFragment(
                        getActivity(), Application.TAG_FRAGMENT_PAY_BACK_FORM,
                        R.anim.anim_left_in_back_btn_move_view,
                        R.anim.anim_left_out_back_btn_move_view);
                break;
            // The list screen replaces the content of popupLayout.
            case R.id.payBackFromListBtn:
                //환급 내역으로 이동

                Application.replaceFragment(
                        getActivity(),
                        new PayBackListFragment().newInstance(),
                        Application.TAG_FRAGMENT_PAY_BACK_LIST,
                        R.id.popupLayout,
                        R.anim.anim_left_in_back_btn_move_view,
                        R.anim.anim_left_out_back_btn_move_view
                );
                break;
            // selectImgType is set before the picker opens, so the name that comes back later
            // lands on the ID label. The picker receives the same type constant.
            case R.id.payBackMinBunCopyBtn:
                selectImgType = Application.PAY_BACK_IMG_JUMIN;
                ((CommonActivity) getActivity()).popupFadeInAnimation();
                Application.replaceFragment(
                        getActivity(),
                        new PictureSelectPopupFragment().newInstance(Application.PAY_BACK_IMG_JUMIN),
                        Application.TAG_FRAGMENT_POPUP_PICTURE_SELECT,
                        R.id.popupLayout,
                        R.anim.anim_bottom_in_move_view,
                        R.anim.bottom_out_move_view);
                break;
            case R.id.payBackBankCopyBtn:
                // Same flow as the ID button, but routes the returned name to the account-copy
                // label and field.
                selectImgType = Application.PAY_BACK_IMG_BANK;
                ((CommonActivity) getActivity()).popupFadeInAnimation();
                Application.replaceFragment(
                        getActivity(),
                        new PictureSelectPopupFragment().newInstance(Application.PAY_BACK_IMG_BANK),
                        Application.TAG_FRAGMENT_POPUP_PICTURE_SELECT,
                        R.id.popupLayout,
                        R.anim.anim_bottom_in_move_view,
                        R.anim.bottom_out_move_view);
                break;
            // Only the personal fields are checked. The amount is not validated or sent. The seven
            // values go in the same order as setPayBackInfo's parameters, with the two stored file
            // names in place of the labels.
            case R.id.payBackSaveBtn:
                if(paBackChk()){
                    new SetPayBackInfoAsynctask(getActivity())
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    payBackYegmNameEditText.getText().toString(),
                                    payBackAddressEditText.getText().toString(),
                                    payBackMinbunEditText.getText().toString(),
                                    juminImgFileName,
                                    payBackBankNameEditText.getText().toString(),
                                    payBackBankNumberEditText.getText().toString(),
                                    bankImgFileName
                            );
                }
                break;
            case R.id.payBackApplyBtn:
                // Field errors are reported before amount errors, because the amount is checked
                // only once every field passes.
                if(paBackChk()){
                    if(payBackCashChk()){
                        // The text fields are encoded with URLEncoder.encode(String), which uses
                        // the platform default charset. user_no, the two file names and the
                        // comma-free amount go in unencoded. The string starts with "?", so it is
                        // a query with no path.
                        String url = "?user_no=" + Application.getUser_no() + "&" +
                                "user_name=" + URLEncoder.encode(payBackYegmNameEditText.getText().toString()) + "&" +
                                "user_mobile=" + URLEncoder.encode(payBackAddressEditText.getText().toString()) + "&" +
                                "user_jubun=" + URLEncoder.encode(payBackMinbunEditText.getText().toString()) + "&" +
                                "user_co_paper=" + juminImgFileName + "&" +
                                "user_bank=" + URLEncoder.encode(payBackBankNameEditText.getText().toString()) + "&" +
                                "user_bank_paper_copy=" + bankImgFileName + "&" +
                                "user_bank_num=" + URLEncoder.encode(payBackBankNumberEditText.getText().toString()) + "&" +
                                "use_cash=" + payBackCashEditText.getText().toString().replaceAll(",", "");

                        // The query is stored before the alert opens, so requestPayment can send
                        // it after the user confirms. The alert also receives the same string.
                        payBackQuery = url;
                        Application.showAlert(
                                getActivity(),
                                Application.TAG_ALERT_PAY_BACK,
                                getString(R.string.pay_back_q),
                                url
                        );
                    }
                }
                break;
        }
    }
}
