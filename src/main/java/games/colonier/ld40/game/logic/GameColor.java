/*
 * Named game colours, each wrapping a libGDX RGBA colour, plus fixed palettes for enemies, tower
 * choice, tiles and resources. The palettes hold the shared enum constants themselves.
 */
package games.colonier.ld40.game.logic;

import com.badlogic.gdx.graphics.Color;

public enum GameColor {
    RED(new Color(0.85f, 0.1f, 0.1f, 1f)),
    GREEN(new Color(0.1f, 0.85f, 0.25f, 1f)),
    BLUE(new Color(0.1f, 0.2f, 0.9f, 1f)),
    YELLOW(new Color(0.8f, 0.8f, 0.2f, 1f)),
    CYAN(new Color(0.1f, 0.85f, 0.9f, 1f)),
    MAGENTA(new Color(0.8f, 0.1f, 0.85f, 1f)),
    GRAY(new Color(0.6f, 0.6f, 0.6f, 1f)),
    /**
     * White appears in none of the palettes.
     */
    WHITE(new Color(1f, 1f, 1f, 1f));

    public Color gdxColor;

    GameColor(Color gdxColor){
        this.gdxColor = gdxColor;
    }

    public static GameColor[] enemyColors = {
      RED, GREEN, BLUE, YELLOW, CYAN, MAGENTA
    };

    public static GameColor[] choosableTowerColors = {
            RED, GREEN, BLUE, YELLOW, CYAN, MAGENTA, GRAY
    };

    /**
     * LevelGenerator picks each tile colour uniformly from these three.
     */
    public static GameColor[] tileColors = {
            RED, GREEN, BLUE
    };

    public static GameColor[] resourceColors = {
            RED, GREEN, BLUE, YELLOW, CYAN, MAGENTA
    };
}
