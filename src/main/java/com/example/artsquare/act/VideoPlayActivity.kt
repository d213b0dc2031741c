/*
 * Plays the video whose address comes in the "url" extra, starting it as soon as the screen is
 * created. Back presses go to the player first, and every player is released when the screen
 * pauses.
 */
package com.example.artsquare.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.example.artsquare.R

/*
* 视频播放（extra "url"）
* */
class VideoPlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        val player = findViewById<JZVideoPlayerStandard>(R.id.videoplayer)
        player.setUp(intent.getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "")
        player.startVideo()
    }

    override fun onBackPressed() {
        // When the player handles the press itself, the activity returns here and stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }
}
