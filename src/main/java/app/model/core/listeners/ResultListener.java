/*
 * Callback through which a result arrives as a TagView with its Details.
 */
package app.model.core.listeners;

import app.model.core.tags.Details;
import app.model.core.tags.TagView;

public interface ResultListener {
  void onResult(TagView title, Details details);
}
