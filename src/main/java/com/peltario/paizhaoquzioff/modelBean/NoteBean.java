/*
 * Read-only copy of a get_note_detail reply; with no setters or constructor, its fields can only
 * be filled by reflective reading of the reply, so each field name has to match the reply's key.
 */
package com.peltario.paizhaoquzioff.modelBean;

/**
 * Reply of get_note_detail: one note as the server keeps it (times in seconds, preview image URLs
 * separated by "|").
 */
public class NoteBean {

    /**
     * An int, so a reply that leaves code out reads as 0, the value loadNote in SynAppNoteTask
     * takes as success.
     */
    private int code;
    private String title;
    private String content;
    /**
     * fillBean in SynAppNoteTask multiplies this key by 1000 for local milliseconds, e.g. 5
     * becomes 5000.
     */
    private long create_time;
    private long update_time;
    private long folder_id;
    private String folder_name;
    private int note_backgroud_id;
    private long svr_note_id;
    private int is_favorite;
    private int status;
    private String subtitle;
    /**
     * fillBean copies this with "|" turned into ";" as the image path, e.g. "a|b" gives "a;b", and
     * sets record type 1, or 0 when it is empty.
     */
    private String preview_img_urls;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public long getFolder_id() {
        return folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public int getNote_backgroud_id() {
        return note_backgroud_id;
    }

    public long getSvr_note_id() {
        return svr_note_id;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPreview_img_urls() {
        return preview_img_urls;
    }
}
