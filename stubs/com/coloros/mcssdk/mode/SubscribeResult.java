// Stand-in for OPPO push's SubscribeResult (coloros mcssdk; not served by any registry), one item of a subscription
// result list (only named as a list element type by the app).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
