/*
 * Plain mutable record of one subsidy entry, with its times kept as strings.
 */
package model;

public class SubsidyRecord {
    public String userName;
    public String userLevel;
    public double amount;
    public String withdrawTime;
    public String subsidyTime;
}
