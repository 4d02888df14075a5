// Stand-in for Maticoo's MaticooIds: the placement that a callback is about.
package com.zmaticoo.sdk.base.common;

public class MaticooIds {
    final String placementId;

    public MaticooIds(String placementId) {
        this.placementId = placementId;
    }
}
