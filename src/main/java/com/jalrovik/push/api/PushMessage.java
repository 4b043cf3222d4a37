package com.jalrovik.push.api;

/**
 * A message delivered by an {@link IPushManager} on its message stream.
 */
public interface PushMessage {
}
