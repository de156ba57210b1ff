/*
 * Plain data holder for one income entry: platform, coins and time text.
 */
package app.model;

public class IncomeRecord {
    public String platform;
    public double coins;
    public String time;
}
