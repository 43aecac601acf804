package unnamed;

import j.o.b.l_2;
import j.o.c.g_2;
import j.o.c.h_2;

public final class ThrowableSink extends h_2 implements l_2 {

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
        // Both cases cast first, so a non-Throwable argument raises ClassCastException.
        switch (kind) {
            case 0: {
                g_2.f((Throwable) throwable, "it");
                return null;
            }
            case 1: {
                g_2.f((Throwable) throwable, "it");
                return null;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException here.
                throw null;
        }
    }
}
