// Stand-in for EasyRefreshLayout's LoadModel (com.ajguan.library): no registry serves this library.
// The load-more models; NONE turns load-more off, the others both load at the list end here.
package com.ajguan.library;

public enum LoadModel {
    NONE,
    COMMON_MODEL,
    ADVANCE_MODEL
}
