package com.velvovik.adapters.ironsource.core;

/** A LevelPlay ad unit that holds the translator of its current load. */
public interface TranslatorHolder {
    void setTranslator(AdTranslator translator);
}
