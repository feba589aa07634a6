/*
 * Full-screen player for a single video file. The path is looked up again on every resume,
 * playback stops on pause, and the activity closes itself when the clip ends or no file is found.
 */
package com.zallalio.bigairradio.custom.zxg;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.FileUtils;

/**
 * 播放存储卡或U盘根目录下的 video.mp4，播完后回到启动它的轮播页面
 */
public class VideoActivity extends Activity {
    private Context mContext;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_main);
        mContext = this;
        videoView = (VideoView) findViewById(R.id.videoView);
        // 播放完毕后关闭，回到轮播页面
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 第一个含有 video.mp4 的存储路径
        String videoPath = FileUtils.getVedioFromPath(mContext);
        if (videoPath.length() == 0) {
            // 没有视频时返回
            finish();
            return;
        }
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the player here means the next onResume sets the path again and starts the
        // clip from the beginning.
        videoView.stopPlayback();
    }
}
