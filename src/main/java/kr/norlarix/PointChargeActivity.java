/*
 * Shows the user's point and cash balances, lets them pick one of six point packages and a payment
 * method, and starts the matching purchase. Tapping a package row calls selectPaytype, which
 * stores the choice in selectedPaytype and restyles all six rows; the buy button later reads that
 * field together with the spinner position. Bank-transfer purchases open MootongjangActivity with
 * the package values as extras, while card and mobile purchases are handed to
 * PointChargeStartAsynctask. Back presses close an open popup or web view fragment before the
 * screen itself is finished.
 */
package kr.norlarix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import kr.norlarix.asynctask.AdPartnerAsynctask;
import kr.norlarix.asynctask.PointChargeStartAsynctask;
import kr.norlarix.fragment.MootongjangPlusPopupFragment;
import kr.norlarix.util.Utils;

import org.json.JSONException;

public class PointChargeActivity extends CommonActivity implements View.OnClickListener {
    ImageButton backKeyBtn;
    TextView pcMyPointTextView, pcMyCashTextView;
    RelativeLayout paymentType1Btn, paymentType2Btn, paymentType3Btn, paymentType4Btn, paymentType5Btn, paymentType6Btn;
    RelativeLayout pay3MooTongjangLayout, pay4MooTongjangLayout, pay5MooTongjangLayout, pay6MooTongjangLayout;
    RelativeLayout pay3AddLayout, pay4AddLayout, pay5AddLayout, pay6AddLayout;
    RelativeLayout pay3NNLayout, pay4NNLayout, pay5NNLayout, pay6NNLayout;
    RelativeLayout pay2AddLayout;
    LinearLayout plus3Layout, plus4Layout, plus5Layout, plus6Layout;
    Spinner paymentTypeSpinner;
    Button paymentMootongjangPlusGuideBtn, paymentBuyBtn, paymentTransformCashBtn;
    /**
     * Package index chosen by the user, 1 to 6; -1 means nothing chosen yet, which makes the buy
     * button show an error toast instead of starting a payment.
     */
    int selectedPaytype = -1;
    ScrollView pointChargeScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_point_charge);

        initLoading();

        backKeyBtn = findViewById(R.id.backKeyBtn);
        pcMyPointTextView = findViewById(R.id.pcMyPointTextView);
        pcMyCashTextView = findViewById(R.id.pcMyCashTextView);
        paymentType1Btn = findViewById(R.id.paymentType1Btn);
        paymentType2Btn = findViewById(R.id.paymentType2Btn);
        paymentType3Btn = findViewById(R.id.paymentType3Btn);
        paymentType4Btn = findViewById(R.id.paymentType4Btn);
        paymentType5Btn = findViewById(R.id.paymentType5Btn);
        paymentType6Btn = findViewById(R.id.paymentType6Btn);
        plus3Layout = findViewById(R.id.plus3Layout);
        plus4Layout = findViewById(R.id.plus4Layout);
        plus5Layout = findViewById(R.id.plus5Layout);
        plus6Layout = findViewById(R.id.plus6Layout);
        pay2AddLayout = findViewById(R.id.pay2AddLayout);
        pay3MooTongjangLayout = findViewById(R.id.pay3MooTongjangLayout);
        pay3AddLayout = findViewById(R.id.pay3AddLayout);
        pay3NNLayout = findViewById(R.id.pay3NNLayout);
        pay4MooTongjangLayout = findViewById(R.id.pay4MooTongjangLayout);
        pay4AddLayout = findViewById(R.id.pay4AddLayout);
        pay4NNLayout = findViewById(R.id.pay4NNLayout);
        pay5MooTongjangLayout = findViewById(R.id.pay5MooTongjangLayout);
        pay5AddLayout = findViewById(R.id.pay5AddLayout);
        pay5NNLayout = findViewById(R.id.pay5NNLayout);
        pay6MooTongjangLayout = findViewById(R.id.pay6MooTongjangLayout);
        pay6AddLayout = findViewById(R.id.pay6AddLayout);
        pay6NNLayout = findViewById(R.id.pay6NNLayout);
        paymentTypeSpinner = findViewById(R.id.paymentTypeSpinner);
        paymentMootongjangPlusGuideBtn = findViewById(R.id.paymentMootongjangPlusGuideBtn);
        paymentBuyBtn = findViewById(R.id.paymentBuyBtn);
        paymentTransformCashBtn = findViewById(R.id.paymentTransformCashBtn);
        pointChargeScrollView = findViewById(R.id.pointChargeScrollView);

        // Every clickable view shares this activity as listener, so all taps are dispatched by
        // view id in onClick.
        backKeyBtn.setOnClickListener(this);
        paymentType1Btn.setOnClickListener(this);
        paymentType2Btn.setOnClickListener(this);
        paymentType3Btn.setOnClickListener(this);
        paymentType4Btn.setOnClickListener(this);
        paymentType5Btn.setOnClickListener(this);
        paymentType6Btn.setOnClickListener(this);
        paymentMootongjangPlusGuideBtn.setOnClickListener(this);
        paymentBuyBtn.setOnClickListener(this);
        paymentTransformCashBtn.setOnClickListener(this);

        // Balances come from the shared userInfo JSON; if either key is missing the JSONException
        // is only printed and the remaining text views keep their layout text.
        try {
            pcMyPointTextView.setText(Utils.setCntComma(Application.userInfo.getInt("user_point")));
            pcMyCashTextView.setText(Utils.setCntComma(Application.userInfo.getInt("user_cash")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are restyled by building resource names from the index, so layout ids must follow the
     * paymentTypeNBtn, payNAddLayout, payNPlusLayout, payNMooTongjangLayout and payNNNLayout
     * pattern for this to find them.
     */
    private void selectPaytype(int paymentType) {
        selectedPaytype = paymentType;

        // All six rows are restyled on each call rather than only the old and new one, so a single
        // pass leaves exactly one row highlighted; for paymentType 3, row 3 gets the purple stroke
        // and white inner frames while rows 1, 2 and 4 to 6 get the plain stroke and light purple
        // inner frames.
        for(int i=1; i<=6; i++){
            String getId = "paymentType"+i+"Btn";
            // For example i = 4 resolves the id named "paymentType4Btn".
            int getIdIntValue = getResources().getIdentifier(getId, "id", getPackageName());

            if (i == paymentType){
                findViewById(getIdIntValue).setBackgroundResource(R.drawable.frame_round_stroke_small_light_purple);

                // Row 1 has no inner frames and row 2 has only an add frame, so only rows above 2
                // look up the four inner frames.
                if(i==2){
                    pay2AddLayout.setBackgroundResource(R.drawable.frame_round_white);
                } else if (i > 2) {
                    int payAddLayoutIntValue = getResources().getIdentifier("pay"+i+"AddLayout", "id", getPackageName());
                    int payPlusLayoutIntValue = getResources().getIdentifier("pay"+i+"PlusLayout", "id", getPackageName());
                    int payMootongjangLayoutIntValue = getResources().getIdentifier("pay"+i+"MooTongjangLayout", "id", getPackageName());
                    int payNNLayoutIntValue = getResources().getIdentifier("pay"+i+"NNLayout", "id", getPackageName());

                    findViewById(payAddLayoutIntValue).setBackgroundResource(R.drawable.frame_round_white);
                    findViewById(payPlusLayoutIntValue).setBackgroundResource(R.drawable.frame_round_white);
                    findViewById(payMootongjangLayoutIntValue).setBackgroundResource(R.drawable.frame_round_white);
                    findViewById(payNNLayoutIntValue).setBackgroundResource(R.drawable.frame_round_white);
                }

            } else {
                findViewById(getIdIntValue).setBackgroundResource(R.drawable.frame_small_round_stroke_line);

                if(i==2){
                    pay2AddLayout.setBackgroundResource(R.drawable.frame_round_light_purple);
                } else if (i > 2) {
                    int payAddLayoutIntValue = getResources().getIdentifier("pay"+i+"AddLayout", "id", getPackageName());
                    int payPlusLayoutIntValue = getResources().getIdentifier("pay"+i+"PlusLayout", "id", getPackageName());
                    int payMootongjangLayoutIntValue = getResources().getIdentifier("pay"+i+"MooTongjangLayout", "id", getPackageName());
                    int payNNLayoutIntValue = getResources().getIdentifier("pay"+i+"NNLayout", "id", getPackageName());

                    findViewById(payAddLayoutIntValue).setBackgroundResource(R.drawable.frame_round_light_purple);
                    findViewById(payPlusLayoutIntValue).setBackgroundResource(R.drawable.frame_round_light_purple);
                    findViewById(payMootongjangLayoutIntValue).setBackgroundResource(R.drawable.frame_round_light_purple);
                    // The NN frame of an unselected row turns gray, unlike its sibling frames,
                    // which turn light purple.
                    findViewById(payNNLayoutIntValue).setBackgroundResource(R.drawable.frame_round_light_b_gray);
                }
            }
        }
        // Scrolls to the bottom after every selection, including a tap on the row that is already
        // selected.
        pointChargeScrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backKeyBtn:
                finish();
                break;

            case R.id.paymentType1Btn:
                selectPaytype(1);
                break;
            case R.id.paymentType2Btn:
                selectPaytype(2);
                break;
            case R.id.paymentType3Btn:
                selectPaytype(3);
                break;
            case R.id.paymentType4Btn:
                selectPaytype(4);
                break;
            case R.id.paymentType5Btn:
                selectPaytype(5);
                break;
            case R.id.paymentType6Btn:
                selectPaytype(6);
                break;

            // Fades in the popup background and places the guide fragment in popupLayout under its
            // tag; onBackPressed looks up that same tag to close it.
            case R.id.paymentMootongjangPlusGuideBtn:
                popupFadeInAnimation();
                Application.replaceFragment(this,
                        new MootongjangPlusPopupFragment().newInstance(),
                        Application.TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS,
                        R.id.popupLayout,
                        R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                break;

            case R.id.paymentBuyBtn:
                int amount, total_point, bonus_point, ms_point;
                String productName;

                if(selectedPaytype == -1){
                    Utils.makeToast(this, getString(R.string.pay_type_error));

                } else {
                    // Each package's point figure in productName is 60% of amount, e.g. 50000
                    // gives 30,000 P. total_point is that figure plus bonus_point, e.g. 30000 +
                    // 1500 = 31500. The bonus grows from 0 to 1%, 3%, 5%, 10% and 12% of the base,
                    // and ms_point from 0 to 0, 1%, 2%, 3% and 5%. ms_point is not part of
                    // total_point.
                    switch (selectedPaytype){
                        case 1:
                            amount = 5000;
                            total_point = 3000;
                            bonus_point = 0;
                            ms_point = 0;
                            productName = "3,000 P";
                            break;
                        case 2:
                            amount = 10000;
                            total_point = 6060;
                            bonus_point = 60;
                            ms_point = 0;
                            productName = "6,000 P";
                            break;
                        case 3:
                            amount = 30000;
                            total_point = 18540;
                            bonus_point = 540;
                            ms_point = 180;
                            productName = "18,000 P";
                            break;
                        case 4:
                            amount = 50000;
                            total_point = 31500;
                            bonus_point = 1500;
                            ms_point = 600;
                            productName = "30,000 P";
                            break;
                        case 5:
                            amount = 100000;
                            total_point = 66000;
                            bonus_point = 6000;
                            ms_point = 1800;
                            productName = "60,000 P";
                            break;
                        case 6:
                            amount = 200000;
                            total_point = 134400;
                            bonus_point = 14400;
                            ms_point = 6000;
                            productName = "120,000 P";
                            break;
                        // Every value reaching here is 1 to 6, but Java needs all five locals
                        // assigned on every path before they are used below.
                        default:
                            amount = 0;
                            total_point = 0;
                            bonus_point = 0;
                            ms_point = 0;
                            productName = "";
                    }

                    //ADPARTNER
                    AdPartnerAsynctask adPartnerAsynctask = new AdPartnerAsynctask(this);
                    // This request goes out with TYPE=T and the user number as soon as a package
                    // is bought, before the payment method is chosen and whether or not the
                    // payment later succeeds.
                    String adPartnerUrl = "?TYPE=T&UID=" + Application.getUser_no();
                    adPartnerAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{adPartnerUrl});

                    // Spinner position 0 is the bank-transfer path, and its extras are passed as
                    // ints, including bonus_point and ms_point.
                    if (paymentTypeSpinner.getSelectedItemPosition() == 0){
                        //무통장 결제
                        Intent intent = new Intent(this, MootongjangActivity.class);
                        intent.putExtra("amount", amount);
                        intent.putExtra("productName", productName);
                        intent.putExtra("total_point", total_point);
                        intent.putExtra("bonus_point", bonus_point);
                        intent.putExtra("ms_point", ms_point);

                        startActivity(intent);

                    } else {
                        //카드결제 or 휴대폰결제
                        String pay_url = "";
                        String payType = "";
                        // Position 1 maps to card and position 2 to mobile; any other position
                        // leaves both pay_url and payType empty, and they are still passed to the
                        // task.
                        if (paymentTypeSpinner.getSelectedItemPosition() == 1){
                            pay_url = Application.PAY_URL_CARD;
                            payType = "card";
                        } else if (paymentTypeSpinner.getSelectedItemPosition() == 2){
                            pay_url = Application.PAY_URL_MOBILE;
                            payType = "mobile";
                        }


                        PointChargeStartAsynctask pointChargeStartAsynctask = new PointChargeStartAsynctask(this);
                        // Parameters are positional: url, product name, amount, total points, pay
                        // type, with numbers turned into strings; bonus_point and ms_point are not
                        // sent on this path.
                        pointChargeStartAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{pay_url, productName, amount+"", total_point+"", payType});

                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // This fade-out is separate from the chain below, so the background is hidden even when
        // the press only steps back in the web view or finishes the screen.
        if(popupBackgroundLayout.getVisibility() == View.VISIBLE) popupFadeOutAnimation();

        // The popup is checked first, so when it sits over a web view it is closed before the web
        // view steps back.
        if(Application.getFragmentVisible(this, Application.TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS)){
            Application.removeFragment(this, Application.TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS,
                    R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);

        } else if(Application.getFragmentVisible(this, Application.TAG_FRAGMENT_WEBVIEW)) {
            webviewBack();

        } else {
            finish();
        }
    }
}
