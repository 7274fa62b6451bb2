/*
 * Holds the fields of a recognised train ticket and flattens them for a spreadsheet. getExcelList
 * turns each of the seven fields into two cells that share the same second index: a fixed Chinese
 * label at first index 0 and the field's value at first index 1.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHcModel extends InvoiceBaseModel {

    public String date;
    public String destination_station;
    public String starting_station;
    public String ticket_num;
    public String ticket_rates;
    public String train_num;

    /**
     * Builds 14 cells, with the second index running from 0 to 6 in a fixed order. A field that
     * was never set is passed on as a null value, because nothing here checks it.
     */
    @Override
    public List<ExcelCellModel> getExcelList() {
        List<ExcelCellModel> tempExcelData = new ArrayList<ExcelCellModel>();
        tempExcelData.add(new ExcelCellModel(0,0,"发票类型"));
        tempExcelData.add(new ExcelCellModel(1,0,"火车票"));

        tempExcelData.add(new ExcelCellModel(0,1,"车次"));
        tempExcelData.add(new ExcelCellModel(1,1,train_num));

        tempExcelData.add(new ExcelCellModel(0,2,"火车票金额"));
        tempExcelData.add(new ExcelCellModel(1,2,ticket_rates));

        tempExcelData.add(new ExcelCellModel(0,3,"上车时间"));
        tempExcelData.add(new ExcelCellModel(1,3,date));

        tempExcelData.add(new ExcelCellModel(0,4,"始发站"));
        tempExcelData.add(new ExcelCellModel(1,4,starting_station));

        tempExcelData.add(new ExcelCellModel(0,5,"目的地"));
        tempExcelData.add(new ExcelCellModel(1,5,destination_station));

        tempExcelData.add(new ExcelCellModel(0,6,"火车票号码"));
        tempExcelData.add(new ExcelCellModel(1,6,ticket_num));

        return tempExcelData;
    }

}
