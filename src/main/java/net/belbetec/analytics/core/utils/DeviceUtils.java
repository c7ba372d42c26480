/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.belbetec.analytics.core.utils;

class DeviceUtils {
}
