/*
 * Empty class whose instance the controller keeps as its config.
 */
package app.quickdraw;

public class DalroRiaConfig {
}
