/*
 * Looks up loaded textures by asset name, and the debug font.
 */
package games.colonier.ld40;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public interface GameResourceManager {
    Texture getTexture(String name);

    BitmapFont getDebugFont();
}
