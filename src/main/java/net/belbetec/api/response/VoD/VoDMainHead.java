package net.belbetec.api.response.VoD;

/**
 * Head of the VoD main reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class VoDMainHead {
}
