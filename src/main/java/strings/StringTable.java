/*
 * The table that the code's hidden strings are read from. The generated table is not part of this
 * project, so CHUNKS is empty and every look-up gives DeobfuscatorHelper's placeholder.
 */
package strings;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

public final class StringTable {

    public static final String[] CHUNKS = new String[0];
    public static final String[] chunks = CHUNKS;

    public static String getString(long id) {
        return DeobfuscatorHelper.getString(id, CHUNKS);
    }
}
