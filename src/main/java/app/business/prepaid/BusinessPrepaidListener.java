/*
 * Callback through which BusinessPrepaidPresenter asks its view to open business details.
 */
package app.business.prepaid;

public interface BusinessPrepaidListener {

    void openDetails();
}
