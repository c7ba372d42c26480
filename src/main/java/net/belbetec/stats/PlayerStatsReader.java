package net.belbetec.stats;

/**
 * Читатель статистики
 */
public interface PlayerStatsReader {

    /**
     * Получить статистику
     * @return статистику
     */
    PlayerStats getPlayerStats();
}
