package com.velvovik.internal.mediation;

import com.velvovik.mediation.MediationBase;

/**
 * Mediation sources addressed by index, from 0 to size() - 1.
 */
public interface MediationSourceList extends MediationBase {

    void addSource(MediationSource item);

    void replaceSource(MediationSource fromItem, MediationSource toItem);

    void setSourceEnabled(MediationSource item, boolean enabled);

    int size();

    MediationSource getSource(int index);

}
