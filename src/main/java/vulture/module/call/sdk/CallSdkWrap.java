/*
 * Holds one eagerly created instance of the inherited call SDK implementation, reachable only
 * through getInstance.
 */
package vulture.module.call.sdk;

public class CallSdkWrap extends CallSdkImpl {
    private static CallSdkWrap instance = new CallSdkWrap();

    private CallSdkWrap() {
    }

    public static CallSdkWrap getInstance() {
        return instance;
    }

}
