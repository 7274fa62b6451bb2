package com.peltario.paizhaoquzioff.modelBean;

import java.util.List;

/**
 * Reply of get_user_favorite: the user's favourite notes.
 */
public class ListNoteBean {

    private int code;
    private String errmsg;
    private List<NoteListBean> note_list;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<NoteListBean> getNote_list() {
        return note_list;
    }

    /**
     * One note of the list (times in seconds). The list screen also inserts date header rows of
     * its own, with status 99 and the date as title.
     */
    public static class NoteListBean {
        private long cli_note_id;
        private long svr_note_id;
        private float sort_id;
        private String title;
        private String subtitle;
        private String preview_img_urls;
        private long create_time;
        private int status;

        public long getCli_note_id() {
            return cli_note_id;
        }

        public long getSvr_note_id() {
            return svr_note_id;
        }

        public float getSort_id() {
            return sort_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPreview_img_urls() {
            return preview_img_urls;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
