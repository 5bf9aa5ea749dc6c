/*
 * Base for rectangular on-screen buttons. handleTouch runs the subclass's onTouch only when the
 * point lies inside the rectangle and the button is enabled. draw paints the tinted background and
 * then calls the subclass's drawContent.
 */
package games.colonier.ld40.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.GameController;

public abstract class GameButton extends GameController {

	public Rectangle rectangle;
	public TextureRegion background;
	public TextureRegion backgroundDis;
	public boolean disabled = false;
	public Color backgroundTint;

	public GameButton(GameResourceManager grm, Color backgroundTint, Rectangle rectangle) {
		super(grm);
		// Copied so that later changes to the caller's color leave this tint alone. The rectangle,
		// by contrast, is kept as the same object.
		this.backgroundTint = backgroundTint.cpy();
		this.rectangle = rectangle;
		background = new TextureRegion(grm.getTexture(T.UI_BUTTON));
		backgroundDis = new TextureRegion(grm.getTexture(T.UI_BUTTON_DIS));
	}

	public boolean handleTouch(float x, float y) {
		if (rectangle.contains(x, y)) {
			if (!disabled) {
				onTouch();
			}

			// A hit on a disabled button still returns true, so the caller treats the touch as
			// taken even though nothing runs.
			return true;
		}
		else {
			return false;
		}
	}

	public abstract void onTouch();

	public abstract void drawContent(SpriteBatch spriteBatch);

	public void draw(SpriteBatch spriteBatch) {
		spriteBatch.setColor(disabled ? Color.GRAY : backgroundTint);
		spriteBatch.draw(disabled ? backgroundDis : background,
				rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		// Reset before drawContent so that the content is not tinted with the background color.
		spriteBatch.setColor(Color.WHITE);
		drawContent(spriteBatch);

	}

}
