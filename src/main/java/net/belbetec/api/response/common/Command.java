/*
 * Groups three command strings as interface constants, which are implicitly public, static and
 * final.
 */
package net.belbetec.api.response.common;

public interface Command {
    String INVALIDATE_CACHE = "invalidate_cache";
    String INVALIDATE_OBJECT = "invalidate_object";
    String INVALIDATE_REQUEST = "invalidate_request";
}
