/*
 * Shows the receipt of a completed point charge from intent extras, credits the charged points to
 * the in-memory user info and reports the purchase to two background tasks. All the work runs once
 * in onCreate: extras are parsed and displayed, the balance is updated and the main screen
 * refreshed, then the pay number with installer, SIM operator and ad id is sent, followed by an ad
 * partner request that carries the amount. The helper methods return fixed fallback strings when
 * device data is unavailable.
 */
package kr.norlarix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.norlarix.asynctask.AdPartnerAsynctask;
import kr.norlarix.asynctask.PayOnTheOneStoreAsynctask;
import kr.norlarix.util.Utils;

import org.json.JSONException;

public class PointChargeResultActivity extends AppCompatActivity implements View.OnClickListener{
    String TAG = "PointChargeResultActivity ===========================";
    ImageButton backKeyBtn;
    TextView pcResultPNTextview, pcResultAmountTextview, pcResultPointTotalTextview;
    TextView pcResultPayTypeTextview, pcResultPayDateTextview, payResultBottomMentTextView;
    Button payResultAgreeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_charge_result);

        Intent intent = getIntent();
        String payType = intent.getStringExtra("payType");
        String productName = intent.getStringExtra("productName");
        // "point" and "amount" arrive as strings and are parsed here; a missing or non-numeric
        // value throws NumberFormatException and the screen fails to open.
        int point = Integer.parseInt(intent.getStringExtra("point"));
        String str_point = Utils.setCntComma(point);
        String str_amount = Utils.setCntComma(Integer.parseInt(intent.getStringExtra("amount")));
        String payNo = intent.getStringExtra("payNo") ;

        backKeyBtn = findViewById(R.id.backKeyBtn);
        pcResultPNTextview = findViewById(R.id.pcResultPNTextview);
        pcResultAmountTextview = findViewById(R.id.pcResultAmountTextview);
        pcResultPointTotalTextview = findViewById(R.id.pcResultPointTotalTextview);
        pcResultPayTypeTextview = findViewById(R.id.pcResultPayTypeTextview);
        pcResultPayDateTextview = findViewById(R.id.pcResultPayDateTextview);
        payResultBottomMentTextView = findViewById(R.id.payResultBottomMentTextView);
        payResultAgreeBtn = findViewById(R.id.payResultAgreeBtn);

        pcResultPNTextview.setText(productName);
        pcResultAmountTextview.setText(str_amount + "원 (VAT포함)");
        pcResultPointTotalTextview.setText(str_point + "P");
        // "card" and "mobile" each pick their own label; any other value, including null, shows
        // the bank-transfer label.
        pcResultPayTypeTextview.setText("card".equals(payType) ? "카드" : "mobile".equals(payType) ? "휴대폰" : "무통장");
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date shown is the device clock when this screen opens, not a time taken from the
        // payment.
        pcResultPayDateTextview.setText(simpleDate.format(new Date()));
        payResultBottomMentTextView.setText(Html.fromHtml(getString(R.string.payment_result_desc)));

        backKeyBtn.setOnClickListener(this);
        payResultAgreeBtn.setOnClickListener(this);

        // 충전된 포인트값 적용
        try {
            // Adds the charged points to the current balance, e.g. 12000 + 6060 = 18060, then asks
            // the main activity to redraw it; if put throws, that redraw is skipped.
            Application.userInfo.put("user_point", Application.getUser_point() + point);

            Application.mainActivity.setCashOrPoint();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 결제 번호와 설치 경로, 통신사, 광고 ID 전송
        String installer = getInstallerPackageName();
        String simOperator = getSimOperator();
        String adId = getGoogleAdID();
        new PayOnTheOneStoreAsynctask()
                .execute(new String[]{payNo, installer, simOperator, adId});


        //ADPARTNER
        AdPartnerAsynctask adPartnerAsynctask = new AdPartnerAsynctask(this);
        // Removes every comma from the display string so the amount is sent as plain digits, e.g.
        // "10,000" becomes "10000".
        String amountParam = str_amount.replaceAll(",", "");
        // TYPE=P with MONEY marks a finished payment, unlike the TYPE=T request sent when the buy
        // button is pressed.
        String adPartnerUrl = "?TYPE=P&UID=" + Application.getUser_no() + "&MONEY=" + amountParam;
        adPartnerAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{adPartnerUrl});
    }

    /**
     * Returns the package name of the app that installed this one, or the fallback string when
     * that name is null or empty.
     */
    private String getInstallerPackageName() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        String installerPackageName = packageManager
                .getInstallerPackageName(packageName);

        if (!TextUtils.isEmpty(installerPackageName)) {
            return installerPackageName;
        }

        return "UNKNOWN_INSTALLER";
    }

    private String getSimOperator() {
        Context context = getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The operator is read only when the telephony service exists and the SIM is ready; no
        // SIM, a locked SIM or a missing service all give the fallback string.
        if (null != telephonyManager &&
                telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return telephonyManager.getSimOperator();
        }

        return "UNKNOWN_SIM_OPERATOR";
    }

    private String getGoogleAdID() {
        String adID = "UNKNOWN_ADID";

        return adID;
    }

    @Override
    public void onClick(View v) {
        // Both buttons only close the screen; neither opens another screen.
        switch (v.getId()){
            case R.id.backKeyBtn:
            case R.id.payResultAgreeBtn:
                finish();
                break;
        }
    }
}
