// Stand-in for AndPermission 1.0.x's Rationale: after the app has explained why, go on with the request or drop it.
package com.yanzhenjie.permission;

public interface Rationale {
    /** Goes on and asks the system for the permissions. */
    void resume();

    /** Drops the request; the @PermissionNo method gets the denied permissions. */
    void cancel();
}
