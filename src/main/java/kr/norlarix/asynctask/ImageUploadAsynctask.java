/*
 * Uploads an image file from the application's download directory to the server and reports the
 * server-assigned file name back to the screen that started the upload. execute takes the file
 * name as params[0] and an upload type as params[1], which travels as an extra JSON parameter.
 * onPostExecute picks the receiver by the context's simple class name: JoinActivity,
 * ProfileModifyActivity, or the payback form fragment inside PayBackActivity. The loading
 * indicator is removed after both the success and the failure branches.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.JoinActivity;
import kr.norlarix.PayBackActivity;
import kr.norlarix.ProfileModifyActivity;
import kr.norlarix.fragment.PayBackFormFragment;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "ImageUploadAsynctask =====";
    Context mContext = null;

    public ImageUploadAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject jSon = null;
        try {
            JSONObject paramJson = new JSONObject();
            // params must hold at least two entries; with fewer, the index error is caught below
            // and null is returned, which leads to the failure toast.
            paramJson.put("upType", params[1]);

            File file = new File(((Application) mContext.getApplicationContext()).downloadDir + "/" + params[0]);

            // If the path is missing or is a directory, no request is made and jSon stays null, so
            // the failure toast is shown.
            if (file.isFile()) {
                String url = Application.getServerAddress() + Application.API_TYPE_IMAGE_UPLOAD;
                // The full path locates the bytes to send, and params[0] alone is passed as the
                // file name.
                String jsonString = NetworkUtils.imageUpload(url, ((Application) mContext.getApplicationContext()).downloadDir + "/" + params[0], params[0], paramJson);

                jSon = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jSon;
    }

    @Override
    protected void onPostExecute(JSONObject jSon) {
        super.onPostExecute(jSon);

        try {
            if (jSon != null) {
                JSONArray imgArray = jSon.getJSONArray("imgArray");
                // Only the first entry of imgArray is used; an empty array throws JSONException
                // and shows the same failure toast.
                JSONObject imgObject = imgArray.getJSONObject(0);

                String imgName = imgObject.getString("changeFileName");

                // Matching on the simple class name means a subclass of these activities matches
                // no branch, and the name is dropped without any message.
                String activityName = mContext.getClass().getSimpleName();

                if ("JoinActivity".equals(activityName)) {
                    ((JoinActivity) mContext).setSelectedImage(imgName);
                } else if ("ProfileModifyActivity".equals(activityName)) {
                    ((ProfileModifyActivity) mContext).setThumnailImgName(imgName);
                } else if ("PayBackActivity".equals(activityName)) {
                    // The form fragment is found by its tag inside PayBackActivity, and the
                    // uploaded name is handed to it, not to the activity.
                    PayBackFormFragment payBackFormFragment = (PayBackFormFragment) Application.getFragment((PayBackActivity) mContext, Application.TAG_FRAGMENT_PAY_BACK_FORM);
                    payBackFormFragment.setImgName(imgName);
                }
            } else {
                Toast.makeText(mContext, "Image upload failed.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Image upload failed.", Toast.LENGTH_SHORT).show();
        }

        ((CommonActivity) mContext).removeLoading();
    }

}
