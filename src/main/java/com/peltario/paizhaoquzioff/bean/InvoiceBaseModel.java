/*
 * Base for recognised invoice data. It holds the common fields, looks up the subclass for a note
 * flag, and offers a hook that subclasses override to lay out their fields as spreadsheet cells.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.List;

public class InvoiceBaseModel {

    public int sys_flag;
    public String cutMoneyUrl;
    public String reg_name;
    public int direction;

    /**
     * Maps HistoryBean's invoice flags 4 to 8 to their model classes; for example, 7 gives
     * InvoiceCzcModel. Any other flag, such as 0 for a plain note, returns null, so callers must
     * check before using the class.
     */
    public static Class getClassByFlag(int sys_flag) {

        Class invoiceClass = null;

        if (sys_flag == HistoryBean.SysFlag_Invoice_Zzs) {

            invoiceClass = InvoiceZzsModel.class;

        }
        else if (sys_flag == HistoryBean.SysFlag_Invoice_Chuzuche) {

            invoiceClass = InvoiceCzcModel.class;

        }
        else if (sys_flag == HistoryBean.SysFlag_Invoice_Dinge) {

            invoiceClass = InvoiceDingeModel.class;

        }
        else if (sys_flag == HistoryBean.SysFlag_Invoice_Huoche) {

            invoiceClass = InvoiceHcModel.class;

        }
        else if (sys_flag == HistoryBean.SysFlag_Invoice_Normal) {

            invoiceClass = InvoicePTModel.class;

        }

        return invoiceClass;
    }

    /**
     * The base returns null; only subclasses that override this produce cells.
     */
    public List<ExcelCellModel> getExcelList() {

        return null;

    }


}
