package com.velvovik.adapters.ironsource.core;

/** A LevelPlay ad unit's current translator. */
public class TranslatorHolder {
    public AdTranslator translator;

    public void setTranslator(AdTranslator translator) {
        AdTranslator old = this.translator;
        this.translator = translator;
        if (old != null && old != translator) old.destroy();
    }
}
