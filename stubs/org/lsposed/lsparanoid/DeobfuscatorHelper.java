/*
 * Stand-in for LSParanoid's runtime, which the registries here do not serve. The project's own
 * strings stay hidden: this decodes nothing. Every look-up answers a placeholder made from the id
 * alone, so each caller runs: a hidden config key is absent and falls to its default, and a log
 * line carries the placeholder.
 */
package org.lsposed.lsparanoid;

public final class DeobfuscatorHelper {

    public static String getString(long id, String[] chunks) {
        return Long.toString(id);
    }
}
