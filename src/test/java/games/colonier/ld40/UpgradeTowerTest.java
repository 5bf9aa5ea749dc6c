/*
 * Opens the base tower's upgrade dialog, a scene2d stage, and clicks its buttons by the text of
 * their labels. Buying a damage upgrade must take exactly the recipe's cost, raise damageLevel and
 * make the next damage upgrade dearer. An upgrade bought with empty stocks must change nothing. A
 * targeting button sets how the tower picks its target, and the dialog closes on a click at the
 * background or on Escape.
 */
package games.colonier.ld40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.ui.impl.TowerUpgradeUI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UpgradeTowerTest {

    /**
     * The button of the dialog that holds a label with this text.
     */
    private static Button buttonWith(Actor actor, String text) {
        // Depth-first search: a label with the text climbs its parents to the nearest Button, so a
        // label nested in a table inside a button still finds the button. It returns null when no
        // label matches.
        if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
            for (Actor a = actor; a != null; a = a.getParent()) {
                if (a instanceof Button) {
                    return (Button) a;
                }
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Button found = buttonWith(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(LD40Game app, String text) {
        Game game = HeadlessGame.game(app);
        // A frame is rendered first so the stage has laid out the rebuilt dialog before the
        // button's position is read.
        app.render();
        Button button = buttonWith(game.currentGameDialog.stage.getRoot(), text);
        // The button's centre in its own coordinates is turned into screen pixels, the space
        // HeadlessGame.click expects.
        Vector2 screen = button.localToScreenCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        HeadlessGame.click(game, screen.x, screen.y);
    }

    @Test
    public void buyingAnUpgradePaysAndRaisesTheLevel() {
        LD40Game app = HeadlessGame.start();
        Game game = HeadlessGame.game(app);
        Map<GameColor, Integer> stock = game.world.resourceStore.availableResources;

        HeadlessGame.click(game, game.world.gameLevel.getTile(0, 0));
        TowerUpgradeUI ui = (TowerUpgradeUI) game.currentGameDialog;
        Tower base = ui.tower;
        assertSame(game.world.towers.get(0), base);

        // The cost is copied before buying, because the recipe's ingredients change once the
        // upgrade is bought.
        Map<GameColor, Integer> cost = new HashMap<>(base.damageUpgradeRecipe.ingredients);
        click(app, "Damage upgrade");
        assertEquals(1, base.towerAttributes.damageLevel);
        for (GameColor gc : GameColor.resourceColors) {
            // The first three resource colours start at 15 and the rest at 5. Each stock must
            // therefore be its start less that colour's cost, taking the cost as zero where the
            // recipe lacks the colour.
            assertEquals(gc.name(), (gc.ordinal() < 3 ? 15 : 5) - cost.getOrDefault(gc, 0), (int) stock.get(gc));
        }
        assertTrue(base.damageUpgradeRecipe.ingredients.get(GameColor.RED) > cost.get(GameColor.RED));
        assertSame(ui, game.currentGameDialog);

        // an unaffordable upgrade buys nothing
        for (GameColor gc : GameColor.resourceColors) {
            stock.put(gc, 0);
        }
        click(app, "Range upgrade");
        assertEquals(0, base.towerAttributes.rangeLevel);
        assertEquals(0, (int) stock.get(GameColor.RED));

        // the targeting buttons set how the tower picks its target
        click(app, "Lowest health");
        assertEquals(Tower.TargetingType.LOWEST_HEALTH, base.targetingType);
        // each click rebuilds the dialog in place of the old one
        assertEquals(1, ui.stage.getActors().size);
    }

    @Test
    public void theBackgroundAndEscapeCloseTheDialog() {
        LD40Game app = HeadlessGame.start();
        Game game = HeadlessGame.game(app);

        HeadlessGame.click(game, game.world.gameLevel.getTile(0, 0));
        app.render();
        // A click at 1200, 680, near the bottom right corner and away from the dialog, closes it.
        HeadlessGame.click(game, 1200, 680);
        assertNull(game.currentGameDialog);
        app.render();

        HeadlessGame.click(game, game.world.gameLevel.getTile(0, 0));
        assertTrue(game.currentGameDialog instanceof TowerUpgradeUI);
        game.keyDown(Input.Keys.ESCAPE);
        assertNull(game.currentGameDialog);
    }
}
