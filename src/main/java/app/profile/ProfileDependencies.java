/*
 * Bundles a new PinValidator and a new JsonResponseParser as public fields on a ScreenDataParser
 * subclass, which ProfileFragment hands to its RedeemPresenter.
 */
package app.profile;

import app.parse.JsonResponseParser;
import app.parse.PinValidator;
import app.screen.flow.ScreenDataParser;

public class ProfileDependencies extends ScreenDataParser {
    public PinValidator profileRepository = new PinValidator();
    public JsonResponseParser profileStore = new JsonResponseParser();
}
