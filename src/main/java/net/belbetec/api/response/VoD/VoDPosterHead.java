package net.belbetec.api.response.VoD;

/**
 * Head of the VoD poster reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class VoDPosterHead {
}
