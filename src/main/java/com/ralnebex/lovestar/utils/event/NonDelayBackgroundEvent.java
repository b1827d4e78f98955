package com.ralnebex.lovestar.utils.event;

/**
 * Posted on the event bus the moment the app goes to the background, before the background
 * status is (possibly later) reported: a running vibration or call ring stops at once.
 */
public class NonDelayBackgroundEvent {
}
