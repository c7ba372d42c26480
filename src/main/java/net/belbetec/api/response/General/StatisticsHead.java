package net.belbetec.api.response.General;

/**
 * Head of the statistics reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class StatisticsHead {
}
