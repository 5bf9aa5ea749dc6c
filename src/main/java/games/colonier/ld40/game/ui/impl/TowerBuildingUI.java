/*
 * Dialog for placing a tower on a chosen tile. It has one row of color buttons that set
 * chosenColor and one row of four tower buttons that build, pay and close. Every frame, render
 * disables the tower buttons whose recipe in chosenColor the resource store cannot pay for.
 * Touches arrive with the y coordinate negated to match the negative y positions of the buttons,
 * and a touch that hits no button closes the dialog. open rebuilds the buttons and stores the tile
 * that the tower buttons later build on.
 */
package games.colonier.ld40.game.ui.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.tower.impl.AoeTower;
import games.colonier.ld40.game.logic.tower.impl.LaserTower;
import games.colonier.ld40.game.logic.tower.impl.ShootingTower;
import games.colonier.ld40.game.logic.tower.impl.SlowingTower;
import games.colonier.ld40.game.logic.world.World;
import games.colonier.ld40.game.ui.GameButton;
import games.colonier.ld40.game.ui.GameUI;

import java.util.ArrayList;
import java.util.List;

public final class TowerBuildingUI extends GameUI {

	/**
	 * Hides GameUI.parent, and this class's own methods and inner buttons read this field.
	 */
	Game parent;
	public HexaTile tile;
	/**
	 * Read by the tower buttons for recipe lookups, drawing and the built tower's color, and
	 * changed only by a touch on an enabled color button.
	 */
	public GameColor chosenColor = GameColor.RED;
	public List<GameButton> buttons;

	/**
	 * Kept apart from the list so render can set each one's disabled flag; they are reassigned on
	 * every initButtons call.
	 */
	GameButton laserTowerButton;
	GameButton slowingTowerButton;
	GameButton aoeTowerButton;
	GameButton shootingTowerButton;

	public TowerBuildingUI(Game game) {
		super(game);
		this.parent = game;

		buttons = new ArrayList<>();

		initButtons();

	}

	@Override
	public void initButtons() {
		// Cleared first because open calls this again and the constructor already filled the list.
		buttons.clear();
		int gcBtnXIndex = 0;
		for (GameColor gc : GameColor.choosableTowerColors) {
			// The index sets the horizontal slot; see the ColorButton constructor for the spacing.
			GameButton gcButton = new ColorButton(GRM, gcBtnXIndex++, gc);
			buttons.add(gcButton);
		}

		// Buttons are 128 wide with 16 between them, so the left edges fall at 64, 208, 352 and
		// 496.
		float x = 64f;
		float w = 128f;
		float h = 80f;
		float padding = 16f;

		laserTowerButton = new TowerButton(GRM, T.TOWER_LASER_TOWER, LaserTower.class, x, w, h);
		buttons.add(laserTowerButton);
		x += w + padding;
		slowingTowerButton = new TowerButton(GRM, T.TOWER_SLOWING, SlowingTower.class, x, w, h);
		buttons.add(slowingTowerButton);
		x += w + padding;
		aoeTowerButton = new TowerButton(GRM, T.TOWER_AOE_TOWER, AoeTower.class, x, w, h);
		buttons.add(aoeTowerButton);
		x += w + padding;
		shootingTowerButton = new TowerButton(GRM, T.TOWER_PROJECTILE_TOWER, ShootingTower.class, x, w, h);
		buttons.add(shootingTowerButton);
	}

	@Override
	public void render(SpriteBatch spriteBatch, float delta) {
		// Affordability is checked again on every frame, so after a color change the buttons
		// update on the next frame.
		if (visible) {
			boolean hasEnoughForLaserTower = parent.world.resourceStore.canBuy(parent.world.resourceStore.getLaserTowerRecipeByColor(chosenColor));
			boolean hasEnoughForSlowingTower = parent.world.resourceStore.canBuy(parent.world.resourceStore.getSlowingTowerRecipeByColor(chosenColor));
			boolean hasEnoughForAoeTower = parent.world.resourceStore.canBuy(parent.world.resourceStore.getAoeTowerRecipeByColor(chosenColor));
			boolean hasEnoughForShootingTower = parent.world.resourceStore.canBuy(parent.world.resourceStore.getShootingTowerRecipeByColor(chosenColor));

			laserTowerButton.disabled = !hasEnoughForLaserTower;
			slowingTowerButton.disabled = !hasEnoughForSlowingTower;
			aoeTowerButton.disabled = !hasEnoughForAoeTower;
			shootingTowerButton.disabled = !hasEnoughForShootingTower;

			// The color buttons set their own disabled flag in their draw override.
			for (GameButton btn : buttons) {
				btn.draw(spriteBatch);
			}
		}
	}

	@Override
	public void handleTouch(int screenX, int screenY) {
		// a touch outside every button closes the dialog
		boolean exit = true;
		for (GameButton btn : buttons) {
			// Button rectangles sit at negative y. With a height of 720, a tower button spans y
			// from -656 to -576, so a touch at screenY 600 becomes -600 and lands inside. The loop
			// does not stop at the first hit.
			if (btn.handleTouch(screenX, -screenY)) {
				exit = false;
			}
		}

		// Disabled buttons still count as hits, so touching one leaves the dialog open.
		if (exit) {
			close();
		}

	}

	@Override
	public void handleKey(int key) {
		if (key == Input.Keys.ESCAPE) {
			close();
		}
	}

	public void open(HexaTile tile) {
		// Rebuilding on every open places the buttons from the window height at that moment.
		initButtons();
		this.tile = tile;
		visible = true;
	}

	/**
	 * Only hides the dialog and clears the parent's reference; this class never creates a stage.
	 */
	public void close() {
		visible = false;
		parent.currentGameDialog = null;
	}

	/**
	 * Selects one tower color. It is disabled while the store holds less than one unit of that
	 * color, except for GRAY, which is always enabled.
	 */
	public final class ColorButton extends GameButton {

		GameColor gc;

		public ColorButton(GameResourceManager grm, int gcBtnXIndex, GameColor gc) {
			// Slots are 80 apart and 64 wide, leaving 16 between them; index 2 starts at x 224.
			// The row sits 160 above the bottom, above the tower row at 64.
			super(grm, T.COLOR_LIGHT_BLUE, new Rectangle(80f * gcBtnXIndex + 64f, -Gdx.graphics.getHeight() + 160f, 64f, 64f));
			this.gc = gc;
		}

		@Override
		public void onTouch() {
			TowerBuildingUI.this.chosenColor = gc;
		}

		@Override
		public void drawContent(SpriteBatch spriteBatch) {
			spriteBatch.setColor(gc.gdxColor);
			// A 32 by 32 hexagon in the tower color, inset 16 so it is centered in the 64 by 64
			// button.
			spriteBatch.draw(GRM.getTexture(T.UI_HEXAGON), rectangle.x + 16f, rectangle.y + 16f, 32f, 32f);
			spriteBatch.setColor(Color.WHITE);
		}

		@Override
		public void draw(SpriteBatch spriteBatch) {
			if (gc != GameColor.GRAY) {
				// Set just before super.draw, so the flag shown and the flag that handleTouch
				// checks match the stock at the last frame.
				this.disabled = TowerBuildingUI.this.parent.world.resourceStore.availableResources.get(gc) < 1;
			}
			else {
				this.disabled = false;
			}
			super.draw(spriteBatch);
		}
	}

	/**
	 * Builds a tower of towerClass in chosenColor on the dialog's tile, pays for it only if it was
	 * built, then closes the dialog.
	 */
	public final class TowerButton extends GameButton {

		String towerImageAsset;
		public Class<? extends Tower> towerClass;

		public TowerButton(GameResourceManager grm, String towerImageAsset, Class<? extends Tower> towerClass, float x, float w, float h) {
			// Bottom edge 64 above the bottom of the screen in the negated-y space that
			// handleTouch uses.
			super(grm, T.COLOR_LIGHT_BLUE, new Rectangle(x, -Gdx.graphics.getHeight() + 64f, w, h));
			this.towerImageAsset = towerImageAsset;
			this.towerClass = towerClass;
		}

		@Override
		public void onTouch() {
			// The tower class must have a public constructor taking World, HexaTile,
			// GameResourceManager and GameColor, and the tile must be a BaseTile. Any exception
			// thrown along the way skips the steps after it.
			try {
				((BaseTile) TowerBuildingUI.this.tile).build(towerClass.getConstructor(World.class, HexaTile.class, GameResourceManager.class, GameColor.class)
						.newInstance(TowerBuildingUI.this.parent.world, TowerBuildingUI.this.tile, GRM, TowerBuildingUI.this.chosenColor));
				TowerBuildingUI.this.parent.world.towersToBuild.add(((BaseTile) TowerBuildingUI.this.tile).tower);
				TowerBuildingUI.this.parent.world.resourceStore.buy(TowerBuildingUI.this.parent.world.resourceStore.getTowerRecipeByClassAndColor(towerClass, TowerBuildingUI.this.chosenColor));
			}
			catch (Exception e) {
			}
			// Runs whether or not the build succeeded, so every touch on an enabled tower button
			// ends the dialog.
			TowerBuildingUI.this.close();
		}

		@Override
		public void drawContent(SpriteBatch spriteBatch) {
			spriteBatch.setColor(TowerBuildingUI.this.chosenColor.gdxColor);
			// The icon is inset 48 from the left of a 128-wide button, so its 32-pixel width is
			// centered at 64.
			spriteBatch.draw(GRM.getTexture(towerImageAsset), rectangle.x + 48f, rectangle.y + 24f, 32f, 32f);
			// The recipe is looked up again on every draw, so the ingredients and name follow
			// chosenColor.
			TowerBuildingUI.this.parent.world.resourceStore.getTowerRecipeByClassAndColor(towerClass, TowerBuildingUI.this.chosenColor)
					.drawIngredients(new Vector2(rectangle.x + 64f, rectangle.y + 70f), spriteBatch, TowerBuildingUI.this.parent, Color.WHITE);
			GRM.getDebugFont().draw(spriteBatch, TowerBuildingUI.this.parent.world.resourceStore.getTowerRecipeByClassAndColor(towerClass, TowerBuildingUI.this.chosenColor).name, rectangle.x + 8f, rectangle.y + 12f);
			spriteBatch.setColor(Color.WHITE);
		}
	}
}
