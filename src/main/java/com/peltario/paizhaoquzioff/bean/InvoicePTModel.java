/*
 * An invoice variant that adds only a single free-text content string to what InvoiceBaseModel
 * declares.
 */
package com.peltario.paizhaoquzioff.bean;

public class InvoicePTModel extends InvoiceBaseModel {

    public String content;
}
