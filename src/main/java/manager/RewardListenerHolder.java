/*
 * Stateless singleton created when the class initializes; every RewardListener references the same
 * INSTANCE.
 */
package manager;

public final class RewardListenerHolder{

    public RewardListenerHolder() {
    }

    static {
        INSTANCE = new RewardListenerHolder();
    }

    public static final RewardListenerHolder INSTANCE;

}
