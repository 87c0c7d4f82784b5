/*
 * Holds no data; the presenter stores an instance but never reads it.
 */
package app.orderdetail.ui;

public class OrderDetailState
{
    public OrderDetailState() {

    }
}
