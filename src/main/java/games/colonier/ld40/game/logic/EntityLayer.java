/*
 * Two layers an entity can belong to: enemy or tower.
 */
package games.colonier.ld40.game.logic;

public enum EntityLayer {
    ENEMY, TOWER;
}
