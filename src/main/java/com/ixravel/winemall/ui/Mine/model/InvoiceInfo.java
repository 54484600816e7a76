/*
 * Serializable invoice profile. InvoicePresenter loads and submits it, and treats an empty
 * tax_number as having no saved special invoice.
 */
package com.ixravel.winemall.ui.Mine.model;

import java.io.Serializable;

public class InvoiceInfo implements Serializable{
    public String tax_number;
    public String register_address;
    public String register_tel;
    public String deposit_bank;
    public String deposit_account;
    public int invoice_id;
    public String title;
}
