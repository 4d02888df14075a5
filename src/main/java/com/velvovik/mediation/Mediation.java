package com.velvovik.mediation;

/**
 * Anything that logs under its own tag.
 */
public interface Mediation {
    String getLogTag();
}
