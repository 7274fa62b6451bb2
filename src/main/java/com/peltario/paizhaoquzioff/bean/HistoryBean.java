package com.peltario.paizhaoquzioff.bean;

import com.peltario.paizhaoquzioff.utils.StringUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Unique;

@Entity(indexes = {
        @Index(value = "svr_note_id", unique = true)
})
public class HistoryBean {
    public static int SysFlag_Note = 0;
    public static int SysFlag_System = 1;
    public static int SysFlag_Excel = 3;
    public static int SysFlag_Invoice_Normal = 4;
    public static int SysFlag_Invoice_Zzs = 5;
    public static int SysFlag_Invoice_Dinge = 6;
    public static int SysFlag_Invoice_Chuzuche = 7;
    public static int SysFlag_Invoice_Huoche = 8;

    @Id(autoincrement = true)
    private Long id;
    private long time;//笔记创建时间
    private String content;
    private int recordType;//笔记类型
    private int sys_flag = 0;//默认0为普通笔记
    private long folderId = 0;
    private String title;
    private int star;
    private String description;
    private String imgPath;
    private int skin;
    private long editTime;//笔记修改时间
    private int type;
    @Unique
    private long svr_note_id;//笔记远程id
    private String previewImgUrls ;//远程缩略图
    //远程笔记md5
    private String note_md5;
    private int needReq;
    private float sort_id;


    public boolean isInvoice() {
        return sys_flag > 3 && sys_flag < 9;
    }


    @Generated(hash = 1133189419)
    public HistoryBean(Long id, long time, String content, int recordType,
            int sys_flag, long folderId, String title, int star, String description,
            String imgPath, int skin, long editTime, int type, long svr_note_id,
            String previewImgUrls, String note_md5, int needReq, float sort_id) {
        this.id = id;
        this.time = time;
        this.content = content;
        this.recordType = recordType;
        this.sys_flag = sys_flag;
        this.folderId = folderId;
        this.title = title;
        this.star = star;
        this.description = description;
        this.imgPath = imgPath;
        this.skin = skin;
        this.editTime = editTime;
        this.type = type;
        this.svr_note_id = svr_note_id;
        this.previewImgUrls = previewImgUrls;
        this.note_md5 = note_md5;
        this.needReq = needReq;
        this.sort_id = sort_id;
    }

    @Generated(hash = 1522891132)
    public HistoryBean() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "HistoryBean{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getRecordType() {
        if (!StringUtils.isEmpty(previewImgUrls)) {
            return 1;//有远程缩略图时按类型1处理
        }
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSvr_note_id() {
        return svr_note_id;
    }

    public void setSvr_note_id(long svr_note_id) {
        this.svr_note_id = svr_note_id;
    }

    public String getPreviewImgUrls() {
        return previewImgUrls;
    }

    public void setPreviewImgUrls(String previewImgUrls) {
        this.previewImgUrls = previewImgUrls;
    }

    public String getNote_md5() {
        return note_md5;
    }

    public void setNote_md5(String note_md5) {
        this.note_md5 = note_md5;
    }

    public int getNeedReq() {
        return needReq;
    }

    public void setNeedReq(int needReq) {
        this.needReq = needReq;
    }

    public float getSort_id() {
        return sort_id;
    }

    public void setSort_id(float sort_id) {
        this.sort_id = sort_id;
    }

    public int getSys_flag() {
        return sys_flag;
    }

    public void setSys_flag(int sys_flag) {
        this.sys_flag = sys_flag;
    }
}
