/*
 * Declares one int constant, _all, fixed at 0.
 */
package com.example.artsquare;

@SuppressWarnings("unused")
public class BR {
  public static final int _all = 0;
}
