/*
 * Holds invoice fields for the flag 6 type, which getExcelList lays out as a two-row sheet.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDingeModel extends InvoiceBaseModel{

    public String invoice_type;
    public String invoice_rate;
    public String invoice_code;
    public String invoice_number;

    /**
     * Uses the same layout as the taxi model, with labels in row 0, values in row 1 and four
     * columns. Here the type value comes from invoice_type rather than a fixed string, and the
     * amount comes from invoice_rate.
     */
    @Override
    public List<ExcelCellModel> getExcelList() {

        List<ExcelCellModel> list = new ArrayList<>();

        list.add(new ExcelCellModel(0, 0, "发票类型"));
        list.add(new ExcelCellModel(1, 0, invoice_type));

        list.add(new ExcelCellModel(0, 1, "开票金额"));
        list.add(new ExcelCellModel(1, 1, invoice_rate));

        list.add(new ExcelCellModel(0, 2, "发票代码"));
        list.add(new ExcelCellModel(1, 2, invoice_code));

        list.add(new ExcelCellModel(0, 3, "发票号码"));
        list.add(new ExcelCellModel(1, 3, invoice_number));


        return list;

    }
}
