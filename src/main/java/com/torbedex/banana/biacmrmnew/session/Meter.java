package com.torbedex.banana.biacmrmnew.session;

/**
 * A meter of the session; HomePage holds one and reads nothing of it yet.
 */
public class Meter {
}
