package net.belbetec.api.response.General;

/**
 * The "metadata" block of an item head. The client reads none of its fields, so unknown keys are skipped.
 */
public class ItemMetadata {
}
