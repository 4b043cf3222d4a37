package vulture.module.base;

/**
 * Names the modules a ModuleContainer routes messages between.
 */
public enum ModuleTag {
    ACTIVITY_PROXY_MODULE,
    BUSINESS_MODULE,
    CALL_MODULE,
    NETWORK_MODULE,
    PUSH_MODULE,
    SHARING_MODULE
}
