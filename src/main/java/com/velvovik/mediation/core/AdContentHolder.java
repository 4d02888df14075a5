package com.velvovik.mediation.core;

/**
 * The request side of a load: it receives the loaded content.
 */
public interface AdContentHolder {
}
