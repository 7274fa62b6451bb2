package com.peltario.paizhaoquzioff;

import android.graphics.Bitmap;

import com.peltario.paizhaoquzioff.bean.ExcelCellModel;
import com.peltario.paizhaoquzioff.bean.InvoiceBaseModel;

import java.util.HashSet;
import java.util.List;

/**
 * In-memory state shared by the screens for the life of the process: server tokens, flags and the
 * last recognition results. Nothing here is persisted.
 */
public class CachCenter {

    private static CachCenter instance;

    /** Cropped image of the last table or invoice recognition, shown on the result screen. */
    public Bitmap excelBitmap;
    /** Cells of the last table recognition. */
    public List<ExcelCellModel> excelModelList;
    /** Result of the last invoice recognition. */
    public InvoiceBaseModel invoiceModel;

    /** Set once the on-device vision service reports connected. */
    public boolean isConnectedHuaweiAI;

    public String baiduToken;
    public String baiduFreeToken;

    /** The invite code found in the clipboard was already handled in this process. */
    public boolean hascloseInviteCode;
    /** Hides the WeChat log-in button. */
    public boolean iswechatLoginoff;
    /** Bit set of the storage tasks already done (server field space_status). */
    public int storage_task;

    /** Successful actions since the rating prompt was last considered. */
    public int actionsuccessCount;
    /** Becomes false once the 15-day back-off of the rating prompt has failed in this process. */
    public boolean checkTimeValid = true;
    public boolean isShenheVersion;

    /** Folder ids already taken on the server for the current user. */
    private HashSet<Long> folderIdSet = new HashSet<>();

    public static synchronized CachCenter getInstance() {
        if (instance == null) {
            instance = new CachCenter();
        }
        return instance;
    }

    public HashSet<Long> getFolderIdSet() {
        return folderIdSet;
    }

    public void setFolderIdSet(HashSet<Long> folderIdSet) {
        this.folderIdSet = folderIdSet;
    }
}
