/*
 * Three kinds of resource a resource tile can report.
 */
package games.colonier.ld40.game.level.tile;

public enum GameResource {
    METAL, OIL, ENERGY;
}
