/*
 * Display settings for a tag: index, title, enabled flag, caption and hint. A TagView is built by
 * copying the values staged in the nested Builder. Callers chain Builder's with-methods and call
 * build, which passes the builder to the constructor. The constructor reads each value through
 * Builder's static getters. Unset values keep their defaults: index -1, enabled false, and null
 * strings.
 */
package app.model.core.tags;

public class TagView {
  /**
   * The value -1 marks that no index was given. The constructor overwrites it with the builder's
   * index, which also defaults to -1.
   */
  public int index = -1;
  public boolean enabled = false;
  public String title;
  public String caption;
  public String hint;

  /**
   * Copies the builder's values once, so later changes to the builder do not reach this view.
   */
  public TagView(Builder builder) {
    index = Builder.getIndex(builder);
    title = Builder.getTitle(builder);
    enabled = Builder.isEnabled(builder);
    caption = Builder.getCaption(builder);
    hint = Builder.getHint(builder);
  }

  /**
   * Text form joins decryptString prefixes with the five values; title, caption and hint are each
   * followed by a quote.
   */
  @Override
  public String toString() {
    return app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
        11) + index
        + app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
        55) + title + "'"
        + app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
        11) + enabled
        + app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
        223) + caption + "'"
        + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 159) + hint + "'}";
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getCaption() {
    return caption;
  }

  public int getIndex() {
    return index;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getTitle() {
    return title;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public String getHint() {
    return hint;
  }

  /**
   * The builder has no withHint method, so a hint is staged only by assigning its public field.
   */
  public static class Builder {
    public String hint;
    public String caption;
    public String title;
    public int index = -1;
    public boolean enabled = false;

    public static String getCaption(Builder builder) {
      return builder.caption;
    }

    public static boolean isEnabled(Builder builder) {
      return builder.enabled;
    }

    public static int getIndex(Builder builder) {
      return builder.index;
    }

    public static String getHint(Builder builder) {
      return builder.hint;
    }

    public static String getTitle(Builder builder) {
      return builder.title;
    }

    public Builder withCaption(String caption) {
      this.caption = caption;
      return this;
    }

    /**
     * Each call creates a new TagView, so one builder can produce several views.
     */
    public TagView build() {
      return new TagView(this);
    }

    public Builder withEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder withTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder withIndex(int index) {
      this.index = index;
      return this;
    }
  }
}
