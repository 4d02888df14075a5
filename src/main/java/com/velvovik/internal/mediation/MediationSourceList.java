/*
 * Extends Mediation with an indexed list of AdSource items that can be added, replaced, switched
 * on or off, and read back by position.
 */
package com.velvovik.internal.mediation;

import com.velvovik.mediation.Mediation;

public interface MediationSourceList extends Mediation {

    void addSource(AdSource item);

    void replaceSource(AdSource fromItem, AdSource toItem);

    void setSourceEnabled(AdSource item, boolean enabled);

    int size();

    AdSource getSource(int index);

}
