/*
 * Fetches the in-app product catalogue from the server and merges each entry with the store price
 * from the SkuDetails supplied by the caller. It then hands the resulting ProductDTO list to
 * InAppBillingActivity. The SkuDetails list must be in the same order as the server's productList
 * and at least as long, because the two are joined by position alone. Loading is cleared on the
 * activity as soon as the task finishes.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import kr.garsato.ProductDTO;
import kr.norlarix.Application;
import kr.norlarix.InAppBillingActivity;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInAppProductListAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "GetInAppProductListAsynctask ==============";
    Context mContext;

    ArrayList<ProductDTO> items = new ArrayList<ProductDTO>();

    /**
     * Indexed in step with the server array: element i supplies the display price for product i.
     */
    ArrayList<SkuDetails> skuDetailsArrayList;

    public GetInAppProductListAsynctask(Context context, ArrayList<SkuDetails> list) {
        mContext = context;

        skuDetailsArrayList = list;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        JSONObject json = null;

        try {

            Log.d(TAG, "doInBackground: ");
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_GET_INAPP_PRODUCTLIST);
            json = new JSONObject(result);

            if(Application.SUCCESS.equals(json.getString("result"))) {

            //  인앱프로덕트 전체 리스트 받기
                JSONArray mainArray = json.getJSONArray("productList");

                for(int i = 0 ; i < mainArray.length(); i++) {
                    JSONObject object = mainArray.getJSONObject(i);

                    ProductDTO dto = new ProductDTO();
                    dto.setNo(object.getInt("no"));
                    dto.setName(object.getString("name"));

                    dto.setOri_price(object.getInt("ori_price"));    //서버에 등록해 둔 정가
                    // Pairing by index means the price comes from whatever SkuDetails sits at
                    // position i. If there are fewer SkuDetails than products, get throws, the
                    // catch sets json to null and no table is shown.
                    dto.setPrice(skuDetailsArrayList.get(i).getPrice()); //구글에서 제공하는 가격정보
                    dto.setBonus_point(object.getInt("bonus_point"));
                    dto.setPlay_store_product_id(object.getString("play_store_product_id"));

                    items.add(dto);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }

        return json;

    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);


        ((InAppBillingActivity) mContext).removeLoading();

        String className = mContext.getClass().getSimpleName();

        if (null == jsonObject) {
            // Failures and non-success replies end here or below without any log.
            return;
        }

        try {
            if (Application.SUCCESS.equals(jsonObject.getString("result"))) {
                ((InAppBillingActivity)mContext).setTable(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
