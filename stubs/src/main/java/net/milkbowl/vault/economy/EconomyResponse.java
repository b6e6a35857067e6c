// Stand-in for the host (Vault): the result of an economy transaction.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public enum ResponseType {
        SUCCESS, FAILURE
    }

    public final double balance;
    public final ResponseType type;
    public final String errorMessage;

    public EconomyResponse(double balance, ResponseType type, String errorMessage) {
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
