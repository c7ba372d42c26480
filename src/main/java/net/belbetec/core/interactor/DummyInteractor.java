package net.belbetec.core.interactor;

/**
 * Interactor for presenters that load nothing.
 */
public class DummyInteractor extends BaseInteractor {
}
