/*
 * Holds the fields of a recognised VAT-style invoice, and each field's meaning is noted beside it.
 * getExcelList exports only part of the fields as label/value cell pairs. The label goes at first
 * index 0 and the value at first index 1, on a shared second index.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceZzsModel extends InvoiceBaseModel{

    /**
     * Stored as an int, unlike every other field, and not included in the exported cells.
     */
    public int verifyStatus; // 查验结果
    public String InvoiceType; // 发票类型
    public String InvoiceCode; // 发票代码
    public String InvoiceNum; // 发票号码
    public String InvoiceDate; // 开票时间
    public String AmountInFiguers; // 总金额
    public String TotalTax; // 合计税额
    public String TotalAmount; // 合计金额
    public String CheckCode; // 校验码

    public String PurchaserBank; // 购买方开户行
    public String SellerBank; // 销售方开户行
    public String PurchaserName; // 购买方名称
    public String SellerName; // 销售方名称
    public String Checker;
    public String PurchaserAddress; // 购买方地址，电话
    public String SellerAddress; // 销售方地址，电话
    public String PurchaserRegisterNum; // 购买方纳税人识别号
    public String SellerRegisterNum; // 销售方纳税人识别号
    public String Payee; // 收款人
    public String NoteDrawer; // 开票人

    public String AmountInWords; // 合计金额，大写，中文大写
    /**
     * Produces 22 cells covering 11 fields, with the second index running from 0 to 10.
     * verifyStatus, CheckCode, the bank, address, checker, payee, drawer and amount-in-words
     * fields are not exported.
     */
    @Override
    public List<ExcelCellModel> getExcelList() {
        List<ExcelCellModel> tempExcelData = new ArrayList<ExcelCellModel>();
        tempExcelData.add(new ExcelCellModel(0,0,"发票类型"));
        tempExcelData.add(new ExcelCellModel(1,0,InvoiceType));

        // AmountInFiguers is labelled as the invoice amount, and TotalAmount, two rows below, is
        // labelled as the pre-tax amount.
        tempExcelData.add(new ExcelCellModel(0,1,"发票金额"));
        tempExcelData.add(new ExcelCellModel(1,1,AmountInFiguers));

        tempExcelData.add(new ExcelCellModel(0,2,"发票税额"));
        tempExcelData.add(new ExcelCellModel(1,2,TotalTax));

        tempExcelData.add(new ExcelCellModel(0,3,"税前金额"));
        tempExcelData.add(new ExcelCellModel(1,3,TotalAmount));

        tempExcelData.add(new ExcelCellModel(0,4,"开票时间"));
        tempExcelData.add(new ExcelCellModel(1,4,InvoiceDate));

        tempExcelData.add(new ExcelCellModel(0,5,"发票代码"));
        tempExcelData.add(new ExcelCellModel(1,5,InvoiceCode));

        tempExcelData.add(new ExcelCellModel(0,6,"发票号码"));
        tempExcelData.add(new ExcelCellModel(1,6,InvoiceNum));

        tempExcelData.add(new ExcelCellModel(0,7,"购买方公司"));
        tempExcelData.add(new ExcelCellModel(1,7,PurchaserName));

        tempExcelData.add(new ExcelCellModel(0,8,"购买方公司纳税人识别号"));
        tempExcelData.add(new ExcelCellModel(1,8,PurchaserRegisterNum));

        tempExcelData.add(new ExcelCellModel(0,9,"销售方公司"));
        tempExcelData.add(new ExcelCellModel(1,9,SellerName));

        tempExcelData.add(new ExcelCellModel(0,10,"销售方公司纳税人识别号"));
        tempExcelData.add(new ExcelCellModel(1,10,SellerRegisterNum));
        return tempExcelData;
    }

}
