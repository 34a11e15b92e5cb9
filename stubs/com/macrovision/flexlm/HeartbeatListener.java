package com.macrovision.flexlm;

/** Stand-in for FLEXlm's HeartbeatListener (no events are ever sent: no licence is ever held). */
public interface HeartbeatListener extends java.util.EventListener {
}
