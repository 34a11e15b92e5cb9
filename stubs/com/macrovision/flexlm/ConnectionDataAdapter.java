package com.macrovision.flexlm;

/** Stand-in for FLEXlm's ConnectionDataAdapter: the callback base a licence client passes with its requests (nothing is called back). */
public class ConnectionDataAdapter {
}
