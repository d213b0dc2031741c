/*
 * Search screen that sets its title and opens SearchResultActivity when the search button is
 * tapped.
 */
package com.example.artsquare.act

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.utils.SPHelper

class SearchActivity : AppCompatActivity() {
    private var spHelper: SPHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        spHelper= SPHelper(this,"appSeeting")
        findViewById<TextView>(R.id.tvTitle).text="搜索"

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // No query or extras are passed, so the result screen gets only the launch itself.
            startActivity(Intent(this,SearchResultActivity::class.java))
        }
    }
}
