package com.peltario.paizhaoquzioff.event;

/**
 * Callback of an ad or reward request: whether it succeeded, and what it returned.
 */
public interface AdReponseListener {

    void Listener(boolean isSuccess, Object response);
}
