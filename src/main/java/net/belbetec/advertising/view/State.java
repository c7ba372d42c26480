/*
 * Three-constant enum; ordinal() and compareTo follow declaration order, with NEW first.
 */
package net.belbetec.advertising.view;

public enum State {
    NEW, IDLE, EXECUTING
}
