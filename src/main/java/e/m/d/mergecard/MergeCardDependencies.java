/*
 * Holds a JsonResponseParser created along with each instance.
 */
package e.m.d.mergecard;

import app.parse.JsonResponseParser;

public class MergeCardDependencies {

  public JsonResponseParser repository = new JsonResponseParser();

  public MergeCardDependencies() {

  }
}
