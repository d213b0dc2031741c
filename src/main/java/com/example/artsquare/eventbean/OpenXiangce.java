package com.example.artsquare.eventbean;

/**
 * Event asking the profile screen to open the picture picker.
 */
public class OpenXiangce {
}
