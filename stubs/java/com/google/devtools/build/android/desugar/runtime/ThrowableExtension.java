// Stand-in for the desugaring runtime of Android's build tools, which the compiled code calls:
// prints the throwable's stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
