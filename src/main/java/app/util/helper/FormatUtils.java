/*
 * Static one-line helpers: string joins and StringBuilder builders, a linear float mapping, show
 * and hide calls through Utils after a Kotlin null check, a wheel label set from a string
 * resource, bus provider lookup, and a holder passed to a k instance to fill. Each helper stands
 * alone, and none keeps state between calls.
 */
package app.util.helper;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.kotlin.common.util.Utils;
import com.kotlin.library.bus.BusProvider;
import com.tencent.bugly.proguard.k;

import kotlin.jvm.internal.Intrinsics;

public class FormatUtils{
    /**
     * Shifts value by start, scales it, then adds offset. For example, value 5, start 2, scale 10
     * and offset 1 give 3×10+1 = 31.
     */
    public static float mapRange(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }
    /**
     * Uses the fragment's toString, so a null prefix, fragment or suffix shows up as "null".
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }
    public static String concatWithObject(String prefix, Object value) {
        return prefix + value;
    }
    public static String concatTwo(String first, String second) {
        return first + second;
    }
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }
    /**
     * Appends to the caller's builder, so repeated calls add up, and it returns everything in the
     * builder so far.
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }
    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }
    public static StringBuilder buildIntString(String text1, int number, String text2) {
        return new StringBuilder().append(text1).append(number).append(text2);
    }

    public static StringBuilder newBuilderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * checkNotNullExpressionValue throws when prompt is null, naming tag in the message. Only then
     * is oriView hidden, and a new Utils is returned instead of the one passed in.
     */
    public static Utils hideView(TextView prompt, String tag, Utils utils, TextView oriView) {
        Intrinsics.checkNotNullExpressionValue(prompt, tag);
        utils.hindView(oriView);
        return new Utils();
    }

    public static StringBuilder buildThreeString(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Reads the string through the view's context, so the view must be attached to a context that
     * has the resource.
     */
    public static void setLabelFromResource( View view, int resId, WheelView wheelView) {
        wheelView.setLabel(view.getContext().getString(resId));
    }
    public static Utils showView(TextView prompt, String tag, Utils utils, TextView oriView) {
        Intrinsics.checkNotNullExpressionValue(prompt, tag);
        utils.showView(oriView);
        return new Utils();
    }
    /**
     * Builds a BusProvider and returns whatever its getInstance gives; getBusProvider simply
     * delegates here.
     */
    public static BusProvider createBusProvider() {
        return new BusProvider().getInstance();
    }

    public static BusProvider getBusProvider() {
        return createBusProvider();
    }

    /**
     * Creates an empty holder, lets info.a fill it, and returns it.
     */
    public static k.a buildConfig(k info) {
        k.a holder = new k.a();
        info.a(holder);
        return holder;
    }
    /**
     * Appends a space, then the view, its adapter, its layout manager and its context, and returns
     * the builder's whole contents.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static String concatInt(String tag, int count) {
        return tag + count;
    }

    public static String concatLong(String tag, long count) {
        return tag + count;
    }

    public static String concatUri(String tag, Uri uri) {
        return tag + uri;
    }

}
