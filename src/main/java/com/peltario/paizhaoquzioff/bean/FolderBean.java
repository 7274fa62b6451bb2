package com.peltario.paizhaoquzioff.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FolderBean {
    @Id(autoincrement = true)
    private Long id;
    public long folderId;
    private long time;
    private String name;
    private int size;
    private int Authority;

    @Generated(hash = 326469215)
    public FolderBean(Long id, long time, String name, int size, int Authority,
            long folderId) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.size = size;
        this.Authority = Authority;
        this.folderId = folderId;
    }

    @Generated(hash = 701886136)
    public FolderBean() {
    }

    public FolderBean(long time, String name, int size, int Authority,
            long folderId) {
        this.time = time;
        this.name = name;
        this.size = size;
        this.Authority = Authority;
        this.folderId = folderId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getAuthority() {
        return Authority;
    }

    public void setAuthority(int authority) {
        Authority = authority;
    }

    @Override
    public String toString() {
        return "FolderBean{" +
                "id=" + id +
                ", time=" + time +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", Authority=" + Authority +
                '}';
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
}
