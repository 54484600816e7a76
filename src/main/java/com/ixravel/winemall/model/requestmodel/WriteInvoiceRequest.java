package com.ixravel.winemall.model.requestmodel;

import java.io.Serializable;

/**
 * Serializable invoice request: order ids, invoice type and type as ints, an address id, a
 * taxpayer number and an invoice header.
 */
public class WriteInvoiceRequest  implements Serializable{
    public String order_ids;
    public int  invoice_type;
    public int  address_id;
    public int  type;
    public String taxpayer_number;
    public String invoice_head;

}
