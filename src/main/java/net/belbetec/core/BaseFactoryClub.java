/*
 * Builds one activity factory and one fragment factory in its constructor and returns them as the
 * caller's chosen type. The make methods run before subclass fields are initialised, so they must
 * not rely on those fields. Choosing the wrong type fails with ClassCastException at the caller.
 */
package net.belbetec.core;

public abstract class BaseFactoryClub {

    private final BaseActivityFactory activityFactory;

    private final BaseFragmentFactory fragmentFactory;

    public BaseFactoryClub() {
        activityFactory = makeActivityFactory();
        fragmentFactory = makeFragmentFactory();
    }

    protected abstract <AF extends BaseActivityFactory> AF makeActivityFactory();

    protected abstract <FF extends BaseFragmentFactory> FF makeFragmentFactory();

    public <AF extends BaseActivityFactory> AF getActivityFactory() {
        return (AF) activityFactory;
    }

    public <FF extends BaseFragmentFactory> FF getFragmentFactory() {
        return (FF) fragmentFactory;
    }
}
