/*
 * Sets a CheckoutState holding a JSON fee table as the static OrderAheadTabsFragment.checkoutState
 * before building the FeeCalculator. It then checks credit-card and prepaid fees, rounded to
 * cents.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;

import app.giftcard.model.CheckoutState;
import app.orders.tabs.OrderAheadTabsFragment;
import com.valterix.valterix.AppTestRunner;
import java.math.BigDecimal;
import java.math.RoundingMode;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Order checkout fees: percentage plus fixed fee from the range that holds the subtotal. */
@RunWith(AppTestRunner.class)
public class FeeCalculatorTest {
    private static final String FEES = "[{\"paymenttype\":\"cc\",\"percentagefee\":\"2.5\",\"fixedfee\":\"0.30\",\"dollarrangemin\":0,\"dollarrangemax\":50},"
            + "{\"paymenttype\":\"cc\",\"percentagefee\":\"1\",\"fixedfee\":\"0\",\"dollarrangemin\":50.01,\"dollarrangemax\":1000},"
            + "{\"paymenttype\":\"pp\",\"percentagefee\":\"0\",\"fixedfee\":\"0.10\",\"dollarrangemin\":0,\"dollarrangemax\":1000}]";

    @Test
    public void feesComeFromTheRangeThatHoldsTheSubtotal() {
        CheckoutState state = new CheckoutState();
        state.setConfirmFlag(FEES);
        state.setEcc(true);
        OrderAheadTabsFragment.checkoutState = state;
        FeeCalculator calculator = new FeeCalculator();
        // 20.00 falls in the first cc row (0 to 50): 2.5% of 20 is 0.50, and the 0.30 fixed fee
        // brings it to 0.80. 100.00 falls in the second row: 1% is 1.00, with no fixed fee.
        assertEquals(new BigDecimal("0.80"), calculator.getCreditCardFee(20.00).setScale(2, RoundingMode.HALF_UP));
        assertEquals(new BigDecimal("1.00"), calculator.getCreditCardFee(100.00).setScale(2, RoundingMode.HALF_UP));
        // The pp row has no percentage, so only its 0.10 fixed fee applies.
        assertEquals(new BigDecimal("0.10"), calculator.getPrepaidFee(20.00).setScale(2, RoundingMode.HALF_UP));

        state.setEcc(false);
        // The result is not rounded here, and BigDecimal.equals also compares scale.
        assertEquals(BigDecimal.ZERO, calculator.getCreditCardFee(20.00));
    }
}
