package com.valvirex.android.rest.model;

/**
 * The error body of a REST reply as the app's screens and business code read it (errorCode,
 * userMessage, developerMessage ...). It is the message of com.jalrovik.base.xyapp.data.RestMessage,
 * whose fields, CODE_ constants and Detail it has, so code written against either type takes it.
 */
public class RestMessage extends com.jalrovik.base.xyapp.data.RestMessage {
}
