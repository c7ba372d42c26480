package net.belbetec.core.data;

/**
 * Base of the per-platform application configuration (see MobileApplicationConfig).
 */
public abstract class ApplicationConfig {
}
