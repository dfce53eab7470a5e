/*
 * Billing details with no setters: a legal-entity flag plus company name, cui, cif, bank, bank
 * account and address, all set through the constructor and only read afterwards.
 */
package com.solvebex.caserola.models;

public class Invoice {
    private boolean legalEntity;
    private String companyName;
    private String cui;
    private String cif;
    private String bank;
    private String bankAccount;
    private String address;

    /**
     * Leaves legalEntity false and every string null.
     */
    public Invoice() {
    }

    /**
     * Parameters follow the field order, so positional callers must keep cui before cif and bank
     * before bankAccount.
     */
    public Invoice(boolean legalEntity, String companyName, String cui, String cif, String bank, String bankAccount, String address) {
        this.legalEntity = legalEntity; //pers juridica/fizica
        this.companyName = companyName;
        this.cui = cui;
        this.cif = cif;
        this.bank = bank;
        this.bankAccount = bankAccount;
        this.address = address;
    }

    public boolean isLegalEntity() {
        return legalEntity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCui() {
        return cui;
    }

    public String getCif() {
        return cif;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getAddress() {
        return address;
    }
}
