/*
 * Plays a video from the url extra in a VideoView with standard media controls, under a back
 * toolbar. The title extra is shown above the player. Playback starts in onCreate and is stopped
 * in onDestroy.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldalia.globalhot.R;

/**
 * 视频: shows the title and plays the url.
 */
public class VideoActivity extends BaseActivity {

    public static String TITLE = "title";
    public static String THUMB = "thumb";
    public static String URL = "url";
    public static String ID = "id";
    public static String THEMEID = "themeid";

    private VideoView mVideoView;

    /**
     * All five values travel as string extras under the keys declared above.
     */
    public static void start(Context ctx, String title, String thumb, String url, String id, String themeid) {
        Intent intent = new Intent(ctx, VideoActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(THUMB, thumb);
        intent.putExtra(URL, url);
        intent.putExtra(ID, id);
        intent.putExtra(THEMEID, themeid);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setBackToolbar("视频");

        String title = getIntent().getStringExtra(TITLE);
        String url = getIntent().getStringExtra(URL);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        mVideoView = (VideoView) findViewById(R.id.video_view);
        // MediaController gives the user play, pause and seek controls attached to the VideoView.
        mVideoView.setMediaController(new MediaController(this));
        // A null or empty url leaves the player idle, with only the title shown.
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setVideoURI(Uri.parse(url));
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the media player before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
