package net.belbetec.api.response.TVG;

/**
 * Head of the EPG reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class TVGEPGHead {
}
