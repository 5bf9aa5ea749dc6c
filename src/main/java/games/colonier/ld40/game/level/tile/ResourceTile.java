/*
 * Buildable tile that also reports which resource it holds.
 */
package games.colonier.ld40.game.level.tile;

public interface ResourceTile extends BuildableTile {
    GameResource getTileResource();
}
