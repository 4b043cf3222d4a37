// Stand-in for the desugar runtime's ThrowableExtension (code that Android's old desugar tool put into builds;
// not published in any registry). Only the member this app calls: printing a throwable's stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
