/*
 * Drives the tower-building dialog through HeadlessGame clicks at the screen points of tiles and
 * hand-drawn buttons. One test picks a colour and a shooting tower on the tile just before the
 * base on an enemy path. It then checks the tower, the colour stocks, and that every path now
 * avoids that tile. Another test checks that an unaffordable pick, a click beside the dialog and
 * Escape all leave the tile empty. A third checks that edge tiles, and a tile whose block would
 * cut the base off, open no dialog.
 */
package games.colonier.ld40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.pf.PathFindingNode;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.tower.impl.ShootingTower;
import games.colonier.ld40.game.ui.GameButton;
import games.colonier.ld40.game.ui.impl.TowerBuildingUI;

import java.util.List;

import org.junit.Test;

public class BuildTowerTest {

    /**
     * Finds the tower button for a tower class by scanning the dialog's buttons. It returns null
     * when none matches, so a missing class shows up as a NullPointerException inside
     * HeadlessGame.click.
     */
    private static GameButton button(TowerBuildingUI ui, Class<?> towerClass) {
        for (GameButton btn : ui.buttons) {
            if (btn instanceof TowerBuildingUI.TowerButton && ((TowerBuildingUI.TowerButton) btn).towerClass == towerClass) {
                return btn;
            }
        }
        return null;
    }

    @Test
    public void aTowerButtonBuildsPaysAndReroutes() {
        LD40Game app = HeadlessGame.start();
        Game game = HeadlessGame.game(app);
        List<PathFindingNode> path = game.world.enemyPaths.get(0);
        // the tile a path takes just before the base
        BaseTile tile = (BaseTile) path.get(path.size() - 2).tile;

        HeadlessGame.click(game, tile);
        TowerBuildingUI ui = (TowerBuildingUI) game.currentGameDialog;
        assertSame(tile, ui.tile);
        app.render();

        int blue = GameColor.BLUE.ordinal();
        // The colour buttons sit in ui.buttons at their colour's ordinal, so the index of blue is
        // the blue button.
        HeadlessGame.click(game, ui.buttons.get(blue));
        assertEquals(GameColor.BLUE, ui.chosenColor);
        HeadlessGame.click(game, button(ui, ShootingTower.class));
        // Buying the tower closes the dialog at once, before the next frame is rendered.
        assertNull(game.currentGameDialog);
        app.render();

        assertTrue(tile.tower instanceof ShootingTower);
        assertEquals(GameColor.BLUE, tile.tower.gameColor);
        assertTrue(game.world.towers.contains(tile.tower));
        // Blue, the colour the tower was bought in, ends at 5, while red stays at 15.
        assertEquals(5, (int) game.world.resourceStore.availableResources.get(GameColor.BLUE));
        assertEquals(15, (int) game.world.resourceStore.availableResources.get(GameColor.RED));
        // Every enemy path must end on a tile with x 0 and must pass nowhere through the new
        // tower's tile.
        for (List<PathFindingNode> p : game.world.enemyPaths) {
            assertEquals(0, p.get(p.size() - 1).tile.x);
            for (PathFindingNode node : p) {
                assertFalse(node.tile == tile);
            }
        }
    }

    @Test
    public void theDialogClosesBesideTheButtonsAndOnEscape() {
        LD40Game app = HeadlessGame.start();
        Game game = HeadlessGame.game(app);
        HexaTile tile = game.world.gameLevel.getTile(1, 0);

        HeadlessGame.click(game, tile);
        TowerBuildingUI ui = (TowerBuildingUI) game.currentGameDialog;
        // an unaffordable tower button keeps the dialog and builds nothing
        HeadlessGame.click(game, ui.buttons.get(GameColor.YELLOW.ordinal()));
        app.render();
        HeadlessGame.click(game, button(ui, ShootingTower.class));
        assertSame(ui, game.currentGameDialog);
        assertNull(((BaseTile) tile).tower);

        // A click at 1200, 200, to the right of the dialog's buttons, closes the dialog without
        // building.
        HeadlessGame.click(game, 1200, 200);
        assertNull(game.currentGameDialog);

        // Clicking the tile again brings back the same dialog object rather than a new one.
        HeadlessGame.click(game, tile);
        assertSame(ui, game.currentGameDialog);
        game.keyDown(Input.Keys.ESCAPE);
        assertNull(game.currentGameDialog);
        assertNull(((BaseTile) tile).tower);
    }

    @Test
    public void edgeTilesAndTilesThatCutTheBaseOffOpenNothing() {
        Game game = HeadlessGame.game(HeadlessGame.start());

        // The first perimeter tile is an enemy entry point, so a click there opens nothing.
        HeadlessGame.click(game, game.world.gameLevel.perimeterTiles.get(0));
        assertNull(game.currentGameDialog);

        // towers on five of the base's six neighbours leave one way in
        HexaTile base = game.world.gameLevel.getTile(0, 0);
        HexaTile lastWayIn = base.neighbours.getLast();
        // Five neighbours are marked unwalkable directly, without building, so the last one is the
        // base's only open neighbour.
        for (HexaTile neighbour : base.neighbours) {
            if (neighbour != lastWayIn) {
                neighbour.walkable = false;
            }
        }
        HeadlessGame.click(game, lastWayIn);
        assertNull(game.currentGameDialog);
        // The refused tile is left walkable, so checking whether it would cut off the base changes
        // nothing.
        assertTrue(lastWayIn.walkable);
    }
}
