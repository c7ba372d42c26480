package net.belbetec.api.response.Login;

/**
 * Head of the login reply; the login code only checks that it is present. The client reads none of its fields, so unknown keys are skipped.
 */
public class LoginHead {
}
