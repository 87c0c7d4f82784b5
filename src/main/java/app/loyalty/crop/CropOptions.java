/*
 * Empty options type; CropPresenter keeps the instance CropFragment passes.
 */
package app.loyalty.crop;

public class CropOptions {
}
