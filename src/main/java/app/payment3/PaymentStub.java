/*
 * Empty class with no members; an instance is passed when building PaymentPresenter.
 */
package app.payment3;

@SuppressWarnings("CanBeFinal")
public class PaymentStub {
}
