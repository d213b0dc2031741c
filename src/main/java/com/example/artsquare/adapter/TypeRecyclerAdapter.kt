package com.example.artsquare.adapter

/**
 * TypeActivity's multi-select category list is the same adapter as SelectTypeActivity's.
 */
typealias TypeRecyclerAdapter = SelectTypeRecyclerAdapter
