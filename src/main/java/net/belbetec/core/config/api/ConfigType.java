/*
 * A three-way tag for a configuration's kind: Local, Remote or Empty.
 */
package net.belbetec.core.config.api;

public enum ConfigType {
    Local,
    Remote,
    Empty;
}
