/*
 * Displays a purchase summary built from values passed in the launching Intent, then collects the
 * applicant's name, address and optional cash-receipt details and submits them in the background.
 * onCreate reads the extras into fields, binds the views and fills in the summary text. onClick
 * handles the back button, keeps the two receipt-purpose checkboxes mutually exclusive, and
 * validates the form before starting MootongjangApplyAsynctask with a fixed-order array of nine
 * strings. The amount and point fields set in onCreate are reused by onClick, so the send path
 * relies on onCreate having run first.
 */
package kr.norlarix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.norlarix.asynctask.MootongjangApplyAsynctask;
import kr.norlarix.util.Utils;

public class MootongjangActivity extends CommonActivity implements View.OnClickListener {

    ImageButton backKeyBtn;
    TextView mtProductTextView;
    TextView mtBonusPointTextView;
    TextView mtMTPlusPointTextView;
    TextView mtTotalPointTextView;
    TextView mtTotalAmountTextView;
    EditText mtIbGmJaNameEditText;
    EditText mtAddressEditText;
    TextView mtCaution1TextView;
    TextView mtCaution2TextView;
    TextView mtCaution3TextView;
    TextView mtCaution4TextView;
    TextView mtCaution5TextView;
    TextView mtCaution6TextView;
    CheckBox mtCashReceiptCheckBox;
    CheckBox mtCRsodcCheckBox;
    CheckBox mtCRJiChoolCheckBox;
    EditText mtCRNameEditText;
    EditText mtCRJuminEditText;
    EditText mtCRMobileEditText;
    Button mtSendBtn;

    /**
     * These three values are kept as fields, unlike productName and bonus_point, because onClick
     * sends them again at submit time.
     */
    int amount;
    int ms_point;
    int total_point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mootongjang);

        initLoading();

        Intent intent = getIntent();
        // Missing int extras fall back to 0, while a missing productName comes back as null and is
        // shown as is.
        amount = intent.getIntExtra("amount", 0);
        String productName = intent.getStringExtra("productName");
        int bonus_point = intent.getIntExtra("bonus_point", 0);
        // total_point is stored without ms_point added. Both the displayed total and the submitted
        // total add the two together each time.
        total_point = intent.getIntExtra("total_point", 0);
        ms_point = intent.getIntExtra("ms_point", 0);

        backKeyBtn = (ImageButton)findViewById(R.id.backKeyBtn);
        mtProductTextView = (TextView)findViewById(R.id.mtProductTextView);
        mtBonusPointTextView = (TextView)findViewById(R.id.mtBonusPointTextView);
        mtMTPlusPointTextView = (TextView)findViewById(R.id.mtMTPlusPointTextView);
        mtTotalPointTextView = (TextView)findViewById(R.id.mtTotalPointTextView);
        mtTotalAmountTextView = (TextView)findViewById(R.id.mtTotalAmountTextView);
        mtIbGmJaNameEditText = (EditText)findViewById(R.id.mtIbGmJaNameEditText);
        mtAddressEditText = (EditText)findViewById(R.id.mtAddressEditText);
        mtCaution1TextView = (TextView)findViewById(R.id.mtCaution1TextView);
        mtCaution2TextView = (TextView)findViewById(R.id.mtCaution2TextView);
        mtCaution3TextView = (TextView)findViewById(R.id.mtCaution3TextView);
        mtCaution4TextView = (TextView)findViewById(R.id.mtCaution4TextView);
        mtCaution5TextView = (TextView)findViewById(R.id.mtCaution5TextView);
        mtCaution6TextView = (TextView)findViewById(R.id.mtCaution6TextView);
        mtCashReceiptCheckBox = (CheckBox)findViewById(R.id.mtCashReceiptCheckBox);
        mtCRsodcCheckBox = (CheckBox)findViewById(R.id.mtCRsodcCheckBox);
        mtCRJiChoolCheckBox = (CheckBox)findViewById(R.id.mtCRJiChoolCheckBox);
        mtCRNameEditText = (EditText)findViewById(R.id.mtCRNameEditText);
        mtCRJuminEditText = (EditText)findViewById(R.id.mtCRJuminEditText);
        mtCRMobileEditText = (EditText)findViewById(R.id.mtCRMobileEditText);
        mtSendBtn = (Button)findViewById(R.id.mtSendBtn);

        // mtCashReceiptCheckBox gets no listener, so its state only matters when the send button
        // reads it.
        backKeyBtn.setOnClickListener(this);
        mtSendBtn.setOnClickListener(this);
        mtCRsodcCheckBox.setOnClickListener(this);
        mtCRJiChoolCheckBox.setOnClickListener(this);

        mtProductTextView.setText(productName);
        mtBonusPointTextView.setText(Utils.setCntComma(bonus_point) + " P");
        mtMTPlusPointTextView.setText(Utils.setCntComma(ms_point) + " P");
        // The displayed total is the sum of the two points before formatting. For example, 1000
        // and 200 give 1200, followed by " P".
        mtTotalPointTextView.setText(Utils.setCntComma(total_point + ms_point) + " P");
        mtTotalAmountTextView.setText(Utils.setCntComma(amount) + getString(R.string.won) + " " + getString(R.string.vat_in));
        // Only cautions 1, 4 and 5 are filled from HTML string resources here. The other caution
        // views keep whatever the layout gives them.
        mtCaution1TextView.setText(Html.fromHtml(getString(R.string.mt_c_1)));
        mtCaution4TextView.setText(Html.fromHtml(getString(R.string.mt_c_4)));
        mtCaution5TextView.setText(Html.fromHtml(getString(R.string.mt_c_5)));

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.backKeyBtn:
                finish();
                break;
            case R.id.mtCRsodcCheckBox:
                // The system toggles the clicked box first, and the other box is then set to its
                // opposite. After either click exactly one purpose is checked, but before any
                // click both may be unchecked.
                mtCRJiChoolCheckBox.setChecked(!mtCRsodcCheckBox.isChecked());
                break;
            case R.id.mtCRJiChoolCheckBox:
                mtCRsodcCheckBox.setChecked(!mtCRJiChoolCheckBox.isChecked());
                break;
            case R.id.mtSendBtn:
                // The checks run in order and only the first failure shows a toast. Empty means
                // zero length, so text made only of spaces passes. The receipt checks apply only
                // while mtCashReceiptCheckBox is checked.
                if("".equals(mtIbGmJaNameEditText.getText().toString()))
                    Utils.makeToast(this, getString(R.string.mt_name_empty));
                else if("".equals(mtAddressEditText.getText().toString()))
                    Utils.makeToast(this, getString(R.string.mt_address_empty));
                else if(mtCashReceiptCheckBox.isChecked() && (!mtCRsodcCheckBox.isChecked() && !mtCRJiChoolCheckBox.isChecked())) // 현금영수증, 용도구분
                    Utils.makeToast(this, getString(R.string.mt_cash_use_basyo_empty));
                else if(mtCashReceiptCheckBox.isChecked() && "".equals(mtCRNameEditText.getText().toString())) // 현금영수증, 이름
                    Utils.makeToast(this, getString(R.string.mt_cash_use_name_empty));
                else if(mtCashReceiptCheckBox.isChecked() && "".equals(mtCRJuminEditText.getText().toString())) // 현금영수증, 주민번호
                    Utils.makeToast(this, getString(R.string.mt_cash_minbun_empty));
                else if(mtCashReceiptCheckBox.isChecked() && "".equals(mtCRMobileEditText.getText().toString())) // 현금영수증, 모바일
                    Utils.makeToast(this, getString(R.string.mt_cash_mobile_empty));
                else {
                    // The array is positional: name, address, combined points, amount, receipt
                    // flag "1" or "0", purpose string, then receipt name, ID number and mobile.
                    // The purpose is f_i_d only when mtCRsodcCheckBox is checked and p_o_e
                    // otherwise, even when no receipt is requested. The receipt fields are sent
                    // whether or not a receipt was requested.
                    new MootongjangApplyAsynctask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                            mtIbGmJaNameEditText.getText().toString(),
                            mtAddressEditText.getText().toString(),
                            (total_point + ms_point) + "",
                            amount + "",
                            mtCashReceiptCheckBox.isChecked() ? "1" : "0",
                            mtCRsodcCheckBox.isChecked() ? getString(R.string.f_i_d) : getString(R.string.p_o_e),
                            mtCRNameEditText.getText().toString(),
                            mtCRJuminEditText.getText().toString(),
                            mtCRMobileEditText.getText().toString()
                    });
                }
                break;
            default:
                break;
        }
    }
}
