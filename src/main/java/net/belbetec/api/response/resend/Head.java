package net.belbetec.api.response.resend;

/**
 * Head of the resend-confirmation reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class Head {
}
