/*
 * Value kinds that GsonHelper.getType() picks to choose how a string is written.
 */
package net.belbetec.analytics.belbetec.buhsdk;

enum Type {
    STRING,
    DOUBLE,
    INT,
    NULL,
    BOOLEAN;
}
