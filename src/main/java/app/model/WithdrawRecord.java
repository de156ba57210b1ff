/*
 * Plain data holder for one withdrawal: amount, status, creation time and failure reason.
 */
package app.model;

public class WithdrawRecord {
    public double amount;
    public String status;
    public String createTime;
    public String failReason;
}
