/*
 * Registers a pending point purchase with the server and, once the server accepts it, opens the
 * payment page in a web-view fragment. The five string arguments are the payment page URL, product
 * name, price, point total and payment type. doInBackground stores them in fields so that
 * onPostExecute can build the page's query string after the reply arrives. A loading indicator is
 * shown before the request and removed after it, through casts of the context to CommonActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;

import kr.garsato.BoardDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.fragment.WebViewFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PointChargeStartAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "PointChargeStartAsynctask ==============";
    Context mContext;
    ArrayList<BoardDTO> items = new ArrayList<BoardDTO>();

    String payUrl;      //결제창 주소
    String productName; //상품 명

    int amount;         //가격
    int totalPoint;     //총 개수
    String payType;     //결제 타입


    public PointChargeStartAsynctask(Context context) {
        this.mContext = context;
    }

    //로딩 표시
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... str) {

        payUrl = str[0];
        productName = str[1];
        // Price and point total must be decimal integers; they are parsed outside the try block,
        // so bad input throws out of doInBackground.
        amount = Integer.parseInt(str[2]);
        totalPoint = Integer.parseInt(str[3]);
        payType = str[4];

        JSONObject jsonObject = null;

        try {

            JSONObject params = new JSONObject();
            params.put("user_no", Application.getUser_no());
            params.put("pay_result_pay", amount);
            params.put("pay_result_type", payType);
            params.put("pay_result_point", totalPoint);
            params.put("pay_result_product_name", productName);

            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_START_POINT_CHARGE, params);
            jsonObject = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();

        // A null result means the request or parsing failed; the loading indicator is already
        // gone, so the user simply stays on the current screen.
        if (result == null) {
            return;
        }

        try {
            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {
                // The query carries the amount, the URL-encoded product name, the e-mail and id
                // from Application.userInfo, the user number, the point total and the
                // server-issued pay number from the reply's no field. For example, amount 1100
                // with 10 points yields amount=1100&...&point=10&pay_no=... and only the product
                // name is encoded.
                try {
                    //결제 창 프래그먼트 불러오기
                    Application.replaceFragment((CommonActivity) mContext, new WebViewFragment().newInstance(payUrl, "amount=" + amount + "&product_name=" + URLEncoder.encode(productName) + "&email=" + Application.userInfo.getString("user_email") + "&id=" + Application.userInfo.getString("user_id") + "&user_no=" + Application.getUser_no() + "&point=" + totalPoint + "&pay_no=" + result.getInt("no")), Application.TAG_FRAGMENT_WEBVIEW, R.id.webviewLayout, R.anim.anim_bottom_in_move_view,R.anim.anim_bottom_out_move_view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
