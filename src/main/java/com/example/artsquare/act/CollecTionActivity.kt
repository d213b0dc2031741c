/*
 * Shows a screen that hosts a CollectionFragment inside the R.id.fragment container. onCreate sets
 * the header title and makes the header's left view close the screen. It then lets content draw
 * under a transparent status bar, or a translucent one on older systems.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.fragment.CollectionFragment

class CollecTionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collec_tion)
        var tvTitle = findViewById<TextView>(R.id.tvTitle);
        // findViewById returns null if the layout lacks this id, so the title and back setup are
        // skipped rather than crashing.
        if (tvTitle != null) {
            tvTitle.text = "我的收藏"
        }
        var viewLeft = findViewById<FrameLayout>(R.id.viewLeft);
        if (viewLeft != null) {
            viewLeft.setOnClickListener {
                finish()
            }
        }
        // From Lollipop on, the window paints the status bar itself in a transparent colour, and
        // the light-bar flag asks for dark icons on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // A recreated screen gets its fragment back from the saved state, so one is added only once.
        if (savedInstanceState == null) {
            var collectionFragment = CollectionFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragment, collectionFragment).commit();
        }
    }


}
