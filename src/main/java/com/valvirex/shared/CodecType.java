package com.valvirex.shared;

/**
 * The video codec mode a client runs; this app reports SVC.
 */
public enum CodecType {
    SVC
}
