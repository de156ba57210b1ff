package ad.report;

import ui.WithdrawResultHolder;

/** Refreshes the balance after a withdraw and hands the result to the withdraw-result holder. */
public final class WithdrawTask implements Runnable {
    public final String userName;
    public final WithdrawResultHolder holder;

    public WithdrawTask(String userName, WithdrawResultHolder holder) {
        this.userName = userName;
        this.holder = holder;
    }

    @Override
    public final void run() {
        new BalanceQueryTask(userName, holder).run();
    }
}
