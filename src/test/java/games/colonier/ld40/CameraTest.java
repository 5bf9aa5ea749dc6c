/*
 * Checks that dragging pans the game camera and scrolling zooms it. A click still lands on the
 * intended tile afterwards, because HeadlessGame.screenOf maps a tile's centre through the
 * camera's position and zoom.
 */
package games.colonier.ld40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.ui.impl.TowerBuildingUI;

import org.junit.Test;

public class CameraTest {

    @Test
    public void aClickPicksTheTileUnderItAfterPanAndZoom() {
        Game game = HeadlessGame.game(HeadlessGame.start());

        // dragging 200 pixels to the left moves the view to the right
        game.touchDown(700, 400, 0, 0);
        // A drag of 200 pixels in two steps leaves the camera at x 200, and the touch up that ends
        // the drag opens no dialog.
        game.touchDragged(600, 400, 0);
        game.touchDragged(500, 400, 0);
        game.touchUp(500, 400, 0, 0);
        assertEquals(200f, game.gameCamera.position.x, 0.001f);
        assertEquals(0f, game.gameCamera.position.y, 0.001f);
        assertEquals(null, game.currentGameDialog);

        // Scrolling 30 either way stops at 1.5 and 0.5, and scrolling 10 back up from the lower
        // bound reaches 1.5 again.
        game.scrolled(0, 30);
        assertEquals(1.5f, game.gameCamera.zoom, 0.001f);
        game.scrolled(0, -30);
        assertEquals(0.5f, game.gameCamera.zoom, 0.001f);
        game.scrolled(0, 10);
        assertEquals(1.5f, game.gameCamera.zoom, 0.001f);

        HexaTile rightOfBase = game.world.gameLevel.getTile(1, 0);
        HeadlessGame.click(game, rightOfBase);
        assertTrue(game.currentGameDialog instanceof TowerBuildingUI);
        assertSame(rightOfBase, ((TowerBuildingUI) game.currentGameDialog).tile);
    }
}
