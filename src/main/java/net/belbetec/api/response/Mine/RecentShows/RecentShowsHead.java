package net.belbetec.api.response.Mine.RecentShows;

/**
 * Head of the recent shows reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class RecentShowsHead {
}
