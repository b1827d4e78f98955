package com.lanvevo.android.model;

/** What the login screen gathers while registering; the screen keeps one and reads no field yet. */
public class RegisterInfo {
}
