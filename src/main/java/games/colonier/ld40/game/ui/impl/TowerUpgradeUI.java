/*
 * Dialog for one tower's settings, built as scene2d actors on its own stage. initButtons lays out
 * rows for targeting type, targeted enemy classes and affordable upgrades, and every button's
 * listener changes the tower or the store and then calls initButtons again so colors and contents
 * reflect the new state. An invisible full-screen button behind the rows closes the dialog. open
 * replaces the stage and sets the tower before building, and close disposes the stage, so each
 * opening starts from fresh actors.
 */
package games.colonier.ld40.game.ui.impl;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.logic.enemy.CircleEnemy;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.enemy.RombusEnemy;
import games.colonier.ld40.game.logic.enemy.TriangleEnemy;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.tower.Tower.TargetingType;
import games.colonier.ld40.game.ui.GameUI;

public class TowerUpgradeUI extends GameUI {

	public Tower tower;

	public TowerUpgradeUI(Game game) {
		super(game);
		parent = game;

		// This stage is replaced by open before any build; it lets the stage-based methods run
		// before the first open.
		stage = new Stage(new ScreenViewport());
	}

	@Override
	public void render(SpriteBatch spriteBatch, float delta) {
		if (visible) {
			stage.act(delta);
			stage.draw();
		}
	}

	@Override
	public void handleTouch(int screenX, int screenY) {
		// A down and up at the same point make a full click, which is what fires a Button's
		// ChangeListener. The stage maps screen coordinates through its viewport, so y is passed
		// unflipped.
		stage.touchDown(screenX, screenY, 0, 0);
		stage.touchUp(screenX, screenY, 0, 0);
	}

	@Override
	public void handleKey(int key) {
		if (key == Input.Keys.ESCAPE) {
			close();
		}
	}

	@Override
	public void initButtons() {

		// Turns on color-markup parsing for the debug font before any text is added.
		GRM.getDebugFont().getData().markupEnabled = true;

		// The buttons call this again after each change, so the previous build is dropped first.
		stage.clear();

		// Stack layers its children in order, so the close button lies under the table added at
		// the end.
		Stack stack = new Stack();

		// invisible full-screen button behind the content closes the dialog
		Button bgButton = new Button(parent.uiSkin);
		// Alpha 0 makes the button invisible while it still receives clicks.
		bgButton.setColor(0f, 0f, 0f, 0f);
		bgButton.setFillParent(true);
		bgButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				close();
			}
		});
		stack.add(bgButton);

		// A Table is touchable only through its children by default, so clicks on empty table
		// space fall through to the close button beneath.
		Table main = new Table(parent.uiSkin);
		main.setFillParent(true);

		main.row().pad(16f).center();
		// Each iteration has its own tt, so every listener keeps the type it was built for.
		for (TargetingType tt : TargetingType.values()) {
			Table tbl = new Table(parent.uiSkin);
			if (tt == TargetingType.CLOSEST_TO_BASE) {
				tbl.add("Closest to base").center();
			}
			else if (tt == TargetingType.CLOSEST_TO_TOWER) {
				tbl.add("Closest to tower").center();
			}
			else if (tt == TargetingType.HIGHEST_HEALTH) {
				tbl.add("Highest health").center();
			}
			else if (tt == TargetingType.LOWEST_HEALTH) {
				tbl.add("Lowest health").center();
			}

			Button btn = new Button(tbl, parent.uiSkin);
			// Light blue marks the tower's current targeting type and gray marks the rest; the
			// rebuild after a click moves the highlight.
			btn.setColor(tt == tower.targetingType ? T.COLOR_LIGHT_BLUE : Color.GRAY);
			btn.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					tower.targetingType = tt;
					initButtons();
				}
			});
			main.add(btn).center();
		}

		main.row().pad(16f).center();
		// One toggle per enemy class in the world. A class with none of the three listed shapes
		// gets a button with an empty table.
		for (Class<? extends Enemy> enemyClass : parent.world.enemyClasses) {
			Table tbl = new Table(parent.uiSkin);

			if (enemyClass.equals(CircleEnemy.class)) {
				tbl.add(new Image(GRM.getTexture(T.ENEMY_CIRCLE))).width(32f).height(32f);
			}
			else if (enemyClass.equals(TriangleEnemy.class)) {
				tbl.add(new Image(GRM.getTexture(T.ENEMY_TRIANGLE))).width(32f).height(32f);
			}
			else if (enemyClass.equals(RombusEnemy.class)) {
				tbl.add(new Image(GRM.getTexture(T.ENEMY_ROMBUS))).width(32f).height(32f);
			}

			Button btn = new Button(tbl, parent.uiSkin);
			// Light blue means the tower targets this class at the moment.
			btn.setColor(tower.targetedEnemies.contains(enemyClass) ? T.COLOR_LIGHT_BLUE : Color.GRAY);
			btn.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Clicking toggles membership, adding the class if absent and removing it if
					// present.
					if (tower.targetedEnemies.contains(enemyClass)) {
						tower.targetedEnemies.remove(enemyClass);
					}
					else {
						tower.targetedEnemies.add(enemyClass);
					}
					initButtons();
				}
			});
			main.add(btn).center();
		}

		main.row().pad(16f).center();
		// The upgrade buttons share one row; each appears only while the tower reports that
		// upgrade as available.
		if (tower.hasDamageUpgrade()) {
			Table tbl = new Table(parent.uiSkin);
			tbl.add(tower.damageUpgradeRecipe.getIngredientsText()).center();
			tbl.row().pad(4f);
			tbl.add(new Image(GRM.getTexture(T.ICON_TWRATTR_DAMAGE))).width(32f).height(48f);
			tbl.row().pad(4f);
			tbl.add(tower.damageUpgradeRecipe.name).center();

			Button btn = new Button(tbl, parent.uiSkin);
			// Gray only signals that the store cannot pay, and the button can still be clicked.
			btn.setColor(parent.world.resourceStore.canBuy(tower.damageUpgradeRecipe) ? T.COLOR_LIGHT_BLUE : Color.GRAY);
			btn.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Affordability is checked again at click time, so a click on a gray button
					// buys nothing and only rebuilds.
					if (parent.world.resourceStore.canBuy(tower.damageUpgradeRecipe)) {
						parent.world.resourceStore.buy(tower.damageUpgradeRecipe);
						tower.upgradeDamage();
					}
					// Rebuilds even when nothing was bought, so the colors follow any change in
					// the store.
					initButtons();
				}
			});
			main.add(btn).center();
		}

		// Range, fire rate and effectivity follow the same pattern as damage: an ingredients line,
		// an icon and the recipe name, with a check at click time before buying.
		if (tower.hasRangeUpgrade()) {
			Table tbl = new Table(parent.uiSkin);
			tbl.add(tower.rangeUpgradeRecipe.getIngredientsText()).center();
			tbl.row().pad(4f);
			tbl.add(new Image(GRM.getTexture(T.ICON_TWRATTR_RANGE))).width(48f).height(48f);
			tbl.row().pad(4f);
			tbl.add(tower.rangeUpgradeRecipe.name).center();

			Button btn = new Button(tbl, parent.uiSkin);
			btn.setColor(parent.world.resourceStore.canBuy(tower.rangeUpgradeRecipe) ? T.COLOR_LIGHT_BLUE : Color.GRAY);
			btn.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (parent.world.resourceStore.canBuy(tower.rangeUpgradeRecipe)) {
						parent.world.resourceStore.buy(tower.rangeUpgradeRecipe);
						tower.upgradeRange();
					}
					initButtons();
				}
			});
			main.add(btn).center();
		}

		if (tower.hasFirerateUpgrade()) {
			Table tbl = new Table(parent.uiSkin);
			tbl.add(tower.fireRateUpgradeRecipe.getIngredientsText()).center();
			tbl.row().pad(4f);
			tbl.add(new Image(GRM.getTexture(T.ICON_TWRATTR_FIRERATE))).width(48f).height(48f);
			tbl.row().pad(4f);
			tbl.add(tower.fireRateUpgradeRecipe.name).center();

			Button btn = new Button(tbl, parent.uiSkin);
			btn.setColor(parent.world.resourceStore.canBuy(tower.fireRateUpgradeRecipe) ? T.COLOR_LIGHT_BLUE : Color.GRAY);
			btn.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (parent.world.resourceStore.canBuy(tower.fireRateUpgradeRecipe)) {
						parent.world.resourceStore.buy(tower.fireRateUpgradeRecipe);
						tower.upgradeFirerate();
					}
					initButtons();
				}
			});
			main.add(btn).center();
		}

		if (tower.hasEffectivityUpgrade()) {
			Table tbl = new Table(parent.uiSkin);
			tbl.add(tower.effectivityUpgradeRecipe.getIngredientsText()).center();
			tbl.row().pad(4f);
			tbl.add(new Image(GRM.getTexture(T.ICON_TWRATTR_EFFECTIVITY))).width(48f).height(48f);
			tbl.row().pad(4f);
			tbl.add(tower.effectivityUpgradeRecipe.name).center();

			Button btn = new Button(tbl, parent.uiSkin);
			btn.setColor(parent.world.resourceStore.canBuy(tower.effectivityUpgradeRecipe) ? T.COLOR_LIGHT_BLUE : Color.GRAY);
			btn.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (parent.world.resourceStore.canBuy(tower.effectivityUpgradeRecipe)) {
						parent.world.resourceStore.buy(tower.effectivityUpgradeRecipe);
						tower.upgradeEffectivity();
					}
					initButtons();
				}
			});
			main.add(btn).center();
		}

		stack.add(main);
		// Fills the stage so both the close button and the centered table cover the whole screen.
		stack.setFillParent(true);

		stage.addActor(stack);
	}

	public void open(Tower targetTower) {
		// A fresh stage on each opening drops the actors built for an earlier tower; a stage that
		// close has not disposed yet is disposed here. tower is set before initButtons because that
		// method reads its state throughout.
		if (stage != null) {
			stage.dispose();
		}
		stage = new Stage(new ScreenViewport());
		tower = targetTower;
		visible = true;
		initButtons();
	}
}
