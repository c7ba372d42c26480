/*
 * Declares no fields, so Gson maps any JSON object here to an empty instance.
 */
package net.belbetec.api.response.Mine.info;

public class Subscriptions {

}
