/*
 * Integer constants for a lifecycle state, numbered 0 through 4 in order.
 */
package com.nd.hy.android.problem.core.base;

public interface Status {
    int NONE     = 0;
    int READY    = 1;
    int DOING    = 2;
    int COMPLETE = 3;
    int COMMITED = 4;
}
