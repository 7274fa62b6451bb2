package com.peltario.paizhaoquzioff.event;

import com.peltario.paizhaoquzioff.bean.HistoryBean;

/**
 * EventBus event of the note sync. type says what happened (1 note loaded, 2 rebuild the screen, 3
 * upload done, 4 failure, 5/6 recover done/failed, 7/8 delete done/failed); bean is the note
 * concerned, when there is one.
 */
public class SynEvent {

    public int type;
    public HistoryBean bean;

    public SynEvent(int type) {
        this.type = type;
    }
}
