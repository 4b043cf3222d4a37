package com.valvirex.shared.call;

/**
 * Kind of the far end of a call; the app calls peers.
 */
public enum PeerType {
    PeerType_Peer
}
