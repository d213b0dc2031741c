package com.example.artsquare.adapter

/**
 * TypeFragment's category grid shows the same category names, with the same taps, as the post
 * screens' category list.
 */
typealias TypeAdapter = AddrepostAdapter
