/*
 * Event object that carries one mutable integer flag.
 */
package com.example.artsquare.bean

class EventDelAddress(var flag: Int)
