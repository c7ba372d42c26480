/*
 * Inherits all of AuthTypeActivity's behaviour unchanged, as a separate activity class.
 */
package net.belbetec.auth.login

class AuthTypeActivityLandscape: AuthTypeActivity()
