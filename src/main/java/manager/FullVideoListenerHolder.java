/*
 * Stateless singleton, created once when the class initializes and shared by every
 * FullVideoListener through INSTANCE.
 */
package manager;

public final class FullVideoListenerHolder  {

    public FullVideoListenerHolder() {
    }

    static {
        INSTANCE = new FullVideoListenerHolder();
    }

    public static final FullVideoListenerHolder INSTANCE;

}
