/*
 * Under a loading indicator, copies the image behind the album Uri into thumnailFile in the
 * background, then starts ImageUploadAsynctask with the file name and type. On failure it removes
 * the indicator itself. On success it leaves the indicator showing as it hands over to the upload
 * task. mContext must be a CommonActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.norlarix.CommonActivity;
import kr.norlarix.util.Utils;

//앨범 이미지를 파일로 복사한 뒤 업로드 처리
public class AlbumFileMoveAsynctask extends AsyncTask<String, Void, Boolean> {

    String TAG = "AlbumFileMoveAsynctask ===================";
    Context mContext;
    Uri albumImg;
    File thumnailFile;
    String imgFileName;
    String type;


    public AlbumFileMoveAsynctask(Context mContext, Uri albumImg, File thumnailFile, String type) {
        this.mContext = mContext;
        this.albumImg = albumImg;
        this.thumnailFile = thumnailFile;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        boolean resultFlag = true;
        // Stored on the field so onPostExecute can pass it on to the upload.
        imgFileName = params[0];

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = mContext.getContentResolver().openInputStream(albumImg);
            // FileOutputStream replaces any existing contents of thumnailFile.
            out = new FileOutputStream(thumnailFile);

            Utils.copyStream(in, out);

            out.close();
            in.close();

        } catch (Exception e) {
            resultFlag = false;
            Utils.log(TAG, "onActivityResult: " + e.toString());
        } finally {
            // These closes cover the exception path; close errors are ignored, so the result stays
            // as set.
            try { if (out != null) out.close(); } catch (IOException ignored) { }
            try { if (in != null) in.close(); } catch (IOException ignored) { }
        }

        return resultFlag;
    }

    @Override
    protected void onPostExecute(Boolean resultFlag) {
        super.onPostExecute(resultFlag);

        if (resultFlag) {
            // The upload gets the file name first, then the type.
            new ImageUploadAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imgFileName, type});

        } else {
            Utils.log(TAG, "앨범 이미지 파일 처리 실패=========================================");
            ((CommonActivity) mContext).removeLoading();

        }
    }
}
