/*
 * Read-only holder for the values the account summary row shows. It carries whether the user is
 * single, a day count and two account amounts, all set once in the constructor. It is not a
 * BaseItemRowDescription and is passed to AccountRow.refreshData rather than updateData.
 */
package com.ralnebex.lovestar.setting.row.impl.des;

public class AccountDescription {
    private int rowId;
    private boolean isSingle;
    private int kissDay;
    private int loveAccount;
    private int personAccount;

    public AccountDescription(int rowId, boolean isSingle, int kissDay, int loveAccount, int personAccount) {
        this.rowId = rowId;
        this.isSingle = isSingle;
        this.kissDay = kissDay;
        this.loveAccount = loveAccount;
        this.personAccount = personAccount;
    }

    public int getRowId() {
        return rowId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public int getKissDay() {
        return kissDay;
    }

    public int getLoveAccount() {
        return loveAccount;
    }

    public int getPersonAccount() {
        return personAccount;
    }
}
