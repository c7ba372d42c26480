/*
 * Supplies the mobile activity and fragment factories to the base factory club, casting each
 * concrete factory to the type parameter the caller asks for.
 */
package net.belbetec.lib.app;

import net.belbetec.core.BaseActivityFactory;
import net.belbetec.core.BaseFactoryClub;
import net.belbetec.core.BaseFragmentFactory;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.MobileFragmentFactory;

/**
 * Default factory for mobile application.
 */
public class MobileFactoryClub extends BaseFactoryClub {
    @Override
    @SuppressWarnings("unchecked")
    protected <AF extends BaseActivityFactory> AF makeActivityFactory() {
        // The cast is unchecked, so binding AF to a type that MobileActivityFactory doesn't extend
        // fails with ClassCastException where the result is used.
        return (AF) new MobileActivityFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <FF extends BaseFragmentFactory> FF makeFragmentFactory() {
        return (FF) new MobileFragmentFactory();
    }
}
