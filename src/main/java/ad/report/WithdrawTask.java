package ad.report;

import ui.UpdateDialogHolder;

/** Refreshes the balance after a withdraw and hands the result to the withdraw-result holder. */
public final class WithdrawTask implements Runnable {
    public final String userName;
    public final UpdateDialogHolder holder;

    public WithdrawTask(String userName, UpdateDialogHolder holder) {
        this.userName = userName;
        this.holder = holder;
    }

    @Override
    public final void run() {
        new BalanceQueryTask(userName, holder).run();
    }
}
