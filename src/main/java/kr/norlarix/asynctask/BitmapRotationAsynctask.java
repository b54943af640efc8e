package kr.norlarix.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import kr.norlarix.CommonActivity;
import kr.norlarix.CropImageActivity;
import kr.norlarix.util.Utils;
import kr.norlarix.util.rotation;

/**
 * Rotates a bitmap off the main thread and hands the result to onCropReady. mContext must be a
 * CropImageActivity.
 */
public class BitmapRotationAsynctask extends AsyncTask<Integer, Void, Boolean>{

    String TAG = "BitmapRatationAsynctask ==============";
    Context mContext;
    Bitmap bm;
    Bitmap resultBitmap;


    public BitmapRotationAsynctask(Context mContext, Bitmap bm) {

        this.mContext = mContext;
        this.bm = bm;
    }

    //비동기 처리하기 이전에 호출되는 메소드
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }
    
    //비동기 처리 시작하는 메소드
    @Override
    protected Boolean doInBackground(Integer... strings) {

        // strings[0] is the rotation passed to GetRotatedBitmap. The task always returns true, so
        // onPostExecute always passes the bitmap on.
        resultBitmap = rotation.GetRotatedBitmap(bm, strings[0]);

		return true;
    }
    
    //비동기 처리가 끝나고 호출되는 메소드
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();

        if(result){
			((CropImageActivity)mContext).onCropReady(resultBitmap);
        }else{
        	Utils.log(TAG, "실패 ==============================================================");
        }
        
        
    }
}
