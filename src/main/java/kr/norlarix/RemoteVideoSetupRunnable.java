/*
 * Attaches a remote user's video on the UI thread when EngineEventHandler sees remote video state
 * 1. A receiver who is not a woman gets the partner in localVideoContainer, since the camera
 * preview already fills remoteVideoContainer. Everyone else gets the partner in
 * remoteVideoContainer; men then swap the two views, and women keep the remote one hidden. For a
 * sender, this is where the controls disabled in onCreate become clickable.
 */
package kr.norlarix;

import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc2.video.VideoCanvas;


public class RemoteVideoSetupRunnable implements Runnable {

    public final EngineEventHandler handler;
    public final int uid;

    public RemoteVideoSetupRunnable(EngineEventHandler handler, int uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (!handler.activity.isSender && !NewCallActivity.getUserRole(handler.activity).equals(handler.activity.getString(R.string.sex_woman))) {
            // The partner's surface replaces the field, so getLocalSurface now returns the
            // partner's view.
            NewCallActivity.setLocalSurface(handler.activity, new SurfaceView(handler.activity.getBaseContext()));
            handler.activity.localVideoContainer.addView(NewCallActivity.getLocalSurface(handler.activity));
            handler.activity.rtcEngine.setupRemoteVideo(new VideoCanvas(NewCallActivity.getLocalSurface(handler.activity), VideoCanvas.RENDER_MODE_HIDDEN, uid));
            NewCallActivity.getLocalSurface(handler.activity).setTag(uid);
        } else {
            handler.activity.remoteVideoContainer.setVisibility(View.VISIBLE);
            NewCallActivity.setRemoteSurface(handler.activity, new SurfaceView(handler.activity.getBaseContext()));
            handler.activity.remoteVideoContainer.addView(NewCallActivity.getRemoteSurface(handler.activity));
            handler.activity.rtcEngine.setupRemoteVideo(new VideoCanvas(NewCallActivity.getRemoteSurface(handler.activity), VideoCanvas.RENDER_MODE_HIDDEN, uid));
            NewCallActivity.getRemoteSurface(handler.activity).setTag(uid);

            // Men swap views so the partner and the preview trade containers. Women keep the
            // partner INVISIBLE until the video toggle shows it.
            if (NewCallActivity.getUserRole(handler.activity).equals(handler.activity.getString(R.string.sex_man))) {
                NewCallActivity.invokeSwapVideoViews(handler.activity);
            } else {
                handler.activity.remoteVideoContainer.setVisibility(View.INVISIBLE);
            }

            // Controls stay unclickable until the partner's video exists.
            if (handler.activity.isSender) {
                NewCallActivity.invokeSetControlsClickable(handler.activity, true);
            }
        }
    }
}
