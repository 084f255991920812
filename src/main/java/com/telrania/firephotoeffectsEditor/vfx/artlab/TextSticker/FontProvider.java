/*
 * Maps display font names to TTF files in the app's assets and hands out Typeface objects for
 * them, loading each file on first request and caching it. The constructor fills the name-to-file
 * table. getFontNames exposes the table's keys for a picker, and getTypeface turns a chosen name
 * back into a Typeface.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {

    /**
     * Name reported as the default, with no font file behind it.
     */
    private static final String DEFAULT_FONT_NAME = "Helvetica";

    private final Resources resources;
    /**
     * Starts empty and only grows, keyed by the same display names as the file table.
     */
    private final Map<String, Typeface> typefaces;

    /**
     * Display name to asset path. Keys may contain spaces, and paths are resolved from the assets
     * root, so each file must sit there with exactly this name, case included.
     */
    private final Map<String, String> fontNameToTypefaceFile;

    /**
     * Snapshot of the table's keys, taken at the end of the constructor.
     */
    private final List<String> fontNames;

    public FontProvider(Resources resources) {
        this.resources = resources;

        typefaces = new HashMap<>();

        fontNameToTypefaceFile = new HashMap<>();

        // A new font needs only one entry here and the file in assets; the name list and the
        // lookup both come from this table.
        fontNameToTypefaceFile.put("Eutemia", "Eutemia.ttf");
        fontNameToTypefaceFile.put("Grinched", "Grinched.ttf");
        fontNameToTypefaceFile.put("Libertango", "Libertango.ttf");
        fontNameToTypefaceFile.put("MetalMacabre", "MetalMacabre.ttf");
        fontNameToTypefaceFile.put("ParryHotter", "ParryHotter.ttf");
        fontNameToTypefaceFile.put("SCRIPTIN", "SCRIPTIN.ttf");
        fontNameToTypefaceFile.put("TheGodfather_v2", "TheGodfather_v2.ttf");
        fontNameToTypefaceFile.put("akaDora", "akaDora.ttf");

        fontNameToTypefaceFile.put("AcmeRegular", "AcmeRegular.ttf");
        fontNameToTypefaceFile.put("AdineKirnberg", "AdineKirnberg.ttf");
        fontNameToTypefaceFile.put("Android Insomnia Regular", "Android Insomnia Regular.ttf");
        fontNameToTypefaceFile.put("Brewsky", "Brewsky.ttf");
        fontNameToTypefaceFile.put("Cheri", "Cheri.ttf");
        fontNameToTypefaceFile.put("FerroRosso", "FerroRosso.ttf");
        fontNameToTypefaceFile.put("FunBear", "FunBear.ttf");
        fontNameToTypefaceFile.put("Hursheys", "Hursheys.ttf");
        fontNameToTypefaceFile.put("Insanibc", "Insanibc.ttf");
        fontNameToTypefaceFile.put("Justus-Bold", "Justus-Bold.ttf");
        fontNameToTypefaceFile.put("KoolBean", "KoolBean.ttf");
        fontNameToTypefaceFile.put("LucidaCalligraphy-Italic", "LucidaCalligraphy-Italic.ttf");
        fontNameToTypefaceFile.put("mexcellent 3d", "mexcellent 3d.ttf");
        fontNameToTypefaceFile.put("Montserrat-Regular", "Montserrat-Regular.ttf");
        fontNameToTypefaceFile.put("Mouser", "Mouser.ttf");
        fontNameToTypefaceFile.put("Neon", "Neon.ttf");
        fontNameToTypefaceFile.put("Oranienbaum", "Oranienbaum.ttf");
        fontNameToTypefaceFile.put("Outwrite", "Outwrite.ttf");
        fontNameToTypefaceFile.put("Ruthie", "Ruthie.ttf");
        fontNameToTypefaceFile.put("walshes", "walshes.ttf");
        fontNameToTypefaceFile.put("waltograph42", "waltograph42.ttf");
        fontNameToTypefaceFile.put("Water Park", "Water Park.ttf");
        fontNameToTypefaceFile.put("Zabars", "Zabars.ttf");
        fontNameToTypefaceFile.put("Oswald-Bold", "Oswald-Bold.ttf");
        fontNameToTypefaceFile.put("Pacifico", "Pacifico.ttf");
        fontNameToTypefaceFile.put("CaviarDreams", "CaviarDreams.ttf");
        fontNameToTypefaceFile.put("AmaticSC-Regular", "AmaticSC-Regular.ttf");

        // Built after every put, so it holds all the names, but in HashMap iteration order rather
        // than the order of the puts above.
        fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
    }

    /**
     * A null or empty name, or one with no font file (such as the default name), returns
     * Typeface.DEFAULT and is not cached. Any other name is loaded from assets once, and later
     * calls return the same instance.
     */
    public Typeface getTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName) || !fontNameToTypefaceFile.containsKey(fontName)) return Typeface.DEFAULT;
        if (typefaces.get(fontName) == null) {
            // Throws if the listed file is missing from assets, and then nothing is cached for
            // that name.
            typefaces.put(fontName, Typeface.createFromAsset(resources.getAssets(), fontNameToTypefaceFile.get(fontName)));
        }

        return typefaces.get(fontName);
    }

    public List<String> getFontNames() {
        // Returns the same list object each time, so a caller that modifies it changes it for
        // every later caller.
        return fontNames;
    }

    public String getDefaultFontName() {
        // This name has no file entry, so passing it to getTypeface gives Typeface.DEFAULT.
        return DEFAULT_FONT_NAME;
    }
}
