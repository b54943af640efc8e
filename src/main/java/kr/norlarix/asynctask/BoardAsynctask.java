/*
 * Fetches the post list for one board type, passed as the first execute argument, and hands it to
 * the hosting screen. onPreExecute shows the loading indicator on the context, which must be a
 * CommonActivity. doInBackground requests the list and turns each entry into a BoardDTO kept in
 * items. onPostExecute removes the indicator and, when the server reports success, passes items to
 * the context cast to BoardActivity. Network or parse failures only produce a log line.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.BoardDTO;
import kr.norlarix.Application;
import kr.norlarix.BoardActivity;
import kr.norlarix.CommonActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게시판 목록 조회
 *
 */
public class BoardAsynctask extends AsyncTask<String, Void, JSONObject> {
	String TAG = "BoardAsynctask ==============";
	Context mContext;
	String boardType;

	/**
	 * Filled on the worker thread in doInBackground and read only in onPostExecute, after the
	 * background work has returned.
	 */
	ArrayList<BoardDTO> items = new ArrayList<BoardDTO>();

	public BoardAsynctask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).nowLoading();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject json = null;
		// execute must be given the board type, because it builds the query string and is copied
		// into every BoardDTO.
		boardType = params[0];
		try {
			String uri = Application.getServerAddress() + Application.API_TYPE_BOARD_LIST + "?board_type=" + boardType;

			String responseData = NetworkUtils.connection(uri);
			JSONObject parsed = new JSONObject(responseData);

			if (Application.SUCCESS.equals(parsed.getString("result"))) {
				JSONArray boardArr = new JSONArray(parsed.getString("boardList"));

				// Any entry missing one of the required keys throws JSONException before json is
				// assigned, so the task reports a null result even if earlier entries were already
				// added to items.
				for (int i = 0; i < boardArr.length(); i++) {
					JSONObject boardObj = boardArr.getJSONObject(i);
					BoardDTO boardDTO = new BoardDTO();
					boardDTO.setBoard_subject(boardObj.getString("board_subject"));
					boardDTO.setBoard_text(boardObj.getString("board_text"));
					boardDTO.setBoard_type(boardType);
					boardDTO.setSdate(boardObj.getString("sdate"));
					items.add(boardDTO);
				}
			}
			// 목록 파싱까지 끝나야 결과로 넘긴다
			json = parsed;
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		((CommonActivity) mContext).removeLoading();
		// Null means the request or the parsing in doInBackground failed.
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");

		} else {
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {

					((BoardActivity) mContext).setNoticeList(items);

				} else {
					Utils.log(TAG, "실패 : " + result.getString("reason"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
