// Stand-in for GrowingIO's Configuration (the analytics SDK is not served by any registry): holds the options
// the app sets; nothing reads them, since the GrowingIO stand-in collects nothing.
package com.growingio.android.sdk.collection;

public class Configuration {

    boolean useId;
    boolean trackAllFragments;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }
}
