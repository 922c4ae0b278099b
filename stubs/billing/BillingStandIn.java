/*
 * Stand-in for the app store's billing service, which can't be had here: every purchase answers
 * unpaid. Only a test's own call to setPaid changes that answer.
 */
package billing;

public class BillingStandIn {

    private static boolean paid = false;

    /** Asks to buy the product; true only when it is paid. */
    public static boolean purchase(String product) {
        return paid;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }
}
