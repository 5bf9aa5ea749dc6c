/*
 * Base for dialogs, each with render, touch and key handlers and a visible flag. close hides the
 * dialog, clears the Game's current-dialog reference and disposes the stage.
 */
package games.colonier.ld40.game.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.GameController;

public abstract class GameUI extends GameController {

	public Game parent;
	public boolean visible;
	public Stage stage;

	public GameUI(GameResourceManager grm) {
		super(grm);
	}

	public abstract void render(SpriteBatch spriteBatch, float delta);

	public abstract void handleTouch(int screenX, int screenY);

	public abstract void handleKey(int key);

	public abstract void initButtons();

	public void close() {
		visible = false;
		parent.currentGameDialog = null;
		stage.dispose();
		// Nulled after disposal so that an open method can see that a fresh stage is needed.
		stage = null;
	}

}
