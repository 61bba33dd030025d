/*
 * Independent static helpers that share no state and need no call order. Several take the caller's
 * StringBuilder, append to it and return its whole contents, so any text already in the builder
 * comes first and stays there afterwards. Others build a fresh string or builder, where the
 * capacity argument only presizes the buffer and never limits length. The map helpers store a new
 * empty list under a key and return that same list for filling.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Poster_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen.Mcq_screen;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Shared static helpers for string building, dialog setup, view inflation and map filling. None of
 * them check for null, so a null object argument fails at the first dereference.
 */
public class AppUtils {

    /**
     * Linear rescale with no clamping: value 5, inMin 1, scale 2, offset 3 gives (5-1)*2+3 = 11,
     * and inputs outside the expected range land outside the output range.
     */
    public static float mapFloat(float value, float inMin, float scale, float offset) {
        return (value - inMin) * scale + offset;
    }

    /**
     * Multiplies before the integer division, so value 7, multiplier 3, divisor 2, offset 1 gives
     * 21/2+1 = 11 after truncation toward zero; the product can overflow int, and a zero divisor
     * throws ArithmeticException.
     */
    public static int mapInt(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * The background is set before the content, then viewId is looked up in the layout just set,
     * so the result is null when that layout has no such id.
     */
    public static View setupDialog(int bgColor, Window window, Dialog dialog, int layoutRes, int viewId) {
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        dialog.setContentView(layoutRes);
        return dialog.findViewById(viewId);
    }

    /**
     * Only parent's context is used; with attach true, LayoutInflater returns root rather than the
     * inflated layout.
     */
    public static View inflateLayout(ViewGroup parent, int layoutRes, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }

    /**
     * index must lie within 0..length-1 of source or charAt throws; the char is boxed to Character
     * before mapper sees it.
     */
    public static Object applyCharFunction(CharSequence source, int index, Function1<? super Character, ?> mapper) {
        return mapper.invoke(source.charAt(index));
    }

    /**
     * Prefix "Q" with number 12 gives "Q12"; a null prefix is appended as "null".
     */
    public static String concatIntSuffix(int capacity, String prefix, int number) {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    public static String concatStringIntStringInt(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String concatCapacityTwo(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatCapacityThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String concatCapacityFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * The builder is changed in place: holding "a/" with audio name "x" and suffix ".mp3", it
     * returns "a/x.mp3" and keeps that text.
     */
    public static String appendAudioName(Poster_model model, StringBuilder builder, String suffix) {
        builder.append(model.getAudio_name());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendSavedString(Savedata data, String key, StringBuilder builder, String suffix) {
        builder.append(data.getString(key));
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendClassName(Class cls, StringBuilder builder, String suffix) {
        builder.append(cls.getName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Java string concatenation renders a null prefix as "null".
     */
    public static String concatWithInt(String prefix, int suffix) {
        return prefix + suffix;
    }

    public static String concatIntBetween(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String concatWithLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatLongIntSuffix(String prefix, long value, String middle, int end) {
        return prefix + value + middle + end;
    }

    /**
     * The fragment appears through its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatPair(String text, String suffix) {
        return text + suffix;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendIntThenString(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String text1, String text2) {
        builder.append(text1);
        builder.append(text2);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Replaces any value already under key and drops it; the returned list is the stored one, so
     * adding to it fills the map.
     */
    public static ArrayList putNewListLinked(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    /**
     * The colour is resolved through the screen's application context, not the view's own context.
     */
    public static void setColorFromResource(Mcq_screen screen, int colorResId, TextView textView) {
        textView.setBackgroundColor(ContextCompat.getColor(screen.getApplicationContext(), colorResId));
    }

    /**
     * Overwrites any pair already stored at index.
     */
    public static void putPairInSparse(String first, String second, SparseArray array, int index) {
        array.put(index, new Pair<>(first, second));
    }

    /**
     * A null text goes through String.valueOf as "null", so it counts as 4: null with base 10
     * gives 14.
     */
    public static int stringLengthOffset(String text, int base) {
        return String.valueOf(text).length() + base;
    }

    public static String appendImageName(Poster_model model, StringBuilder builder, String suffix) {
        builder.append(model.getImg_name());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder buildFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder builderIntString(String text, int number, String suffix) {
        return new StringBuilder().append(text).append(number).append(suffix);
    }

    public static StringBuilder builderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Same appending as appendClassName without building a result string; the caller reads the
     * builder afterwards.
     */
    public static void appendClassNameVoid(Class cls, StringBuilder builder, String suffix) {
        builder.append(cls.getName());
        builder.append(suffix);
    }

    /**
     * tag comes last among the parameters but is passed first to Log.v; the message text precedes
     * the fragment's toString at verbose level.
     */
    public static void logFragment(String message, Fragment fragment, String tag) {
        Log.v(tag, message + fragment);
    }
}
