package net.belbetec.api.response.Live;

/**
 * Head of the live reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class LiveHead {
}
