/*
 * Holder of user id, token and a single long svr_note_id_list; the two-argument constructor leaves
 * svr_note_id_list at its default 0, while the three-argument one sets it.
 */
package com.peltario.paizhaoquzioff.modelBean;

public class NoteModel {

    public int user_id;
    public long svr_note_id_list;
    public String access_token;

    public NoteModel(int user_id, String access_token) {
        this.user_id = user_id;
        this.access_token = access_token;
    }

    public NoteModel(int user_id, String access_token, long svr_note_id_list) {
        this.user_id = user_id;
        this.access_token = access_token;
        this.svr_note_id_list = svr_note_id_list;
    }
}
