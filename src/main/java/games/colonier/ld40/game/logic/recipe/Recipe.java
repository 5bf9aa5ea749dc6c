/*
 * Describes a named cost as a map from color to amount, built by chained calls, and renders that
 * cost as libGDX color-markup text. The color setters and ingredient() each store one entry and
 * return the same Recipe, so a cost can be built in one expression. ResourceStore reads the map to
 * check and deduct stock.
 */
package games.colonier.ld40.game.logic.recipe;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.logic.GameColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Recipe {
    public String name;
    /**
     * Holds only positive amounts, one per color; HashMap iteration order decides the order of the
     * rendered text.
     */
    public Map<GameColor, Integer> ingredients;

    /**
     * Reused on each draw to measure the width of the text.
     */
    GlyphLayout ingredientsLayout = new GlyphLayout();

    public Recipe(String name) {
        this.name = name;
        this.ingredients = new HashMap<GameColor, Integer>();
    }

    /**
     * Centers the markup string horizontally on center.x and draws it at center.y with the debug
     * font.
     */
    public void drawIngredients(Vector2 center, SpriteBatch spriteBatch, GameResourceManager grm, Color textColor) {
        List<String> strings = new ArrayList<>();

        for (Map.Entry<GameColor, Integer> ingredient : ingredients.entrySet()) {
            strings.add("[#" + ingredient.getKey().gdxColor.toString() + "]" + ingredient.getValue());
        }

        // Entries are joined with a tag that switches back to white before each comma. For
        // example, red 2 and blue 1 give [#<red hex>]2[#ffffffff], [#<blue hex>]1.
        String result = String.join("[#ffffffff], ", strings);

        // Markup must be on before setText so the tags are parsed rather than measured as glyphs.
        // It stays on for the shared font after this call.
        grm.getDebugFont().getData().markupEnabled = true;
        ingredientsLayout.setText(grm.getDebugFont(), result);

        grm.getDebugFont().draw(spriteBatch, result, center.x - ingredientsLayout.width / 2, center.y);
    }

    /**
     * Builds the same string as drawIngredients without measuring or drawing it.
     */
    public String getIngredientsText() {
        List<String> strings = new ArrayList<>();

        for (Map.Entry<GameColor, Integer> ingredient : ingredients.entrySet()) {
            strings.add("[#" + ingredient.getKey().gdxColor.toString() + "]" + ingredient.getValue());
        }

        return String.join("[#ffffffff], ", strings);
    }

    public Recipe red(Integer amount) {
        // Zero or negative amounts leave the map unchanged, so a setter can't remove a color,
        // while a later positive call overwrites the earlier amount. A null amount throws when it
        // is unboxed.
        if (amount > 0) {
            ingredients.put(GameColor.RED, amount);
        }
        return this;
    }

    public Recipe green(Integer amount) {
        if (amount > 0) {
            ingredients.put(GameColor.GREEN, amount);
        }
        return this;
    }

    public Recipe blue(Integer amount) {
        if (amount > 0) {
            ingredients.put(GameColor.BLUE, amount);
        }
        return this;
    }

    public Recipe yellow(Integer amount) {
        if (amount > 0) {
            ingredients.put(GameColor.YELLOW, amount);
        }
        return this;
    }

    public Recipe cyan(Integer amount) {
        if (amount > 0) {
            ingredients.put(GameColor.CYAN, amount);
        }
        return this;
    }

    public Recipe magenta(Integer amount) {
        if (amount > 0) {
            ingredients.put(GameColor.MAGENTA, amount);
        }
        return this;
    }

    /**
     * Generic form of the color setters, with the same rules for zero, negative and repeated
     * amounts.
     */
    public Recipe ingredient(GameColor gc, Integer amount) {
        if (amount > 0) {
            ingredients.put(gc, amount);
        }
        return this;
    }
}
