package com.example.artsquare.utils;

/**
 * WeChat share helper. WXEntryActivity only declares a field of this type; the sharing itself is
 * done by dialog.SharedDialog, so nothing is held here.
 */
public class WXShare {
}
