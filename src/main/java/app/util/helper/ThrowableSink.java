/*
 * A one-argument Kotlin function that casts its argument to Throwable, rejects null through the
 * Kotlin parameter check, and returns null; the two shared instances differ only in kind.
 */
package app.util.helper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThrowableSink extends Lambda implements Function1 {

    public static final ThrowableSink ZERO = new ThrowableSink(0);
    public static final ThrowableSink ONE = new ThrowableSink(1);

    public final int kind;

    public ThrowableSink(int id) {
        super(1);
        this.kind = id;
    }

    // Both variants only check the throwable and otherwise ignore it
    @Override
    public final Object invoke(Object throwable) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((Throwable) throwable, "it");
                return null;
            }
            case 1: {
                Intrinsics.checkNotNullParameter((Throwable) throwable, "it");
                return null;
            }
            default:
                // Any kind other than 0 or 1 lands here, and throwing null raises a
                // NullPointerException in Java.
                throw null;
        }
    }
}
