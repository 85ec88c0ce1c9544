/*
 * Splits a separator-joined "id|name" style string into its parts with a regex separator. For
 * example, "12|Tom" gives the id "12" and the name "Tom".
 */
package net.telvonix.gdhbsz.util;

import android.text.TextUtils;

public class SplitUtil {

    public static String getNameBy1(String arg) {
        // The bar is escaped because String.split takes a regular expression.
        return getName(arg, "\\|");
    }

    public static String getIdBy1(String arg) {
        return getId(arg, "\\|");
    }

    public static String getName(String arg, String split) {
        String result = "";
        if (!TextUtils.isEmpty(arg)) {
            String[] array = arg.split(split);
            if (array.length > 1) {
                result = array[1];
            }
        }
        // Returns an empty string when there is no second piece, for example for "12" alone.
        return result;
    }

    public static String getId(String arg, String split) {
        // Null or empty input comes back unchanged.
        String result = arg;
        if (!TextUtils.isEmpty(arg)) {
            String[] array = arg.split(split);
            if (array.length > 0) {
                result = array[0];
            }
        }
        return result;
    }

    public static String[] getIdArray(String arg, String split) {
        if (!TextUtils.isEmpty(arg)) {
            return arg.split(split);
        }
        return null;
    }
}
