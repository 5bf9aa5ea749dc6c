/*
 * Base for checkboxes, drawn as a 32 by 32 box at a copied position with a texture that follows
 * checked. Subclasses draw their own content through drawContent.
 */
package games.colonier.ld40.game.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.GameController;

public abstract class GameCheckbox extends GameController {

	public Vector2 position;
	public boolean checked = false;

	public GameCheckbox(GameResourceManager grm, Vector2 position, boolean checked) {
		super(grm);
		this.checked = checked;
		this.position = position.cpy();
	}

	public void draw(SpriteBatch spriteBatch) {
		spriteBatch.draw(GRM.getTexture(checked ?
						T.UI_CHECKBOX_TRUE :
						T.UI_CHECKBOX_FALSE),
				position.x, position.y, 32f, 32f);

		// Called after the box, so anything the subclass draws lands on top of it.
		drawContent(spriteBatch);
	}

	public abstract void drawContent(SpriteBatch spriteBatch);

	public void handleTouch() {
	}

}
