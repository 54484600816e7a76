/*
 * Carries four invoice values, two int codes and two strings, all set together through its single
 * constructor and read back through public fields.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

public class EBInvoiceInfo implements Serializable{

    public int invoice_type;
    public int type;
    public String invoice_head;
    public String taxpayer_number;

    public EBInvoiceInfo(int invoice_type, int type, String invoice_head, String taxpayer_number) {
        this.invoice_type = invoice_type;
        this.type = type;
        this.invoice_head = invoice_head;
        this.taxpayer_number = taxpayer_number;
    }

}
