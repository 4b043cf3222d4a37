// Stand-in for OPPO push (coloros mcssdk; not served by any registry) under the obfuscated name of one item of a subscription
// result list (only named as a list element type by the app).
package com.coloros.mcssdk.e;

public class h {
}
