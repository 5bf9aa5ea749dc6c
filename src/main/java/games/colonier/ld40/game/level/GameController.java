/*
 * Abstract base holding the supplied GameResourceManager in protected field GRM.
 */
package games.colonier.ld40.game.level;

import games.colonier.ld40.GameResourceManager;

public abstract class GameController {

    protected GameResourceManager GRM;

    public GameController(GameResourceManager grm) {
        GRM=grm;
    }
}
