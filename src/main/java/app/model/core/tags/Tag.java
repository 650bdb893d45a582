/*
 * Pairs a label with an integer count; the constructor sets both public fields.
 */
package app.model.core.tags;

public class Tag {
  public String label;
  public int count;

  public Tag(String label, int count) {
    this.label = label;
    this.count = count;
  }

  /**
   * Text form puts decryptString prefixes before the label and the count, then closes with a
   * brace.
   */
  @Override
  public String toString() {
    return app.crypto.strings.StringDecoder.decryptString(new byte[]{},
        153) + label
        + "'"
        + app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
        30) + count + "}";
  }
}
