/*
 * Shows the add-order screen by inflating activity_add_order, with no logic of its own.
 */
package com.example.artsquare.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R

class AddOrderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_order)
    }
}
