/*
 * Declares onStart and onStop callbacks for implementers to provide.
 */
package com.peltario.paizhaoquzioff.utils;

public interface IActivityLifiCycle {
    void onStart();

    void onStop();
}
