/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.artsquare;

@SuppressWarnings("unused")
public class DataBindingInfo {
}
