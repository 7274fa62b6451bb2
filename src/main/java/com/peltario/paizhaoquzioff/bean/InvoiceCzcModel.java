/*
 * Holds taxi invoice fields, which getExcelList lays out as a two-row sheet, with a fixed type
 * label and value first.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceCzcModel extends InvoiceBaseModel{

    public String Date;
    public String Fare;
    public String InvoiceCode;
    public String InvoiceNum;
    public String Time;
    public String TaxiNum;


    /**
     * Labels go in row 0 and values in row 1, one column per field, from 0 to 6. For example, the
     * fare label sits at (0,2) and Fare at (1,2). A null field still yields a cell, just with null
     * text.
     */
    @Override
    public List<ExcelCellModel> getExcelList() {

        List<ExcelCellModel> list = new ArrayList<>();

        list.add(new ExcelCellModel(0, 0, "发票类型"));
        list.add(new ExcelCellModel(1, 0, "出租车发票"));

        list.add(new ExcelCellModel(0, 1, "开票时间"));
        list.add(new ExcelCellModel(1, 1, Date));

        list.add(new ExcelCellModel(0, 2, "开票金额"));
        list.add(new ExcelCellModel(1, 2, Fare));

        list.add(new ExcelCellModel(0, 3, "出租车号码"));
        list.add(new ExcelCellModel(1, 3, TaxiNum));

        list.add(new ExcelCellModel(0, 4, "起止时间"));
        list.add(new ExcelCellModel(1, 4, Time));

        list.add(new ExcelCellModel(0, 5, "发票代码"));
        list.add(new ExcelCellModel(1, 5, InvoiceCode));

        list.add(new ExcelCellModel(0, 6, "发票号码"));
        list.add(new ExcelCellModel(1, 6, InvoiceNum));

        return list;

    }
}
