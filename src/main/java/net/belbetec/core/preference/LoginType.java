/*
 * Lists the three login kinds as a plain enum with no fields or behaviour.
 */
package net.belbetec.core.preference;

public enum LoginType {
    AMS, FUNGUS, FBB
}
